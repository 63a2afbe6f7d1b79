/*
 * Channel play control built on the short-video one. It copies the current program's title, sid
 * and play list into a DetailInfo, publishes that through RequestHelper and reports parse state 2
 * at once. The menu key closes an open menu; from any other state it closes the open panel and
 * opens the menu. Exiting clears the parser's DetailInfo.
 */
package com.quadarix.i.live;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.parser.ProgramListParser;

public class ChannelPlayControl extends ShortVodPlayControl {
	// Closes the open panel; returns true only when it was the menu (view mode 1).
	private boolean restartHideTimer() {
		boolean beBack = false;
		int message = 0;
		switch (viewMode) {
			case 1:
				message = 4;
				beBack = true;
				if (isShowLoadingOnPlay) {
					viewMode = 0;
					showLoading(true);
				}
				break;
			case 4:
				showInfoIfOnline();
				message = 14;
				break;
			case 5:
				message = 6;
				break;
			case 6:
				message = 10;
				break;
			default:
				break;
		}

		if (message > 0) {
			controlView.handleState(message);
		}

		// Every path ends with no panel open, so callers see viewMode 0 after this returns.
		viewMode = 0;

		return beBack;
	}

	@Override
	protected void applyPlayInfo(ProgramItem program) {
		definitionIndex = -1;
		// Reuses the existing DetailInfo when there is one; otherwise it takes the parser's and
		// falls back to an empty one, so the field writes below never hit null.
		if (primarySource == null) {
			primarySource = ProgramListParser.getInstance().getDetailInfo();
			if (primarySource == null) {
				primarySource = new DetailInfo();
			}
		}

		primarySource.title = program.title;
		primarySource.sid = program.sid;
		primarySource.playList = program.playList;
		primarySource.programType = program.programType;
		title = program.title;
		sid = program.sid;
		setPlayPause(false);
		currentSource = null;
		showLoading(true);
	}

	@Override
	public void requestParseUrl(String sid) {
		definitionIndex = -1;
		errorType = 0;
		// Unlike applyPlayInfo, this always re-reads the parser's DetailInfo and fills it from
		// programInfo; the sid argument is not read.
		primarySource = ProgramListParser.getInstance().getDetailInfo();
		if (primarySource == null) {
			primarySource = new DetailInfo();
		}

		primarySource.playList = programInfo.playList;
		primarySource.title = programInfo.title;
		primarySource.sid = programInfo.sid;
		RequestHelper.getInstance().setPlayInfo(primarySource);
		parseCallback.onStateChanged(2);
	}

	@Override
	public void showLoadingAndProgress() {
		controlView.handleCommand(14, programInfo);
		super.showLoadingAndProgress();
		requestParseUrl(sid);
	}

	@Override
	protected void exitPlayer() {
		if (isMenuEnabled) {
			if (viewMode == 1) {
				controlView.handleState(4);
			}

			if (!player.isPlaying()) {
				togglePlayPause();
			}

			ToastManager.getInstance().cancel();
			ProgramListParser.getInstance().setDetailInfo(null);
			super.onPlayFinished();
		}
	}

	@Override
	public void startProgressTick() {
		super.startProgressTick();
		setPlayPause(true);
	}

	@Override
	public boolean toggleMenu() {
		// When the menu was open, restartHideTimer closes it and returns true, so this block is
		// skipped; from any other state the panel is closed and the menu is filled and opened.
		if (!restartHideTimer() && viewMode != 1) {
			controlView.setMenuData(0, sourceUrls, definitionNames, sid, primarySource, true, false, programInfo.contentType);
			int defIndex = findDefinitionIndex();
			if (defIndex >= 0) {
				controlView.handleCommand(6, defIndex);
			}

			controlView.handleCommand(5, aspectMode);
			controlView.handleCommand(8, sourceIndex);
			controlView.handleState(8);
			toggleControlsHide(false);
			setViewMode(1);
			showLoading(false);
			controlView.handleState(101);
		}

		return super.toggleMenu();
	}
}
