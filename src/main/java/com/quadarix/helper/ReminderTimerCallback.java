/*
 * Delayed task posted by MatchNotifier's timer; running it calls checkReminders on that notifier.
 */
package com.quadarix.helper;

import com.quadarix.model.DelayedTask;

class ReminderTimerCallback
  implements DelayedTask
{
  final MatchNotifier manager;

  ReminderTimerCallback(MatchNotifier matchNotifier)
  {
    this.manager = matchNotifier;
  }

  @Override
  public void run()
  {
    this.manager.checkReminders();
  }
}
