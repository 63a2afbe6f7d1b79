/*
 * Handles the choice made on a match-start reminder. For index 0 with a current item, it builds
 * play parameters of type "2" from that match's sid and title and opens page 21, replacing the
 * current page when that is page 8 and otherwise navigating to page 21.
 */
package com.quadarix.helper;

import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.model.PlayParams;

class ReminderClickListener
  implements PromptDialogSelectListener
{
  final MatchNotifier manager;

  ReminderClickListener(MatchNotifier matchNotifier)
  {
    this.manager = matchNotifier;
  }

  @Override
  public void onSelected(int index)
  {
    if ((index == 0) && (this.manager.currentItem != null))
    {
      PlayParams playParams = new PlayParams();
      playParams.type = "2";
      playParams.sid = this.manager.currentItem.sid;
      playParams.title = this.manager.currentItem.title;
      playParams.sourceCode = this.manager.currentItem.sid;
      if (PageNavigator.getCurrentPageId() == 8)
        PageNavigator.replacePage(21, playParams);
      else
        PageNavigator.navigateTo(21, playParams);
    }
  }
}
