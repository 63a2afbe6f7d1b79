/*
 * Keeps a list of HistoryItems used as a stack: push appends a record, and the getTop readers and
 * pop all work on the last one. The list is created on the first push, so size reports 0 before
 * then.
 */
package com.quadarix.app;

import java.util.ArrayList;
import java.util.List;

public class PageHistory
{
  public List items;
  public int currentIndex = 0;

  /**
   * getTop and pop index size() - 1, so they throw on an empty history; check size() first.
   */
  public HistoryItem getTop() {
    return (HistoryItem)this.items.get(this.items.size() - 1); } 
  /**
   * Arguments land in differently named fields: index in position, offset in depth, pageNo in
   * pageType (read back by getTopLimit) and navBarDefIndex in flags.
   */
  public void push(String name, int index, int offset, int pageNo, int navBarDefIndex, boolean isFocus, PageOptions pageOption) { if (this.items == null) this.items = new ArrayList();
    HistoryItem item = new HistoryItem(this);
    item.name = name;
    item.position = index;
    item.depth = offset;
    item.pageType = pageNo;
    item.flags = navBarDefIndex;
    item.focused = isFocus;
    item.options = pageOption;
    this.items.add(item); }

  public int size()
  {
    return this.items == null ? 0 : this.items.size(); } 
  public String getTopName() { return getTop().name; } 
  public int getTopIndex() { return getTop().position; } 
  public int getTopScroll() { return getTop().depth; } 
  public int getTopLimit() { return getTop().pageType; } 
  public int getTopFlags() { return getTop().flags; } 
  public boolean isTopFocused() { return getTop().focused; } 
  public PageOptions getTopOptions() { return getTop().options; }

  public void pop()
  {
    this.items.remove(size() - 1); }

  public void clear()
  {
    if (this.items != null)
      this.items.clear();
  }
}
