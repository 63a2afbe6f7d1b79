/*
 * Plain holder for a paged grid: its raw item list, totals, page, focus and shape.
 */
package com.quadarix.app;

import java.util.List;

public class GridData
{
  public List items;
  public int total;
  public int pageIndex;
  public int focusIndex;
  public int rowCount;
  public int columnCount;
}
