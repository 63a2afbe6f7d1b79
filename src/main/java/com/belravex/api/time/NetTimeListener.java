/*
 * Receives the time-sync outcome: 2 when a date was parsed, otherwise failure.
 */
package com.belravex.api.time;

public interface NetTimeListener
{
	void onNetTimeResult(int arg);
}
