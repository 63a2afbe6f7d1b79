/*
 * Builds a four-part fingerprint of a remote file by hashing four 4096-byte ranges, each in its
 * own RangeHashThread, and reports the result to a HashResultListener. startHashing clears the
 * slots in hashes and starts the threads. finishHash then joins the slots with ';', or reports
 * null if any slot is still empty.
 */
package com.belravex.model;

import android.util.Log;

import com.belravex.api.config.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class FileHashUtil {
	String hashes[] = new String[4]; 

	Object lock = new Object();
	int hashCount = 4;
	
	private HashResultListener listener = null;
	/**
	  * 构造函数
	  * @param listener
	  */
	 FileHashUtil(HashResultListener listener) {
		this.listener = listener;        
	}
	
	final void finishHash(String filePath){
		if(listener != null){
			 String hashString = "";

			 for(int i = 0; i < 4; i++){
				 if(null == hashes[i]){
					 
					 Log.d("FileHashUtil", "get hash failed");
					 this.listener.onHashResult(filePath, null);
					 return;
				 }
				 
				 hashString += hashes[i];
				 
				if(i < 3){
					hashString += ";";
				}
			 }
			 
			 this.listener.onHashResult(filePath, hashString);
		}
	}

	/**
	  * 启动文件哈希计算
	  * @param Token
	  * @param remotePath
	  * @param contentSize
	  */
	 public void startHashing(String Token, String remotePath, long contentSize) {
		 final String TAG = "FileHashUtil";
		 String encodedPath;
		 try {
			encodedPath = URLEncoder.encode(remotePath, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			encodedPath = remotePath;
		}

		 String bcsDownloadUrl = "http://" + Config.getDomain("pcs") + "/rest/2.0/pcs/file?method=download&access_token="+Token+"&path=" + encodedPath;
		 // 日志中不输出access_token
		 String loggedUrl = "http://" + Config.getDomain("pcs") + "/rest/2.0/pcs/file?method=download&access_token=***&path=" + encodedPath;
		 Log.d(TAG, "BCS download url is" + loggedUrl);
		 // Files under 8192 bytes are refused, and the listener is not called.
		 if(contentSize < 8192){
			 Log.e(TAG, "length is too short:" + loggedUrl);
			 return;
		 }

		 long[] startPoints = new long[4];

		 // Example for 30000 bytes: the slots get starts 4096, 20000, 10000 and 21808, each
		 // covering start to start+4095. Slot 1 is the two-thirds point and slot 2 the one-third
		 // point.
		 startPoints[3] = contentSize - 8192;
		 startPoints[2] = contentSize/3;
		 startPoints[1] = contentSize/3*2;
		 startPoints[0] = 4096;

		 for(int i = 0; i < 4; i++){
			 hashes[i] = null;
			 new RangeHashThread(this, i, startPoints[i], startPoints[i] + 4095, bcsDownloadUrl, remotePath).start();
		 }
	}
}
