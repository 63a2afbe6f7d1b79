/*
 * Runnable applying a date string to the clock; run goes through TimeServer.instance rather than
 * its server field.
 */
package com.belravex.api.time;

class SetTimeTask
    implements Runnable
{

    public SetTimeTask(TimeServer server, String string)
    {
    	super();
        this.server = server;
        timeString = string;
    }

    public void run()
    {
    	TimeServer.instance.applyNetTime(timeString);
    }
    final TimeServer server;
    private String timeString;
}
