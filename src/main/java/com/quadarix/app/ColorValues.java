/*
 * Plain holder for the red, green and blue parts of a color.
 */
package com.quadarix.app;

public class ColorValues
{
  public int red;
  public int green;
  public int blue;
}
