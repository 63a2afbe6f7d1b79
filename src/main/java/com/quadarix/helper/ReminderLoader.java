/*
 * Runs on MatchNotifier's daemon thread and appends the local history and local tag list from
 * AppPrefs to the reminder list with addAll, without the sid check that add performs.
 */
package com.quadarix.helper;

class ReminderLoader
  implements Runnable
{
  final MatchNotifier manager;

  ReminderLoader(MatchNotifier matchNotifier)
  {
    this.manager = matchNotifier;
  }

  @Override
  public void run()
  {
    MatchNotifier.reminderList.addAll(AppPrefs.getInstance().getLocalHistory());
    MatchNotifier.reminderList.addAll(AppPrefs.getInstance().getLocalTagList(false));
  }
}
