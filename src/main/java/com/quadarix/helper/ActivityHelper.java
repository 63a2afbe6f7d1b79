/*
 * Keeps one shared instance that turns launch strings such as "page=list&contentType=kids" into a
 * page id plus PlayParams, and that holds app-level state: a started flag with a state number, the
 * current page's parameters, a Context and a list of tracked activities. resolvePage stores the
 * parsed parameters as the current page, and enterState, setBackground and resetState move the
 * started/state pair. exitApp and exitWithLog shut down helpers and finish the tracked activities
 * before killing the process. handleRemoteKey turns remote command names into volume changes, a
 * return to the home page, or synthetic key presses.
 */
package com.quadarix.helper;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.quadarix.app.PageNavigator;
import com.quadarix.model.PageTarget;
import com.quadarix.model.PlayParams;
import com.belravex.api.MoreTvCore;

import java.util.ArrayList;

public class ActivityHelper {
	private static ActivityHelper instance = null;
	private String tag = "ActivityHelper";
	private boolean started = false;
	/**
	 * 0 after resetState; setBackground sets 1 only once enterState has run.
	 */
	private int state = 0;
	private PlayParams currentPage = null;
	private Context context = null;
	/**
	 * Activities added by trackActivity; finishActivities finishes each of them during exit.
	 */
	private ArrayList activities = new ArrayList();
	private boolean exitRequested = false;

	public static ActivityHelper getInstance() {
		if (instance == null) {
			instance = new ActivityHelper();
		}
		return instance;
	}

	/**
	 * Maps a page name from a launch string to a numeric page id, and any unknown name falls back
	 * to 1. Two pairs share an id: "live" and "syncLive" both give 16, and "play" and "syncPlay"
	 * both give 8. A null name throws NullPointerException.
	 */
	public static int getPageType(String page) {
		int id = 1;
		if (page.equals("list")) {
			id = 2;
		} else if (page.equals("search")) {
			id = 5;
		} else if (page.equals("detail")) {
			id = 4;
		} else if (page.equals("subject")) {
			id = 15;
		} else if (page.equals("pksubject")) {
			id = 42;
		} else if (page.equals("live") || page.equals("syncLive")) {
			id = 16;
		} else if (page.equals("syncPlay") || page.equals("play")) {
			id = 8;
		} else if (page.equals("history")) {
			id = 7;
		} else if (page.equals("sports")) {
			id = 23;
		} else if (page.equals("danmu")) {
			id = 20;
		} else if (page.equals("webPage")) {
			id = 18;
		} else if (page.equals("setting")) {
			id = 10;
		} else if (page.equals("danmuplay")) {
			id = 21;
		} else if (page.equals("actor")) {
			id = 6;
		} else if (page.equals("app")) {
			id = 28;
		}
		return id;
	}

	/**
	 * Splits the string on '&' into key=value pairs and fills a fresh PlayParams; pageId stays -1
	 * when no page key appears. A pair with no '=' or an empty value splits into fewer than two
	 * parts and is skipped. A value that itself holds '=' is cut there, since only temp[1] is
	 * read.
	 */
	public static PageTarget parseUri(String uri) {
		PageTarget target = new PageTarget();
		target.params = new PlayParams();
		target.pageId = -1;
		String[] params = uri.split("&");
		target.params.reset();
		for (int i = 0; i < params.length; i++) {
			String[] temp = params[i].split("=");
			if (temp.length > 1) {
				if (temp[0].equals("page")) {
					target.pageId = getPageType(temp[1]);
					// The sync variants share ids with live and play, so the difference is carried
					// only in syncFlag.
					if (temp[1].equals("syncPlay") || temp[1].equals("syncLive")) {
						target.params.syncFlag = true;
					} else if (temp[1].equals("danmuplay")) {
						target.params.danmuMode = 1;
					}
				} else if (temp[0].equals("contentType")) {
					target.params.contentType = temp[1];
				} else if (temp[0].equals("sid")) {
					target.params.sid = temp[1];
				} else if (temp[0].equals("keyword")) {
					target.params.keyword = temp[1];
				} else if (temp[0].equals("searchFlag")) {
					if (temp[1] != null) {
						// parseInt throws NumberFormatException on a non-numeric value, and it
						// propagates out of parseUri.
						target.params.searchFlag = Integer.parseInt(temp[1]);
					}
				} else if (temp[0].equals("channelName")) {

					if (!TextUtils.isEmpty(temp[1])) {
						// A channel name found in the live channel map is replaced by its mapped
						// sid; an unknown one is kept as a search keyword instead.
						String value = (String) RequestHelper.getInstance().getLiveChannelMap().get(temp[1]);
						if (value != null) {
							target.params.sid = value;
						} else {
							target.params.keyword = temp[1];
						}
					}
				} else if (temp[0].equals("linkType")) {
					target.params.linkType = Integer.parseInt(temp[1]);
				} else if (temp[0].equals("title")) {
					target.params.title = temp[1];
				} else if (temp[0].equals("beginTime")) {
					target.params.beginTime = temp[1];
				} else if (temp[0].equals("endTime")) {
					target.params.endTime = temp[1];
				}else if(temp[0].equals("flag")){
					target.params.searchFlag = Integer.parseInt(temp[1]);
				}

			}
		}
		// Fix-ups by page id. For example, "page=list&contentType=kids" gives pageId 2 and then 30
		// here, while "page=list&contentType=movie" stays 2 with type set to "movie".
		if (target.pageId == 15) {
			target.params.sid = target.params.keyword;
		} else if (target.pageId == 16) {
			target.params.contentType = "live";
		} else if (target.pageId == 23) {// 直接跳转到对应的体育栏目
			if (target.params.contentType.length() == 0) {
				target.params.contentType = "sports";
			}
		} else if (target.pageId == 2 && target.params.contentType.equals("kids")) {
			target.pageId = 30;
		} else if (target.pageId == 2) {
			target.params.type = target.params.contentType;
		} else if (target.pageId == 21 && target.params.linkType == 24) {
			target.params.linkType = 7;
			target.params.contentType = "live";
		}
		return target;
	}

