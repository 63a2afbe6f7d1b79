/*
 * Kid-channel player overlay built on BasePlayView that adds an intro panel, a play-number label,
 * a player background, a program list surface and an empty-list notice. Key type 7, commands 30–38
 * and 101, and states 15, 16 and 25–40 are handled here. Every key, command and state is then
 * passed to BasePlayView as well, so numbers such as 5, 6 or 11 keep their base behaviour.
 * Commands and states are separate number spaces, so 35 through 38 mean different things in each.
 * The program list is given its channel list by command 36 and its player by command 37.
 */
package com.quadarix.player.view;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.StatLogger;
import com.quadarix.kids.live.KidPlayer;
import com.quadarix.kids.live.KidProgramSurface;

import java.util.List;

public class KidLiveView extends BasePlayView {
	private RelativeLayout liveControlLayout = null;
	
	private AbsoluteLayout introLayout = null;
	private TextView introNameView = null;
	private TextView introNumView = null;
	private TextView introNowView = null;
	private TextView introSoonView = null;
	private TextView introPromptView = null;
	
	private TextView playNumView = null;
	private View playerBg = null;
	
	private TextView noProgramView ;
	private KidProgramSurface programList;
	@Override
	public void dispatchKey(int keyType, KeyEvent event) {
		switch (keyType) {
		case 7:
			StatLogger.logDebug("kidlive",  "programListView  dispatchKeyEvent");
			programList.dispatchKeyEvent(event);
			break;
		}		
		super.dispatchKey(keyType, event);
	}

	@Override
	public void handleCommand(int cmd, Object param) {
		switch (cmd) {
		case 101:
			// Layout params are applied only while the base's controlVisible flag is false and the
			// control layout exists; param must be RelativeLayout.LayoutParams.
			if (!controlVisible && liveControlLayout != null) {
				liveControlLayout.setLayoutParams((RelativeLayout.LayoutParams) param);
			}
			break;
		case 30:
			introNowView.setText((String) param);
			break;
		case 31:
			introSoonView.setText((String) param);
			break;
		case 32:
			introNameView.setText((String) param);
			break;
		case 33:
			introNumView.setText((String) param);
			break;
		case 35:
			playNumView.setText((String) param);
			break;
		case 36:
			// param must be a List; the log line reads its size, so a null list throws here before
			// reaching the surface.
			StatLogger.logDebug("kidlive",  "programListView  setChannelList  size:"+((List)param).size());
			   programList.setChannelList((List) param);
			break;
		case 37:
			StatLogger.logDebug("kidlive",  "programListView  setKidPlayer:"+((KidPlayer)param).toString());
			programList.setKidPlayer((KidPlayer) param);
			break;
		case 38:
			StatLogger.logDebug("kidlive",  "programListView  playChannelByIndex:"+(Integer)param);
			programList.playChannel((Integer)param);
			break;
		}
				
		super.handleCommand(cmd, param);
	}

	@Override
	public void bindViews(View playView) {
		liveControlLayout = (RelativeLayout) playView
				.findViewById(R.id.layout_liveControlView);
		
		introLayout = (AbsoluteLayout) playView
				.findViewById(R.id.layout_live_intro);
		introNameView = (TextView) playView
				.findViewById(R.id.live_intro_name);
		introNumView = (TextView) playView
				.findViewById(R.id.live_intro_num);
		playNumView = (TextView) playView
				.findViewById(R.id.live_play_num);
		introNowView = (TextView) playView
				.findViewById(R.id.live_intro_now);
		introSoonView = (TextView) playView
				.findViewById(R.id.live_intro_soon);
		
		introPromptView = (TextView) playView
				.findViewById(R.id.live_intro_prompt);
		playerBg = playView.findViewById(R.id.playerbg);
		
		
		// The prompt is HTML, so the key name inside it is drawn in a lighter colour.
		introPromptView.setText(Html.fromHtml("按<font color='#efefef'>‘菜单键’</font>切换源"));
		
		programList = (KidProgramSurface) playView.findViewById(R.id.programList);
		noProgramView = (TextView) playView.findViewById(R.id.no_program);
		
		// Bound last, so the base views (menu, exit, progress and others) are set up after the
		// kid-specific ones; both sets must exist before any command or state arrives.
		super.bindViews(playView);
	}
	
	@Override
	public void handleState(int state) {
		switch (state) {
			case 25:
				introLayout.setVisibility(View.VISIBLE);
				break;
			case 26:
				introLayout.setVisibility(View.GONE);
				break;
			case 27:
					playNumView.setVisibility(View.VISIBLE);
				break;
			case 28:
					playNumView.setVisibility(View.GONE);
				break;
			case 15:
				// State 15 fills the background with a colour resource, and state 16 removes the
				// background entirely.
				playerBg.setBackgroundColor(context.getResources().getColor(R.color.key_pop_item_normal));
				break;
			case 16:	
				playerBg.setBackgroundDrawable(null);
				break;
			case 34:
				StatLogger.logDebug("kidlive",  " show programListView");
				programList.setVisibility(View.VISIBLE);
				
				break;
			case 35:
				StatLogger.logDebug("kidlive",  " hide programListView");
				programList.setVisibility(View.GONE);
				break;
			case 36:
				StatLogger.logDebug("kidlive",  " show noProgramView");
				noProgramView.setVisibility(View.VISIBLE);
				break;
			case 37:
				StatLogger.logDebug("kidlive",  " hide noProgramView");
				noProgramView.setVisibility(View.GONE);
				break;
			case 38:
				StatLogger.logDebug("kidlive",  "programListView  playNextChannel false");
				programList.switchChannel(false);
				break;
			case 39:
				StatLogger.logDebug("kidlive",  "programListView  playNextChannel true");
				programList.switchChannel(true);
				break;
			case 40:
				StatLogger.logDebug("kidlive",  "programListView  playErrorOrFinish");
				// State 40 asks the program list for its next program.
				programList.playNextProgram();
				
				break;
		}
		super.handleState(state);
	}
	
	@Override
	public Object getVoiceData(int type) {
		Object data = null;
		switch (type) {
		case 39:
			StatLogger.logDebug("kidlive",  "programListView  getPlayingChannelIndex:"+programList.getPlayingChannelIndex());
			// Only type 39 is answered here, with the list's playing channel index; all other
			// types come from the base.
			data = programList.getPlayingChannelIndex();
			break;
		
		default:
			data = super.getVoiceData(type);
			break;
		}
		return data;
	}
}
