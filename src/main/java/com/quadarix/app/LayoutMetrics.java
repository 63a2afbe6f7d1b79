/*
 * Plain holder for a rectangle's four edges and its width and height.
 */
package com.quadarix.app;

public class LayoutMetrics
{
  public int left;
  public int top;
  public int right;
  public int bottom;
  public int width;
  public int height;
}
