/*
 * Plain holder for four margin values, listed top, right, bottom, left.
 */
package com.quadarix.app;

public class Margins
{
  public int top;
  public int right;
  public int bottom;
  public int left;
}