	/**
	 * Unlike parseUri, this never returns -1: a string with no page key resolves to 1, the same id
	 * getPageType gives unknown names. The parsed parameters replace currentPage in every case.
	 */
	public int resolvePage(String uri) {
		PageTarget target = ActivityHelper.parseUri(uri);
		currentPage = target.params;
		if (target.pageId == -1) {
			target.pageId = 1;
		}
		return target.pageId;
	}

	public void enterState(int state) {
		this.started = true;
		this.state = state;
		StatLogger.getInstance().setThirdPartyPage(state);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void requestExit(boolean currentActivity) {
		exitRequested = currentActivity;
	}

	/**
	 * Adds without duplicates and removes only if present, so repeating a call with the same flag
	 * leaves the list unchanged.
	 */
	public void trackActivity(boolean tracked, Activity activity) {
		if (tracked) {
			if (!activities.contains(activity)) {
				activities.add(activity);
			}
		} else {
			if (activities.contains(activity)) {
				activities.remove(activity);
			}
		}
	}

	/**
	 * Order: shut down the core service, clear the image memory cache, stop the tracker's timer,
	 * release sounds, finish the navigator's activity and every tracked one, then kill this
	 * process. Nothing after killProcess runs, and exitType is only logged.
	 */
	public void exitWithLog(int exitType) {
		StatLogger.logDebug(tag, "recv exitLog back:" + exitType);
		MoreTvCore.shutdown(context);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		ActivityTracker.stop();
		SoundPlayer.release();
		if (PageNavigator.getActivity() != null) {
			PageNavigator.getActivity().finish();
		}
		finishActivities();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public boolean isExitRequested() {
		return exitRequested;
	}

	public void resetState() {
		state = 0;
		started = false;
		StatLogger.getInstance().setEnabled(true);
	}

	public void handleRemoteKey(String code) {
		StatLogger.logDebug(tag, "RemoteControlKeyEvent code:" + code);
		if (code.equals("volumeDown")) {
			AudioManager manager = (AudioManager) (PageNavigator.getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE));
			manager.adjustVolume(AudioManager.ADJUST_LOWER, 1);
		} else if (code.equals("volumeUp")) {
			AudioManager manager = (AudioManager) (PageNavigator.getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE));
			manager.adjustVolume(AudioManager.ADJUST_RAISE, 1);
		} else if (code.equals("Home")) {
			// Page id 1 is left alone; any other current page pops back to home.
			switch (PageNavigator.getCurrentPageId()) {
			case 1:
				break;
			default:
				PageNavigator.popToHome();
				break;
			}

		} else {
			// Sends a down event and then an up event built from the code name. For "Enter", the
			// navigator's key state is reset both before and after the pair.
			if ("Enter".equals(code)) {
				PageNavigator.resetKeyState();
			}
			PageNavigator.getActivity().dispatchKeyEvent(KeyDispatcher.getInstance().createKeyEvent(KeyEvent.ACTION_DOWN, code));
			PageNavigator.getActivity().dispatchKeyEvent(KeyDispatcher.getInstance().createKeyEvent(KeyEvent.ACTION_UP, code));
			if ("Enter".equals(code)) {
				PageNavigator.resetKeyState();
			}
		}

	}
	/**
	 * Marks state 1 only once enterState has run; before that, or after resetState, it does
	 * nothing.
	 */
	public void setBackground(){
		if(this.started){
			state=1;
		}
	}
	/**
	 * True when the app was launched to play something, that is when its launch data opens the
	 * play page (8).
	 */
	public boolean isPlayMode() {
		android.content.Intent intent = PageNavigator.getLaunchIntent();
		String data = (intent == null || intent.getExtras() == null) ? null : intent.getExtras().getString("Data");
		return data != null && parseUri(data).pageId == 8;
	}

	public boolean isStarted() {
		return started;
	}

	public int getState() {
		return state;
	}

	public PlayParams getCurrentPage() {
		return currentPage;
	}

	/**
	 * Stops the refresh timer, the floating bar and match notices, and reports the exit. It then
	 * hands over to exitWithLog(0), which ends the process.
	 */
	public void exitApp() {
		StatLogger.logDebug(tag, "exit app");
		MoreTvCore.warmUp(context);
		AppPrefs.getInstance().clearContext();
		RequestHelper.getInstance().cancelRefreshTimer();
		FloatingBar.getInstance(context).hide();
		MatchNotifier.stop();
		StatLogger.getInstance().reportEnterExit(false);
		exitWithLog(0);
	}

	public void finishActivities() {
		for (int i = 0; i < activities.size(); ++i) {
			Activity activity = (Activity) activities.get(i);
			activity.finish();
		}
	}

}
