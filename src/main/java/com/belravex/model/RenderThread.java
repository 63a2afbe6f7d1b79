/*
 * Shows each subtitle at the right moment by comparing the player position with its own
 * sleep-based estimate. timeMaster is the time used for the current pass, taken from the player
 * minus owner.offset. timeSlaver is the estimate, moved forward by each sleep, and when the two
 * disagree the code picks one. Each pass finds the cue, sleeps until it starts, sends its text to
 * owner.textListener, sleeps until it ends, then sends null. While paused or with no items it
 * waits on owner.lock, woken by setPaused(false) or DecodeThread.
 */
package com.belravex.model;

import android.util.Log;

class RenderThread extends Thread{
	final SubtitleLoader owner;
	private volatile boolean stopped = false;
	private volatile boolean paused = false;
	/**
	 * Set on every pause change, so the next shown cue re-syncs with the player before its text is
	 * cleared.
	 */
	private volatile boolean seekPending = false;
	
	private long timeMaster = 0;
	private long timeSlaver = 0;
	
	RenderThread(SubtitleLoader owner){
		this.owner = owner;
	}
	
	public void quit(){
		stopped = true;
	}
	
	/**
	 * Only a real change counts. Only resuming notifies the lock, because a pause is picked up
	 * when the loop next checks paused.
	 */
	public void setPaused(boolean state){
		if(paused != state){
			seekPending = true;
			paused = state;
			
			if(!paused){
				synchronized(owner.lock){
					owner.lock.notify();
				}
			}
		}
	}
	
	
    @Override
    public void run() {
    	final String TAG = "ExtSubtitle";
    	Log.d(TAG, "render start");
    	// stopped is checked once per pass, so quit takes effect only after the current sleep or
    	// wait returns.
    	while(!stopped){
    		if((!paused)&&(owner.items != null)){
    			//估算当前播放点
                 timeMaster = owner.player.getCurrentPosition() - owner.offset;

                 // When the player lags behind the estimate, the estimate wins if it is less than
                 // 1000 ms ahead; otherwise the time moves to 500 ms past the player. Example:
                 // player 10000 with estimate 10300 gives 10300; with estimate 11500 it gives
                 // 10500.
                 if((timeMaster > 0)&&(timeMaster < timeSlaver)){
                	 if(timeSlaver >= (timeMaster + 1000)){
                		timeMaster += 500; 
                		timeSlaver = timeMaster;
                	 }else{
                		 timeMaster = timeSlaver;
                	 }
                 }
                 Log.d(TAG, "111 timeMaster is " + timeMaster + " timeSlaver is " + timeSlaver);
                 if(timeMaster > 0){
                	 //开始一轮渲染
                	 SubtitleItem item = null; 
                	 try{
	                	 item = owner.findItemAt(timeMaster);
                	 }catch(NullPointerException ex){
                		 // release can drop the items between the check above and this call; the
                		 // pass is then retried.
                		 continue;
                	 }
                	 
           
                	 if(timeMaster < item.getStartTime()){
                		 //长时间sleep
                		 long spanBetweenTimes = item.getStartTime() - timeMaster;
                		 Log.d(TAG, "sleepTime is " + spanBetweenTimes);
                		 // Long gaps are slept in 200 ms steps so each pass re-reads the player
                		 // and notices seeks. A gap of 200 ms or less is slept in one go, and then
                		 // the cue is drawn.
                		 if(spanBetweenTimes > 200){
                			 try {
                				 Thread.sleep(200);
                				 timeMaster += 200;
                    			 timeSlaver = timeMaster;
               					continue;
               				 } catch (InterruptedException e) {
	               					e.printStackTrace();
	               					continue;
               				 }
                			 
                		 }else{
                			 try {
               					Thread.sleep(spanBetweenTimes);
               					timeMaster += spanBetweenTimes;
             					timeSlaver = timeMaster;
               				 } catch (InterruptedException e) {
             					e.printStackTrace();
               				 }
                		 }
                		 
                	 }
                	 
                	 Log.d(TAG, "222 timeMaster is " + timeMaster + " timeSlaver is " + timeSlaver);
                	 //开始画字
                	 long timeLeft =  item.getEndTime() - timeMaster;
                	 Log.d(TAG, "draw text duration="+timeLeft);
                	 // Cues with less than 500 ms left are not shown; the thread only waits out
                	 // the rest.
                	 if(timeLeft < 500){
                		 if(timeLeft > 0){
             				 try {
             					Thread.sleep(timeLeft);
             					timeMaster += timeLeft;
             					timeSlaver = timeMaster;
             				} catch (InterruptedException e) {
             					e.printStackTrace();
             				}
             			}
                		 continue;
                	 }
                	 
                	 Log.d(TAG, "draw text "+ item.getText());
                	 owner.textListener.onText(item.getText());
                	 
                	 try {
        					Thread.sleep(timeLeft);
        					timeMaster += timeLeft;
        					timeSlaver = timeMaster;
        				} catch (InterruptedException e) {
        					e.printStackTrace();
        				}
                	 
                	 // After a pause change, the text stays while the player is still inside this
                	 // cue. The estimate is kept if the player is within 1000 ms behind it;
                	 // otherwise player time plus 800 is used. The rest is slept in chunks of at
                	 // most 5000 ms, and the loop ends at 200 ms or less left, at a 5000 ms chunk,
                	 // or on stop or pause.
                	 if(seekPending){
                		 seekPending = false;    
                		 do{
                			 timeMaster = owner.player.getCurrentPosition() - owner.offset;

                             if(timeMaster <= 0){
                            	 break;
                             }
                             
                             if(((timeMaster + 1000) > timeSlaver)&&(timeMaster < timeSlaver)){
                            	 timeMaster = timeSlaver;
                             }else{
                            	 timeMaster += 800; 
                            	 timeSlaver = timeMaster;
                             }

                             timeLeft =  item.getEndTime() - timeMaster;
                             if(timeLeft > 200){
                            	 if(timeLeft > 5000){
                            		 timeLeft = 5000;
                            	 }
                            	 try {
                	        			Thread.sleep(timeLeft);
                	        			timeMaster += timeLeft;
                	        			timeSlaver = timeMaster;
           	        				} catch (InterruptedException e) {
	           	        				e.printStackTrace();
           	        				}
                             }
                             
                		 }while((!stopped)&&(!paused)&&(timeLeft > 200)&&(timeLeft < 5000));
                	 }
                	 
                	Log.d(TAG, "clear text ");
                    // null tells the listener to clear the shown text.
                    owner.textListener.onText(null);
    
                 }else{
                	 //空挡期，休息一下
                	 try {
     					// Before owner.offset is reached the player time is zero or less, so the
     					// thread polls every 100 ms and moves the estimate ahead to match the
     					// sleep.
     					Thread.sleep(100);
     					timeSlaver = timeMaster + 100;
     				} catch (InterruptedException e) {
     					e.printStackTrace();
     				}
                 }
    		}else{
    			Log.d(TAG, "RenderThread is paused or itemList is null");
    			//路障
    			synchronized(owner.lock){
    				try {
						owner.lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
        		}
    		}
    	}
    	Log.d(TAG, "render finished");
    }
}
