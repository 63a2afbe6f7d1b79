/*
 * Plain holder for an integer minimum and maximum.
 */
package com.quadarix.app;

public class Range
{
  public int min;
  public int max;
}
