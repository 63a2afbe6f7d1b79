/*
 * Named thread whose body runs CoreWorker.loop; startCore starts one on each first initialization.
 */
package com.belravex.api;

import com.belravex.api.util.CoreWorker;

class CoreThread extends Thread {
	CoreThread(String name){		
		super(name);
	}
	@Override
	public void run() {			
		CoreWorker.loop();
	}
}
