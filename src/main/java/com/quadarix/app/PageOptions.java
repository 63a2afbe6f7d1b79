/*
 * Plain holder for a page's title, menu and full-screen flags, its title texts and its left and
 * top margins.
 */
package com.quadarix.app;

public class PageOptions
{
  public boolean hasTitle;
  public boolean hasMenu;
  public boolean fullScreen;
  public String title;
  public String subtitle;
  public int marginLeft;
  public int marginTop;
}
