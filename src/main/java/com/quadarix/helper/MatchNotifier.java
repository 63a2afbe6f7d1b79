/*
 * Keeps a list of booked matches and shows a reminder once a match has started. init creates the
 * single instance, whose constructor loads saved entries into the static list on a daemon thread.
 * start must follow init and schedules checkReminders five minutes later through the delay timer,
 * and stop resets that timer. add and remove match entries by sid.
 */
package com.quadarix.helper;

import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.model.SportMatch;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

public class MatchNotifier
{
  private static MatchNotifier instance = null;
  static ArrayList reminderList = new ArrayList();
  SportMatch currentItem = null;
  private Runnable loadRunnable = new ReminderLoader(this);
  private DelayedTask delayedTask = new ReminderTimerCallback(this);
  PromptDialogSelectListener selectListener = new ReminderClickListener(this);
  private DelayTimer delayTimer = new DelayTimer();

  private MatchNotifier()
  {
    startLoader();
  }

  public static void add(SportMatch item)
  {
    if (reminderList != null)
    {
      Iterator iterator = reminderList.iterator();
      // Set to 1 when an entry with the same sid is already present, so add never inserts a second
      // entry with that sid.
      int i = 0;
      while (iterator.hasNext())
      {
        SportMatch existing = (SportMatch)iterator.next();
        if (existing.sid.equals(item.sid))
        {
          i = 1;
          break;
        }
      }
      if (i == 0)
        reminderList.add(item);
    }
  }

  public static void init()
  {
    if (instance == null)
      instance = new MatchNotifier();
  }

  public static void remove(SportMatch item)
  {
    if (reminderList != null)
    {
      Iterator iterator = reminderList.iterator();
      SportMatch existing;
      // Walks to the first entry with a matching sid, or stops with existing set to null at the
      // end of the list, so only that first match is removed.
      do
      {
        if (!iterator.hasNext())
        {
          existing = null;
          break;
        }
        existing = (SportMatch)iterator.next();
      }
      while (!existing.sid.equals(item.sid));
      if (existing != null)
        reminderList.remove(existing);
    }
  }

  public static void start()
  {
    instance.scheduleCheck();
  }

  public static void stop()
  {
    if (instance != null)
      instance.cancelTimer();
  }

  private void showReminder(SportMatch item)
  {
    this.currentItem = item;
    // currentItem is kept so that ReminderClickListener can open the match the user picks from
    // this message.
    ToastManager.getInstance().show("您预约的" + item.matchTime + "的直播节目\"" + item.title + "\"" + "已经开始", "", this.selectListener, 18);
  }

  private void cancelTimer()
  {
    this.delayTimer.reset();
  }

  // Shows the first reminder whose programme started within the last five minutes and drops older ones.
  final void checkReminders()
  {
    if (reminderList != null)
    {
      long now = TimeServer.getServerMillis();
      ArrayList expired = null;
      Iterator iterator = reminderList.iterator();
      while (iterator.hasNext())
      {
        SportMatch item = (SportMatch)iterator.next();
        try
        {
          // Example: matchTime parsing to 20:00 with server time 20:03 gives 180000 ms, inside the
          // 0..300000 window, so the entry is shown and the loop stops. At 20:06 the value is
          // 360000 and the entry is collected for removal. A future match gives a negative value
          // and is kept.
          long elapsed = now - ToastManager.parseTimeMillis(item.matchTime);
          if ((elapsed >= 0L) && (elapsed <= 300000L))
          {
            showReminder(item);
            break;
          }
          if (elapsed <= 300000L)
            continue;
          // Removal waits until after the loop because removing from the list while its iterator
          // is in use would make next throw ConcurrentModificationException.
          if (expired == null)
            expired = new ArrayList();
          expired.add(item);
        }
        catch (ParseException e)
        {
          continue;
        }
      }
      if (expired != null)
        reminderList.removeAll(expired);
    }
  }

  private void scheduleCheck()
  {
    this.delayTimer.postWithDelay(300000, this.delayedTask);
  }

  private void startLoader()
  {
    Thread thread = new Thread(this.loadRunnable);
    thread.setDaemon(true);
    thread.start();
  }
}
