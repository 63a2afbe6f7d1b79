/*
 * Applies finished downloads sent by DownloadTask as message code 1; params holds the file path,
 * an ImageTarget and the view. Other codes go to the base Handler.
 */
package com.quadarix.model;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

class ImageHandler extends Handler {
	final ImageFileCache cache;

	ImageHandler(ImageFileCache cache) {	
		this.cache = cache;
	}

	@Override
	public void handleMessage(Message msg) {
	    do {
    	    if (1 == msg.what) {
    	        // After cancel the result is dropped and no callback fires.
    	        if (cache.cancelled)
    	            break;
    
    	        Object[] params = (Object[]) msg.obj;
    
    	        // Holds the local file path that DownloadTask put first in params.
    	        String url = (String) params[0];
    
    	        switch ((ImageTarget) params[1]) {
    	        case VIEW:
    	            ((View) params[2]).setBackgroundDrawable(new BitmapDrawable(url));
    	            break;
    
    	        case IMAGE_VIEW:
    	            ((ImageView) params[2])
    	            .setImageBitmap(BitmapFactory.decodeFile(url));
    
    	            break;
    
    	        // IMAGE_FILE lands here and changes nothing on screen, but the callback below
    	        // still runs.
    	        default:
    	        }
    
    	        if (cache.callback != null)
    	            cache.callback.onLoaded();
    	    } else
    	        super.handleMessage(msg);
	    } while (false);
	}
}
