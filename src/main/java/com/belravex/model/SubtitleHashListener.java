/*
 * Links hashing to subtitle search. A successful hash starts a ShooterApiQuery whose results go to
 * a SubtitleSearchListener for the same file. A failed hash reports a null list to the manager's
 * listener, if one is set.
 */
package com.belravex.model;

import android.util.Log;

class SubtitleHashListener implements HashResultListener{
	final SubtitleManager manager;
	
	SubtitleHashListener(SubtitleManager manager){
		this.manager = manager;
	}
	
	@Override
	public void onHashResult(String filePath, String hashString) {
		if(hashString != null){
			Log.d("SubtitleManager", "FileHashUtil.OnHashResultListener get hash success");
			// 获取字幕列表
			manager.shooterQuery = new ShooterApiQuery(new SubtitleSearchListener(manager, filePath));
			manager.shooterQuery.search(hashString, filePath);
		}else{
			Log.w("SubtitleManager", "FileHashUtil.OnHashResultListener get hash fail");
			if(manager.listListener != null){
				manager.listListener.onSubtitlesLoaded(filePath, null);
			}
		}

	}

}
