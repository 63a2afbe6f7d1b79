/*
 * Called when the served clock moves to another day of the month.
 */
package com.belravex.api.time;

public interface DayChangeListener
{
	public void onDayChanged();
}
