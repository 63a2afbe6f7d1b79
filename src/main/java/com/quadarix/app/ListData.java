/*
 * Plain holder for list items, headers and cell layout, followed by saved focus positions and data
 * lists for restoring a page.
 */
package com.quadarix.app;

import java.util.List;

public class ListData
{
  public List itemList;
  public List headerList;
  public int itemWidth;
  public int itemHeight;
  public int columns;
  public int rows;
  public int spacing;
  // saved state of the app recommendation page (28)
  public int focusArea;
  public int channelIndex;
  public int listIndex;
  public int focusIndex;
  public int pageIndex;
  public List dataList;
  public List appList;
}
