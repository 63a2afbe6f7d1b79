package com.quadarix.baseView.subject;

import com.quadarix.model.NewsItem;

/**
 * Events the scroll view reports to its host: the start and end of a slide, page and title
 * changes, whether a later page exists, and clicked items.
 */
public abstract interface PKSubjectScrollCallback
{
  public abstract void onScrollStart();
  
  public abstract void onPageChanged(int paramInt);
  
  public abstract void onTitleChanged(String paramString);
  
  public abstract void onItemClicked(NewsItem paramNewsItem);
  
  public abstract void onHasMoreChanged(boolean paramBoolean);
  
  public abstract void onScrollEnd();
}
