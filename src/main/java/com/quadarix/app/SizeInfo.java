/*
 * Plain holder for an integer width and height.
 */
package com.quadarix.app;

public class SizeInfo
{
  public int width;
  public int height;
}
