/*
 * A delayed task that focuses the vertical tag list, sets the tag arrow and refreshes the tags,
 * then reports action 5 with no item to the tag action listener, if one is set.
 */
package com.quadarix.baseView;

import com.quadarix.model.DelayedTask;

class VerticalTagImageListener
    implements DelayedTask
{
  final VerticalTagImageView tagImageView;

  VerticalTagImageListener(VerticalTagImageView verticalTagImageView)
  {
    this.tagImageView = verticalTagImageView;
  }

  public void run()
  {
      this.tagImageView.tagListView.setFocus(true);
      this.tagImageView.setTagArrowPos(true);
      this.tagImageView.refreshTags();
      if (this.tagImageView.tagActionListener != null)
          this.tagImageView.tagActionListener.onTagAction(5, false, null);
  }
}
