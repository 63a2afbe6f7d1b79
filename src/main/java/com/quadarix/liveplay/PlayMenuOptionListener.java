/*
 * Applies choices from the play menu to a BasePlayController, one switch branch per option type:
 * collect, source, screen scale, player kind, episode, definition, cycle, repeat and subtitle.
 * Branches that finish with break fall through to a closing step that hides the menu when param3
 * is true; branches that return skip it.
 */
package com.quadarix.liveplay;

import android.view.KeyEvent;
import android.view.View;

import com.eagleapp.screen.R;
import com.quadarix.baseView.MenuOptionListener;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.PlayEvents;
import com.quadarix.playmenu.PlayMenuOptionType;

class PlayMenuOptionListener implements MenuOptionListener {
	@Override
	public void onOptionSelected(final PlayMenuOptionType param, final int param2,
				  final boolean param3, String param4) {
		switch (param) {
			case OPTION_COLLECT:
				// The collect action is chosen by the menu's option type and then its state: state
				// 4 runs the add action and state 8 the remove action, each followed by
				// handleMenuToggleKey with no key event and a return.
				switch (owner.playMenu.getOptionType(param)) {
					case 0x10:
						if (4 == owner.playMenu.getOptionState(param)) {
							owner.showToast(owner.context.getResources()
									.getString(R.string.play_control_add_success));
							owner.addToHistory();
							owner.handleMenuToggleKey((KeyEvent) null);
							return;
						} else if (8 == owner.playMenu.getOptionState(param)) {
							owner.showToast(owner.context.getResources()
									.getString(R.string.play_control_del_success));
							owner.removeFromHistory();
							owner.handleMenuToggleKey((KeyEvent) null);
							return;
						}
						break;
					case 0x20:
						if (4 == owner.playMenu.getOptionState(param)) {
							owner.showToast(owner.context.getResources()
									.getString(R.string.play_control_add_success));
							AppPrefs.getInstance().saveShortRecord(owner.buildPlayRecord(owner.currentVideo), true);
							owner.handleMenuToggleKey((KeyEvent) null);
							return;
						} else if (8 == owner.playMenu.getOptionState(param)) {
							owner.showToast(owner.context.getResources()
									.getString(R.string.play_control_del_success));
							AppPrefs.getInstance().addShortRecord(owner.buildPlayRecord(owner.currentVideo), true);
							owner.handleMenuToggleKey((KeyEvent) null);
							return;
						}
						break;
					case 48:
						// Type 48 adds only for mv_singer or mv sources, but removes for any
						// source.
						if ((4 == owner.playMenu.getOptionState(param))
								&& (("mv_singer".equals(owner.sourceType)) || ("mv"
								.equals(owner.sourceType)))) {
							owner.showToast(owner.context.getResources()
									.getString(R.string.play_control_add_success));
							owner.addToHistory();
							owner.handleMenuToggleKey((KeyEvent) null);
							return;
						} else if (8 == owner.playMenu.getOptionState(param)) {
							owner.showToast(owner.context.getResources()
									.getString(R.string.play_control_del_success));
							owner.removeFromHistory();
							owner.handleMenuToggleKey((KeyEvent) null);
							return;
						}
						break;
					case 64:
						// Type 64 changes the watch-later list without a toast.
						if (4 == owner.playMenu.getOptionState(param)) {
							owner.addToWatchLater();
							owner.handleMenuToggleKey((KeyEvent) null);
							return;
						} else if (8 == owner.playMenu.getOptionState(param)) {
							owner.removeFromWatchLater();
							owner.handleMenuToggleKey((KeyEvent) null);
							return;
						}
						break;
					case 80:
						// Type 80 acts only for sports sources, in either state.
						if ((4 == owner.playMenu.getOptionState(param)) && ("sports"
								.equals(owner.sourceType))) {
							owner.addToCollection();
							owner.handleMenuToggleKey((KeyEvent) null);
							return;
						}
						if ((8 == owner.playMenu.getOptionState(param)) && ("sports"
								.equals(owner.sourceType))) {
							owner.removeFromCollection();
							owner.handleMenuToggleKey((KeyEvent) null);
							return;
						}
						break;
					default:
						break;
				}
				break;
			case OPTION_SOURCE:
				owner.onPlayerChanged(false);
				owner.onSubtitleChanged(PlayEvents.userExit);
				owner.changeEpisode(param2, true);
				// For channel playback the menu's live source name is shown as a hint after the
				// switch.
				if ((owner.playType.equals(PlayMode.CHANNEL))
						&& (owner.playMenu != null)) {
					String liveSource = owner.playMenu.getLiveSource();
					owner.showHint(liveSource);
				}
				break;
			case OPTION_SCREEN:
				owner.scaleMode = param2;
				owner.changeScale(param2, true);
				// Only scale modes 0 to 3 get a name hint; 4 or higher is applied with no hint.
				if (owner.playMenu != null && 4 > param2) {
					owner.showHint(PlayMenuView.getScaleName(param2));
				}
				break;
			case OPTION_PLAYER:
				// Index 0 selects the system player and shows its hint; any other index selects
				// the third-party one.
				if (param2 == 0) {
					owner.onShowControls(true);
					owner.showHint("系统播放器");
				} else {
					owner.onShowControls(false);
					owner.showHint("第三方播放器");
				}
				break;
			case OPTION_EPISODE:
				owner.onSubtitleChanged(PlayEvents.userExit);
				owner.playNewVideo(param4);
				break;
			case OPTION_SHARP:
				owner.changeDefinition(param2);
				break;
			case OPTION_CYCLE:
				if (param2 == 0) {
					owner.setFavorite(false);
					owner.showToast(owner.context.getResources()
							.getString(R.string.play_switch_to_listcycle));
				} else {
					owner.setFavorite(true);
					owner.showToast(owner.context.getResources().getString(
							R.string.play_switch_to_singlecycle));
				}
				break;
			case OPTION_REPEAT:
				// The loop flag follows the menu's state: 4 turns it on and any other state turns
				// it off.
				if (4 == owner.playMenu.getOptionState(param)) {
					owner.isFavorite = true;
					owner.setFavorite(owner.isFavorite);
				} else {
					owner.isFavorite = false;
					owner.setFavorite(owner.isFavorite);
				}

				owner.handleMenuToggleKey((KeyEvent) null);
				break;
			case OPTION_SUBTITLE:
				String label = "";
				// At least one online subtitle item is ensured before the count is taken.
				if (owner.playMenu.getSubtitleNum() < 1) {
					owner.playMenu.addSubtitleItem(1, "");
				}
				// items: off, local, online subtitles, local files, then the two setting entries
				int itemCount = 1 + owner.playMenu.getSubtitleNum()
						+ owner.playMenu.getLocalSubtitleNum();
				// Example: 2 online and 1 local subtitle give itemCount 4, so indices 0 to 3 pick
				// a track, 4 calls onSeekBarVisible(true), 5 calls it with false, and larger
				// indices only hide the menu; all of these return early.
				if (param2 >= itemCount) {
					owner.playMenu.setVisibility(View.GONE);
					if (param2 == itemCount) {
						owner.onSeekBarVisible(true);
						return;
					} else if (param2 == 1 + itemCount) {
						owner.onSeekBarVisible(false);
						return;
					}
					return;
				} else {
					owner.onEpisodeChanged(param2);
					if (param2 == 0) {
						label = "关闭字幕";
					} else if (param2 == 1) {
						label = "本地字幕";
					} else if (param2 > 1 && param2 < itemCount) {
						// itemCount is reduced first: with 3 online and no local subtitles it
						// drops from 4 to 3, so index 2 is labelled with 1 and index 3 with 2;
						// when it drops to exactly 2 the label has no number.
						itemCount -= 1;
						if (2 == itemCount) {
							label = "在线字幕";
						} else {
							label = "在线字幕" + (param2 - 1);
						}
					}
					owner.showHint(label);
				}
				break;
			default:
				break;
		}
		// Only reached by branches ending in break: hides the menu, resets paused state, and for
		// repeat updates the controls with the current favorite setting.
		if (param3) {
			owner.playMenu.setVisibility(View.GONE);
			owner.setPausedState(true, false);
			if (param == PlayMenuOptionType.OPTION_REPEAT) {
				owner.onControlsVisibilityChanged(
						owner.isFavoriteEnabled(), true);
			}
		}
	}

	PlayMenuOptionListener(BasePlayController param1) {
		owner = param1;
	}

	final BasePlayController owner;
}
