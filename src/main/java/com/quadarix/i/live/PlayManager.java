/*
 * Wraps a single player from PlayerFactory. init creates it once, the setters and play calls
 * forward to it only while it exists, and release drops it so a later init can create another.
 * Player events pass from PlayerEventRelay through PlayerMessageHandler to the receiver set with
 * setListener. Static helpers map definition codes to indexes 0 to 3, and indexes to labels and
 * back to codes.
 */
package com.quadarix.i.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.FrameLayout;

import com.quadarix.helper.StatLogger;
import com.belravex.parser2.VideoInfo;
import com.belravex.player.Player;
import com.belravex.player.PlayerFactory;
import com.belravex.player.PlayerType;

public class PlayManager {
    private static PlayManager instance = null;
    private String TAG = "PlayManager";
    private Player player = null;
    private boolean ready = false;
    PlayerEventReceiver listener = null;
	private com.belravex.f.player.PlayerEventListener eventRelay = new PlayerEventRelay(this);
	/**
	 * Built with the default Handler constructor, it runs on the thread that creates this
	 * PlayManager, which must have a Looper.
	 */
	Handler messageHandler = new PlayerMessageHandler(this);


    public static int definitionToIndex(String definition) {
    	// Matching ignores case, and unknown codes fall back to 2; for example hd gives 1 and FHD
    	// gives 2.
    	int index = 2;
        if (definition.equalsIgnoreCase("XD")) {
        	index = 0;
        } else if (definition.equalsIgnoreCase("HD")) {
        	index = 1;
        } else if (definition.equalsIgnoreCase("SD")) {
        	index = 2;
        } else if (definition.equalsIgnoreCase("ST")) {
        	index = 3;
        }

        return index;
    }

	public static String indexToLabel(int targetIndex) {
		// Indexes outside 0 to 3 get the same label as index 2.
		String label = "高清";
		switch (targetIndex) {
			case 0:
				label = "蓝光";
				break;
			case 1:
				label = "超清";
				break;
			case 2:
				label = "高清";
				break;
			case 3:
				label = "标清";
				break;
		}

		return label;
	}

	public static String indexToDefinition(int index) {
		// Indexes outside 0 to 3 fall back to HD, the code for index 1, while an unknown code
		// mapped to 2 comes back as SD.
		String definition = "HD";
		switch (index) {
			case 0:
				definition = "XD";
				break;
			case 1:
				definition = "HD";
				break;
			case 2:
				definition = "SD";
				break;
			case 3:
				definition = "ST";
				break;
		}

		return definition;
	}

    public int getPlayerType() {
        // The third-party type gives 1, the other special type gives 2, and the native type or a
        // missing player gives 0.
        if (player != null) {
            if (player.getPlayerType() == PlayerType.THRID_PARTY_PLAYER) {
				return 1;
			}

            if (player.getPlayerType() == PlayerType.SOHU_ONLY_PLAYER) {
				return 2;
			}
        }

        return 0;
    }

    public void setPlayerType(int type) {
        if (player != null) {
        	PlayerType playerType = PlayerType.NATIVE_PLAYER;
			// Only 1 selects the third-party type; any other value, 2 included, switches to
			// native.
			if (type == 1) {
        		playerType = PlayerType.THRID_PARTY_PLAYER;
			}

			player.switchPlayerType(playerType);
        }
    }

	public void setViewRect(int x, int y, int w, int h) {
		if (player != null) {
			StatLogger.logDebug("test11", "w:" + w + " h:" + h);
			player.setVideoRegion(x, y, w, h);
		}
	}

	public void setScaleMode(int mode, boolean fullscreen) {
		if (player != null) {
        	// Mode 0 maps to 0, 1 to 5 and 3 to 3; any other mode, 2 included, maps to 2.
        	int displayMode = 2;
        	switch (mode) {
				case 0:
					displayMode = 0;
					break;
				case 1:
					displayMode = 5;
					break;
				case 3:
					displayMode = 3;
					break;
			}
			player.setDisplayMode(displayMode, fullscreen);
		}
	}

	public void setTimeRange(long begin, long end) {
		if (player != null) {
			player.setTimeouts(begin, end);
		}
	}

	public void init(Activity activity, FrameLayout playContainer, Rect viewRect) {
		// Later calls keep the first player and ignore their arguments until release clears it.
		if (player == null) {
			player = PlayerFactory.createPlayer(PlayerType.NATIVE_PLAYER, activity, playContainer, eventRelay, viewRect);
		}
	}

	public void setListener(PlayerEventReceiver value) {
		listener = value;
	}

	public void startPlayUrl(String url, VideoInfo info, long progress, Context context) {
		if (player != null) {
        	player.stop();
			StatLogger.logDebug(TAG, "startPlayUrl seekTime:" + progress);
			StatLogger.logDebug("UrlParseHelper", "PlayManager startPlayUrl:" + url);
			player.setTailSkipEnabled(ready);
			player.attachActivity((Activity)context);
			player.setDataSourceAndPlay(url, info, progress);
		}
	}

	public void setPlaying(boolean active) {
		if (player != null) {
			if (active) {
				player.resume();
			} else {
				player.pause();
			}
		}
	}

	public void release() {
		if (player != null) {
        	player.release();
        	player = null;
		}
	}

	public void seekSeconds(int progress) {
		if (player != null) {
			// Seconds to milliseconds: 90 becomes 90000.
			player.seekTo(progress * 1000);
		}
	}

	public void pause() {
		if (player != null) {
			player.stop();
		}
	}

	public int getCurrentPosition() {
		// The cast applies before the division, so milliseconds become whole seconds, for example
		// 12,345 gives 12; with no player the result is 0.
		return player == null ? 0 : (int)player.getCurrentPosition() / 1000;
	}

	public int getDuration() {
		return player == null ? 0 : (int)player.getDuration() / 1000;
	}

	public boolean isPlaying() {
		return player != null ? player.isPlaying() : false;
	}


	public String getBitrateText() {
        if (player != null) {
			String bitrateText = player.getLoadDuration() + "kb/s";
            if (bitrateText.length() > 0) {
				return bitrateText;
            }
        }

		return "0K/S";
	}
}
