/*
 * Moves the vertical tag image view's focus frame to the item named in a tag action.
 */
package com.quadarix.baseView;

import com.quadarix.model.ItemEvent;

class VerticalTagFocusListener
    implements OnTagActionListener
{
  final VerticalTagImageView tagImageView;

  VerticalTagFocusListener(VerticalTagImageView verticalTagImageView)
  {
    this.tagImageView = verticalTagImageView;
  }

  public void onTagAction(int action, boolean hasImage, ItemEvent item)
  {
    switch (action)
    {
    // Actions 1 and 3 with an item move focus to the item's x and y plus 4; a null item or any
    // other action is ignored.
    case 1:
    case 3:
      if (item != null)
      {
        this.tagImageView.tagListView.getSelectIsVisibility();
        this.tagImageView.moveFocus(0.0F, item.x + 4, 0.0F, item.y + 4);
      }
      break;
    default:
      break;
    }
  }
}
