/*
 * A callback that reports a tag action type, a refresh flag and the related ItemEvent.
 */
package com.quadarix.baseView;

import com.quadarix.model.ItemEvent;

public abstract interface OnTagActionListener
{
  public abstract void onTagAction(int actionType, boolean isReflashPage, ItemEvent itemEvent);
}
