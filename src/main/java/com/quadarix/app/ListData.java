package com.quadarix.app;

import java.util.List;

/**
 * Plain holder for list contents and cell layout. No checks are made on sizes or counts.
 */
public class ListData
{
  public List itemList;
  public List headerList;
  public int itemWidth;
  public int itemHeight;
  public int columns;
  public int rows;
  public int spacing;
}
