/*
 * One record in a PageHistory. It holds the values handed to PageHistory.push and a link back to
 * that history, with -1, false or null defaults until push fills them.
 */
package com.quadarix.app;

public class HistoryItem
{
  public String name;
  public int position;
  public int depth;
  public int pageType;
  public int flags;
  public boolean focused;
  public PageOptions options;
  final PageHistory owner;

  public HistoryItem(PageHistory obj)
  {
    this.owner = obj;
    this.position = -1;
    this.depth = -1;
    this.pageType = 0;
    this.flags = 0;
    this.focused = false;
    this.options = null;
  }
}
