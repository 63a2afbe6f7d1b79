/*
 * Builds a remote-key driven prompt inside an AbsoluteLayout and reports the user's choice through
 * two listeners. show(title, contentText, type) clears the previous children, cancels any pending
 * autoDismissTask, reads the screen metrics, stores the texts and dialogType, and then inflates
 * one layout family for that type. handleKey routes each KeyEvent by dialogType to a matching
 * handler. Each handler moves the focus highlight across the TextViews in buttons (focusIndex,
 * focusArea), pages or scrolls the content, reports a code through keyListener.onResult and calls
 * dismissListener.onDismiss. show must run before handleKey or setProgressValue, and
 * dismissListener must be set before any key arrives, because most handlers call it without a null
 * check.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.HelpBaseView;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;

import java.util.ArrayList;

class PromptDialogView extends AbsoluteLayout {
	/**
	 * These codes are the type passed to show() and select both the layout and the key handler, so
	 * they must stay distinct. The operation-tip codes are also the keys passed to
	 * AppPrefs.setOperatingInstructionShown, so renumbering them changes which key is written.
	 */
	private static final int BAIDU_DIALOG = 16; /* 百度二维码Dialog */
	private static final int CHECKRESET_BLOCK_DIALOG = 25;
	private static final int CHECKSAVE_BLOCK_DIALOG = 26;
	private static final int CHECKUPLOAD_BLOCK_DIALOG = 14;
	private static final int CONFIRMCANCEL_DIALOG = 2; /* 确认取消删除按钮 */
	private static final int CONFIRM_DIALOG = 1; /* 确认Dialog */
	private static final int CONFIRM_UPLOAD_DIALOG = 22;
	private static final int FORCE_UPDATE_DIALOG = 7;
	private static final int LOCALRECORD_CANCEL_DIALOG = 18;
	private static final int MOVETO_BOTTOM_DIALOG = 13; // 操作指示
	private static final int MOVETO_HISTORY_TV_DIALOG = 10; // 操作指示
	private static final int BLANK_INSTRUCTIONS_DIALOG = 11; // 操作指示
	private static final int MOVETO_VIDEO_DIALOG = 12; // 操作指示
	private static final int NETWORK_DIAGNOSE_DIALOG = 23; /* 网络诊断按钮 */
	private static final int OKCANCEL_DIALOG = 5; /* 确定取消按钮 */
	private static final int OPERATE_MANUAL_DIALOG = 29; // 操作指示
	private static final int PROGRESS_DIALOG = 8;
	private static final int PROMPTWITHHELP_DIALOG = 24;
	private static final int QUIT_DIALOG = 17;
	private static final int RESDOWNLOAD_PROGRESS_DIALOG = 19; /* 资源下载进度条Dialog */
	private static final int SINGLELINE_DIALOG = 0; /* 单行Dialog */
	private static final int SINGLELINE_UPDATE_DIALOG = 20;
	private static final int SINGLE_BLOCK_DIALOG = 6;
	private static final int STARTDOWNLOAD_DIALOG = 9;
	private static final int SYNC_CANCEL_DIALOG = 27;
	private static final int SYNC_CONFIRM_DIALOG = 28;
	private static final int SYNC_OFF_OFF_DIALOG = 4;
	private static final int SYNC_OFF_ON_DIALOG = 3;
	private static final int UNBIND_MODIFY_DIALOG = 15;
	private static final int YES_NO_DIALOG = 21;
	private static final int NO_OPERATION = 30;
	/**
	 * True while updateContentTv is the visible page view, so the next flip writes into secondTv.
	 * false means secondTv is visible. showSinglelineUpdatePrompt starts it at true, and each page
	 * flip in handlePagedKey inverts it.
	 */
	private boolean pageFlipped;
	/**
	 * Recomputed by setPagedContent: true only when pages holds more than one entry. Page flipping
	 * in handlePagedKey requires it.
	 */
	private boolean multiPage;
	/**
	 * Index into pages of the page on screen. setPagedContent resets it to 0, and handlePagedKey
	 * moves it by one per flip within 0..pages.size()-1.
	 */
	int pageIndex;
	/**
	 * Assigned only when setPagedContent produced at least one page. updatePageArrows reads it as
	 * the exclusive upper bound for a right move.
	 */
	private int pageCount;
	private Context context = null;
	private float density;
	private int screenWidth;

	/**
	 * Raw list of the focusable TextViews in left-to-right order. focusIndex indexes it and is
	 * also the code reported on confirm. The reset helpers clear it and each builder refills it,
	 * so its size is 2 for two-button and update dialogs and 3 for the paged update dialog.
	 */
	private ArrayList buttons = new ArrayList();
	private TextView title;
	private TextView contentTv;
	private TextView secondTv;

	private ImageView pageUpArrow;
	private ImageView pageDownArrow;

	/**
	 * Last ScrollView Y used by handleUpdateKey. Each Up or Down press moves it by 50 px, and it
	 * is re-read from getScrollY after each scroll so it follows the ScrollView's clamping.
	 */
	private int scrollOffset;

	private boolean contentFits = false; // 内容高度不超过滚动区域时为 true
	private TextView longButtonTv;
	private TextView positiveTv;
	private TextView negativeTv;
	private RelativeLayout buttonRl;
	private ScrollView contentScroll;
	private TextView singlelinePromptTv;
	private RelativeLayout updateRl;
	private TextView updateContentTv;
	/**
	 * Position in buttons of the highlighted button. Every reset helper sets it back to 0.
	 */
	private int focusIndex = 0;
	private int focusArea = 0; // 0: 长按钮, 1: 按钮行, 2: 内容区
	/**
	 * -1 until show runs. -1 matches no case in handleKey, so keys are then consumed with no
	 * action.
	 */
	private int dialogType = -1;
	private String contentText = "";
	private String titleText = "";
	private ImageView iconImage = null;
	/**
	 * Called by most key handlers without a null check, so it must be set before the first key.
	 */
	PromptDismissListener dismissListener = null;
	PromptResultListener keyListener = null;
	private TextView progressTv;
	private ProgressBar progressBar;
	private ProgressBar longProgressBar;
	private TextView longProgressTv;
	private View instructionsBg;
	private TextView progressPromptTv;
	private ImageLoadView qrImage;
	private AppPrefs instructionsHelper = null;
	private Handler handler = new Handler();
	/**
	 * Posted after 3000 ms for single-line prompts and after 6000 ms for operation tips. show and
	 * the single-line key path remove it before anything else.
	 */
	private Runnable autoDismissTask = new AutoDismissRunnable(this);
	private Animation slideLeftOutAnim;
	private Animation slideInAnim;
	private Animation slideBackAnim;
	private Animation slideRightOutAnim;
	private AnimationSet outAnimSet;
	private AnimationSet inAnimSet;
	private TextView promptWithHelpTv;
	private HelpBaseView helpView;
	private ImageView helpBgImage;
	private ImageView promptImage;
	private TextView promptLongTv;
	/**
	 * Focus inside the prompt-with-help dialog: 0 is the long confirm button and 1 is helpView.
	 * show resets it to 0 after building that dialog.
	 */
	private int helpState = 0;
	/**
	 * Holds the most recent event passed to handlePagedKey.
	 */
	KeyEvent lastKeyEvent;
	/**
	 * Page strings built by setPagedContent, each ending in "\r\n" per line. handlePagedKey reads
	 * them by pageIndex.
	 */
	ArrayList pages = new ArrayList<String>();
	private ImageView pageImage;

	public PromptDialogView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Moves the highlight from button i to button j. -1 is opaque white as an ARGB int, and
	 * 0xffefefef is the dimmer colour used for unfocused buttons. Both indices must be valid in
	 * buttons; callers only pass neighbours after bounds checks.
	 */
	private void highlightButton(int i, int j) {
		((TextView) buttons.get(i)).setTextColor(0xffefefef);
		((TextView) buttons.get(i))
				.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
		((TextView) buttons.get(j)).setTextColor(-1);
		((TextView) buttons.get(j))
				.setBackgroundResource(R.drawable.paul_dialog_button_focus);

	}

	/**
	 * Restyles the page arrows for a key-down event. With overFlowFlag true, Left focuses the up
	 * arrow if a previous page exists and otherwise hides it; Right does the same for the down
	 * arrow against pageCount. With overFlowFlag false, Left and Right only unfocus whichever
	 * arrows are visible. Up focuses the down arrow, or else the up arrow, and Down unfocuses
	 * both. Every call in this class passes false. Key-up events change nothing.
	 */
	void updatePageArrows(KeyEvent event, int pageIndex,
			boolean overFlowFlag) {
		int keyCode = event.getKeyCode();

		int action = event.getAction();
		if (action == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (overFlowFlag) {
					if (pageIndex - 1 >= 0) {
						pageUpArrow
								.setBackgroundResource(R.drawable.update_pageup_focused);
						pageDownArrow
								.setBackgroundResource(R.drawable.update_pagedown_unfocused);
						pageUpArrow.setVisibility(View.VISIBLE);
						pageDownArrow.setVisibility(View.VISIBLE);
					} else {
						pageUpArrow
								.setBackgroundResource(R.drawable.update_pageup_unfocused);
						pageDownArrow
								.setBackgroundResource(R.drawable.update_pagedown_focused);
						pageUpArrow.setVisibility(View.INVISIBLE);
						pageDownArrow.setVisibility(View.VISIBLE);
					}

				} else {
					if (pageDownArrow.getVisibility() == View.VISIBLE) {
						pageDownArrow
								.setBackgroundResource(R.drawable.update_pagedown_unfocused);
					}
					if (pageUpArrow.getVisibility() == View.VISIBLE) {
						pageUpArrow
								.setBackgroundResource(R.drawable.update_pageup_unfocused);
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (overFlowFlag) {
					if (pageIndex + 1 < pageCount) {
						pageUpArrow
								.setBackgroundResource(R.drawable.update_pageup_unfocused);
						pageDownArrow
								.setBackgroundResource(R.drawable.update_pagedown_focused);
						pageUpArrow.setVisibility(View.VISIBLE);
						pageDownArrow.setVisibility(View.VISIBLE);
					} else {
						pageUpArrow
								.setBackgroundResource(R.drawable.update_pageup_focused);
						pageDownArrow
								.setBackgroundResource(R.drawable.update_pagedown_unfocused);
						pageDownArrow.setVisibility(View.INVISIBLE);
						pageUpArrow.setVisibility(View.VISIBLE);
					}
				} else {
					if (pageDownArrow.getVisibility() == View.VISIBLE) {
						pageDownArrow
								.setBackgroundResource(R.drawable.update_pagedown_unfocused);
					}
					if (pageUpArrow.getVisibility() == View.VISIBLE) {
						pageUpArrow
								.setBackgroundResource(R.drawable.update_pageup_unfocused);
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				if (pageDownArrow.getVisibility() == View.VISIBLE) {
					pageDownArrow
							.setBackgroundResource(R.drawable.update_pagedown_focused);
				} else if (pageUpArrow.getVisibility() == View.VISIBLE) {
					pageUpArrow
							.setBackgroundResource(R.drawable.update_pageup_focused);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (pageDownArrow.getVisibility() == View.VISIBLE) {
					pageDownArrow
							.setBackgroundResource(R.drawable.update_pagedown_unfocused);
				}
				if (pageUpArrow.getVisibility() == View.VISIBLE) {
					pageUpArrow
							.setBackgroundResource(R.drawable.update_pageup_unfocused);
				}

			}
		}

	}

	/**
	 * Builds the one- or two-button prompt used by most confirm-style types. On a 1920-pixel-wide
	 * screen the icon width is 464 + 40 * (int) density * 2. The cast truncates density first, so
	 * density 1.5 gives 464 + 80 = 544 and density 2.0 gives 624.
	 */
	private void showTwoButtonPrompt(String positiveText, String negativeText) {
		View infoView = LayoutInflater.from(context).inflate(
				R.layout.paul_prompt_dialog_layout, this, true);
		title = (TextView) infoView.findViewById(R.id.prompt_dialog_tv);
		title.setMinimumHeight(ScreenScaler.scale(184));
		positiveTv = (TextView) infoView
				.findViewById(R.id.prompt_dialog_positive_tv);
		negativeTv = (TextView) infoView
				.findViewById(R.id.prompt_dialog_negative_tv);
		longButtonTv = (TextView) infoView
				.findViewById(R.id.prompt_dialog_long_tv);
		if (screenWidth == 1920) {
			iconImage = (ImageView) infoView.findViewById(R.id.prompt_dialog_iv);
			RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) iconImage
					.getLayoutParams();
			layoutParam.width = 464 + 40 * (int) density * 2;
			iconImage.setLayoutParams(layoutParam);
		}
		// Must follow the findViewById calls above, because it dereferences positiveTv, negativeTv
		// and longButtonTv. It also empties buttons and sets focusIndex to 0 before they are
		// re-added below.
		resetPromptButtons();
		titleText = ToastManager.getInstance().wrapText(titleText, 28, 400, 10);

		int i2 = ToastManager.getInstance().getLineCount(titleText, 28, 400);
		// A title that wraps to more than one line is centred vertically so the block stays
		// balanced in the fixed minimum height.
		if (i2 > 1)
			title.setGravity(Gravity.CENTER_VERTICAL);
		title.setText(titleText);
		// positiveTv is index 0 and negativeTv is index 1, so confirming reports 0 for the
		// positive label and 1 for the negative one.
		buttons.add(positiveTv);
		buttons.add(negativeTv);
		if (dialogType == CHECKUPLOAD_BLOCK_DIALOG
				|| dialogType == UNBIND_MODIFY_DIALOG)
			title.setGravity(Gravity.CENTER_VERTICAL);
		// Single-button types show only longButtonTv and return early without a row highlight; its
		// focused background comes from resetPromptButtons. Every other listed type shows both row
		// buttons and highlights index 0, since focusIndex was just reset. A type that matches no
		// case leaves all three buttons invisible.
		switch (dialogType) {
		case CONFIRM_DIALOG:
		case SINGLE_BLOCK_DIALOG:
		case CHECKUPLOAD_BLOCK_DIALOG:
			longButtonTv.setVisibility(View.VISIBLE);
			longButtonTv.setText(positiveText);
			return;
		case OKCANCEL_DIALOG:
		case UNBIND_MODIFY_DIALOG:
		case QUIT_DIALOG:
			positiveTv.setVisibility(View.VISIBLE);
			positiveTv.setText(positiveText);
			negativeTv.setVisibility(View.VISIBLE);
			negativeTv.setText(negativeText);
			((TextView) buttons.get(focusIndex)).setTextColor(-1);
			((TextView) buttons.get(focusIndex))
					.setBackgroundResource(R.drawable.paul_dialog_button_focus);
			break;
		case FORCE_UPDATE_DIALOG:
		case CONFIRMCANCEL_DIALOG:
		case CONFIRM_UPLOAD_DIALOG:
		case LOCALRECORD_CANCEL_DIALOG:
		case NETWORK_DIAGNOSE_DIALOG:
		case YES_NO_DIALOG:
		case CHECKRESET_BLOCK_DIALOG:
		case CHECKSAVE_BLOCK_DIALOG:
		case SYNC_CANCEL_DIALOG:
		case SYNC_CONFIRM_DIALOG:
			positiveTv.setVisibility(View.VISIBLE);
			positiveTv.setText(positiveText);
			negativeTv.setVisibility(View.VISIBLE);
			negativeTv.setText(negativeText);
			((TextView) buttons.get(focusIndex)).setTextColor(-1);
			((TextView) buttons.get(focusIndex))
					.setBackgroundResource(R.drawable.paul_dialog_button_focus);
			break;
		}
	}

	/**
	 * Inflates the operation-tip overlay, writes false under the dialog's own type code through
	 * AppPrefs, picks the background for that tip, and schedules autoDismissTask after 6000 ms.
	 * BLANK_INSTRUCTIONS_DIALOG has no case here, so for it only the layout is inflated, with no
	 * background change, preference write or timer.
	 */
	private void showInstructions() {
		instructionsBg = LayoutInflater.from(getContext())
				.inflate(R.layout.paul_operating_instructions_layout, this,
						true).findViewById(R.id.instructions_bg);

		// Fetched lazily. handleInstructionsKey uses this field without a check, so it works only
		// after this method has run once.
		if (instructionsHelper == null) {
			instructionsHelper = AppPrefs.getInstance();
		}

		switch (dialogType) {
		case MOVETO_HISTORY_TV_DIALOG:
			instructionsHelper.setOperatingInstructionShown(
					MOVETO_HISTORY_TV_DIALOG, false);
			instructionsBg
					.setBackgroundResource(R.drawable.paul_operating_instructions_tv);
			handler.postDelayed(autoDismissTask, 6000);
			break;
		case MOVETO_VIDEO_DIALOG:
			instructionsHelper.setOperatingInstructionShown(MOVETO_VIDEO_DIALOG,
					false);
			instructionsBg
					.setBackgroundResource(R.drawable.paul_operating_instructions_short_video);
			handler.postDelayed(autoDismissTask, 6000);
			break;
		case MOVETO_BOTTOM_DIALOG:
			instructionsHelper.setOperatingInstructionShown(MOVETO_BOTTOM_DIALOG,
					false);
			instructionsBg
					.setBackgroundResource(R.drawable.paul_operating_instructions_live);
			handler.postDelayed(autoDismissTask, 6000);
			break;
		case OPERATE_MANUAL_DIALOG:
			instructionsHelper.setOperatingInstructionShown(OPERATE_MANUAL_DIALOG,
					false);
			instructionsBg
					.setBackgroundResource(R.drawable.paul_operating_instructions_shift);
			handler.postDelayed(autoDismissTask, 6000);
			break;
		}
	}

	/**
	 * Any key, whether a press or a release, writes the tip's preference again, reports 1 when a
	 * keyListener exists, dismisses, and consumes the event.
	 */
	private boolean handleInstructionsKey(KeyEvent event) {
		instructionsHelper.setOperatingInstructionShown(dialogType, false);
		if (keyListener != null) {
			keyListener.onResult(1);
		}
		dismissListener.onDismiss();
		return true;

	}

	/**
	 * Single-line toast-style prompt. Nothing is built when context is null. On a 1920-pixel-wide
	 * screen the icon width is 82 + 40 * (int) density * 2, so density 1.0 gives 162. The 3000 ms
	 * autoDismissTask is cancelled if show is called again or if a key arrives first.
	 */
	private void showSinglelinePrompt() {

		if (context != null) {
			View singlelineInfoView = LayoutInflater.from(context).inflate(
					R.layout.paul_singleline_prompt_dialog_layout, this, true);
			singlelinePromptTv = (TextView) singlelineInfoView
					.findViewById(R.id.singleline_prompt_tv);
			singlelinePromptTv.setText(titleText);
			if (screenWidth == 1920) {
				iconImage = (ImageView) singlelineInfoView
						.findViewById(R.id.prompt_dialog_singleline_iv);
				RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) iconImage
						.getLayoutParams();
				layoutParam.width = 82 + 40 * (int) density * 2;
				iconImage.setLayoutParams(layoutParam);
			}
			handler.postDelayed(autoDismissTask, 3000);
		}
	}

	/**
	 * The two-argument inflate with a non-null root attaches the layout to this view, which is why
	 * the views are then found through this.findViewById. msg becomes the prompt text, and the
	 * long button gets a fixed label. The icon is widened on 1920-pixel screens by the same
	 * formula as the two-button prompt.
	 */
	private void showPromptWithHelp(String msg) {

		LayoutInflater
				.from(context)
				.inflate(R.layout.view_promptwithhelp, this);
		promptWithHelpTv = (TextView) findViewById(R.id.prompt_dialog_tv);
		promptLongTv = (TextView) findViewById(R.id.prompt_dialog_long_tv);
		helpView = (HelpBaseView) findViewById(R.id.promptwithhelp_view_image);
		promptImage = (ImageView) findViewById(R.id.prompt_dialog_iv);
		helpBgImage = (ImageView) findViewById(R.id.promptdialogwithhelp_image_bg);
		promptImage.setImageDrawable(ToastManager.getDrawable(context,
				R.drawable.paul_singleline_dialog_bg));
		if (screenWidth == 1920) {

			RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) promptImage
					.getLayoutParams();
			layoutParam.width = 464 + 40 * (int) density * 2;
			promptImage.setLayoutParams(layoutParam);
		}
		helpView.setData("");

		promptWithHelpTv.setText(msg);
		promptLongTv.setText("确定");

	}

	/**
	 * Handles keys for the progress-style types. Only BACK is consumed: it reports -1 when a
	 * keyListener exists and then dismisses. The type check matches exactly the three types
	 * handleKey routes here. Any other key returns false so the caller can pass it on.
	 */
	private boolean handleMessageKey(KeyEvent event) {
		boolean bHandled = false;
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			if (keyListener != null
					&& (dialogType == STARTDOWNLOAD_DIALOG
							|| dialogType == PROGRESS_DIALOG || dialogType == RESDOWNLOAD_PROGRESS_DIALOG)) {
				keyListener.onResult(-1);
			}
			dismissListener.onDismiss();
			bHandled = true;
		}
		return bHandled;

	}

	/**
	 * Same layout as showSinglelinePrompt but with no timer. The dialog stays until handleKey
	 * receives any key for NO_OPERATION.
	 */
	private void showSinglelinePromptNoTimer() {
		if (context != null) {
			View singlelineInfoView = LayoutInflater.from(context).inflate(
					R.layout.paul_singleline_prompt_dialog_layout, this, true);
			singlelinePromptTv = (TextView) singlelineInfoView
					.findViewById(R.id.singleline_prompt_tv);
			singlelinePromptTv.setText(titleText);
			if (screenWidth == 1920) {
				iconImage = (ImageView) singlelineInfoView
						.findViewById(R.id.prompt_dialog_singleline_iv);
				RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) iconImage
						.getLayoutParams();
				layoutParam.width = 82 + 40 * (int) density * 2;
				iconImage.setLayoutParams(layoutParam);
			}
		}

	}

	/**
	 * Splits msg on "\n" into pages of six lines, each line ending in "\r\n". Fourteen lines give
	 * pages of 6, 6 and 2, so pageCount is 3. Twelve lines give exactly two full pages and no
	 * trailing short page. msg must not be null. String.split drops trailing empty strings, so a
	 * message made only of newlines yields no page and leaves the text view and pageCount
	 * untouched. pages is cleared and pageIndex reset here before the new pages are added.
	 */
	private void setPagedContent(String msg) {
		// Cleared first so that a second show of a paged dialog does not append to the previous
		// message's pages.
		pages.clear();
		pageIndex = 0;

		String[] temp = msg.split("\\n");

		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < temp.length; i++) {

			buffer.append(temp[i]).append("\r\n");

			if ((i + 1) % 6 == 0 && (i + 1) / 6 != 0) {
				String contentString = buffer.toString();
				pages.add(contentString);
				buffer.delete(0, buffer.length());
				multiPage = true;
			}
			// Flushes the last, short page. A line count that is a multiple of six already ended
			// in a full flush, so no empty page is added.
			if ((i + 1) % 6 != 0 && i == temp.length - 1) {
				String contentString = buffer.toString();
				pages.add(contentString);

			}
		}
		// Overrides the true set during the loop. Exactly six lines set multiPage at the first
		// flush, but they produce one page, so it ends up false.
		if (pages.size() > 1) {
			multiPage = true;
		} else {
			multiPage = false;
		}
		// pageDownArrow must already be found. showSinglelineUpdatePrompt looks it up before
		// calling this method.
		if (multiPage) {
			pageDownArrow.setVisibility(View.VISIBLE);
			pageDownArrow
					.setBackgroundResource(R.drawable.update_pagedown_unfocused);
		}
		if (pages.size() > 0) {
			updateContentTv.setText((CharSequence) pages.get(0));
			pageCount = pages.size();
		}
	}

	/**
	 * Left and Right are swallowed. Up and Down toggle helpState between the long button (0) and
	 * helpView (1) by swapping helpBgImage's drawable and helpView's focus. CENTER reports 0 or 5
	 * depending on helpState, BACK reports 0, and both then dismiss. keyListener must be set,
	 * because it is called without a check here.
	 */
	private boolean handlePromptWithHelpKey(KeyEvent event) {
		boolean bHandled = true;
		int iKeyCode = event.getKeyCode();
		if (KeyEvent.KEYCODE_DPAD_RIGHT == iKeyCode
				|| KeyEvent.KEYCODE_DPAD_LEFT == iKeyCode) {
			// 左右键直接拦截
		} else if (KeyEvent.KEYCODE_DPAD_UP == iKeyCode) {
			if (1 == helpState) {
				helpBgImage.setImageResource(R.drawable.paul_dialog_long_button_focus);
				helpView.setData("");
				helpView.setViewFocus(false);
				helpState = 0;
			}

		} else if (KeyEvent.KEYCODE_DPAD_DOWN == iKeyCode) {
			if (helpState == 0) {
				helpBgImage
						.setImageResource(R.drawable.paul_dialog_long_button_unfocus);
				helpView.setData("");
				helpView.setViewFocus(true);
				helpState = 1;
			}
		} else if (KeyEvent.KEYCODE_DPAD_CENTER == iKeyCode) {
			if (helpState == 0) {
				keyListener.onResult(0);
			} else if (1 == helpState) {
				keyListener.onResult(5);
			}
			dismissListener.onDismiss();
		} else if (KeyEvent.KEYCODE_BACK == iKeyCode) {
			keyListener.onResult(0);
			dismissListener.onDismiss();
		} else {
			bHandled = false;
		}

		return bHandled;

	}

	/**
	 * Download progress layout with no title. setProgressValue later writes the bar and the full
	 * label text.
	 */
	private void showLongProgress() {
		View progressInfoView = LayoutInflater.from(context).inflate(
				R.layout.paul_long_progress_dialog_layout, this, true);
		longProgressBar = (ProgressBar) progressInfoView
				.findViewById(R.id.long_progress_dialog_progress_pb);
		longProgressTv = (TextView) progressInfoView
				.findViewById(R.id.long_progress_dialog_progress_tv);
	}

	/**
	 * Used for the QR dialog (type 16). D-pad keys are consumed with no effect, BACK dismisses
	 * without reporting a result, and other keys return false.
	 */
	private boolean handleProgressKey(KeyEvent event) {
		boolean bHandled = true;
		int iKeyCode = event.getKeyCode();

		if (KeyEvent.KEYCODE_DPAD_RIGHT == iKeyCode
				|| KeyEvent.KEYCODE_DPAD_LEFT == iKeyCode
				|| KeyEvent.KEYCODE_DPAD_UP == iKeyCode
				|| KeyEvent.KEYCODE_DPAD_DOWN == iKeyCode
				|| KeyEvent.KEYCODE_DPAD_CENTER == iKeyCode) {
		} else if (KeyEvent.KEYCODE_BACK == iKeyCode) {
			dismissListener.onDismiss();
		} else {
			bHandled = false;
		}
		return bHandled;

	}

	/**
	 * Progress layout with titleText as the prompt. progressBar and progressTv found here are the
	 * ones setProgressValue and setProgressText update.
	 */
	private void showProgress() {
		View progressInfoView = LayoutInflater.from(context).inflate(
				R.layout.paul_progress_dialog_layout, this, true);
		progressPromptTv = (TextView) progressInfoView
				.findViewById(R.id.progress_dialog_prompt_tv);
		progressPromptTv.setText(titleText);
		progressBar = (ProgressBar) progressInfoView
				.findViewById(R.id.progress_dialog_progress_pb);
		progressTv = (TextView) progressInfoView
				.findViewById(R.id.progress_dialog_progress_tv);
	}

	/**
	 * Left and Right move focus only inside 0..buttons.size()-1, so with two buttons focusIndex
	 * toggles between 0 and 1. Pressing Right while already on index 1 fails the first guard,
	 * reaches the final else and returns false. Single-button types swallow both keys. CENTER
	 * reports focusIndex. BACK reports 1 for the single-button types, -1 for YES_NO_DIALOG and
	 * CONFIRM_UPLOAD_DIALOG, and nothing for the rest, then always dismisses.
	 */
	private boolean handleTwoButtonKey(KeyEvent event) {
		boolean bHandled = true;
		int iKeyCode = event.getKeyCode();

		if (KeyEvent.KEYCODE_DPAD_RIGHT == iKeyCode
				&& focusIndex < buttons.size() - 1) {
			if (dialogType == CONFIRM_DIALOG) {
				return bHandled;
			} else if (dialogType == SINGLE_BLOCK_DIALOG) {
				return bHandled;
			} else if (dialogType == CHECKUPLOAD_BLOCK_DIALOG) {
				return bHandled;
			} else {
				focusIndex += 1;
				highlightButton(focusIndex - 1, focusIndex);
			}
		} else if (KeyEvent.KEYCODE_DPAD_LEFT == iKeyCode && focusIndex > 0) {
			if (dialogType == CONFIRM_DIALOG) {
				return bHandled;
			} else if (dialogType == SINGLE_BLOCK_DIALOG) {
				return bHandled;
			} else if (dialogType == CHECKUPLOAD_BLOCK_DIALOG) {
				return bHandled;
			} else {
				focusIndex -= 1;
				highlightButton(focusIndex + 1, focusIndex);
			}
		} else if (KeyEvent.KEYCODE_DPAD_CENTER == iKeyCode) {
			if (keyListener != null) {
				keyListener.onResult(focusIndex);
			}
			dismissListener.onDismiss();
		} else if (KeyEvent.KEYCODE_BACK == iKeyCode) {
			if (keyListener != null
					&& (dialogType == CHECKUPLOAD_BLOCK_DIALOG
							|| dialogType == SINGLE_BLOCK_DIALOG || dialogType == CONFIRM_DIALOG)) {
				keyListener.onResult(1);
			}
			if (keyListener != null
					&& (dialogType == YES_NO_DIALOG
							|| dialogType == CONFIRM_UPLOAD_DIALOG)) {
				keyListener.onResult(-1);
			}
			dismissListener.onDismiss();
		} else {
			bHandled = false;
		}

		return bHandled;

	}

	/**
	 * Uses the same view ids as showProgress in a different layout, so setProgressValue and
	 * setProgressText update either one the same way.
	 */
	private void showResDownloadProgress() {
		View progressInfoView = LayoutInflater.from(context).inflate(
				R.layout.paul_progress_res_download_dialog_layout, this, true);
		progressPromptTv = (TextView) progressInfoView
				.findViewById(R.id.progress_dialog_prompt_tv);
		progressPromptTv.setText(titleText);
		progressBar = (ProgressBar) progressInfoView
				.findViewById(R.id.progress_dialog_progress_pb);
		progressTv = (TextView) progressInfoView
				.findViewById(R.id.progress_dialog_progress_tv);
	}

	/**
	 * Moves focus between the long button (area 0), the button row (area 1) and the scrolling
	 * content (area 2). Up from the row goes to the content for SYNC_OFF_ON_DIALOG and to the long
	 * button for SYNC_OFF_OFF_DIALOG. Up from the long button goes to the content unless
	 * contentFits. Down in the content scrolls 50 px until the bottom, then leaves the content the
	 * same way. CENTER reports 2 from area 0 and focusIndex from area 1. BACK reports -1.
	 */
	private boolean handleUpdateKey(KeyEvent event) {
		boolean bHandled = false;
		int iKeyCode = event.getKeyCode();

		if (KeyEvent.KEYCODE_DPAD_RIGHT == iKeyCode
				&& focusIndex < buttons.size() - 1) {
			if (focusArea == 0 || focusArea == 2) {
				bHandled = true;
			} else {
				focusIndex += 1;
				highlightButton(focusIndex - 1, focusIndex);
				bHandled = true;
			}
		} else if (KeyEvent.KEYCODE_DPAD_LEFT == iKeyCode && focusIndex > 0) {

			if (focusArea == 0 || focusArea == 2) {
				bHandled = true;
			} else {
				focusIndex -= 1;
				highlightButton(focusIndex + 1, focusIndex);
				bHandled = true;
			}

		} else if (KeyEvent.KEYCODE_DPAD_UP == iKeyCode) {

			// When the whole text fits, there is nothing to scroll, so Up from the long button, or
			// from the row in SYNC_OFF_ON_DIALOG, is consumed without moving focus.
			if (contentFits && focusArea == 0) {

				bHandled = true;

			} else if (contentFits && dialogType == SYNC_OFF_ON_DIALOG
					&& focusArea == 1) {

				bHandled = true;

			} else if (focusArea == 2) {
				// Scrolls up one 50 px step. From scrollOffset 120 the view moves to 70. At the
				// top, the offset is only re-synced.
				if (contentScroll.getScrollY() <= 0) {
					scrollOffset = contentScroll.getScrollY();
				} else {
					contentScroll.scrollTo(0, scrollOffset - 50);
					scrollOffset = contentScroll.getScrollY();
				}

				bHandled = true;

			} else if (focusArea == 0) {
				longButtonTv.setTextColor(0xffefefef);
				longButtonTv
						.setBackgroundResource(R.drawable.paul_dialog_long_button_unfocus);
				focusArea = 2;
				bHandled = true;
			} else if (focusArea == 1) {
				if (dialogType == SYNC_OFF_OFF_DIALOG) {
					focusArea = 0;
					longButtonTv.setTextColor(-1);
					longButtonTv
							.setBackgroundResource(R.drawable.paul_dialog_long_button_focus);
				}
				if (dialogType == SYNC_OFF_ON_DIALOG) {
					focusArea = 2;
				}

				((TextView) buttons.get(focusIndex)).setTextColor(0xffefefef);
				((TextView) buttons.get(focusIndex))
						.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
				bHandled = true;
			}
		} else if (KeyEvent.KEYCODE_DPAD_DOWN == iKeyCode) {

			if (focusArea == 1) {
				bHandled = true;
			} else if (focusArea == 2) {
				// Not yet at the bottom while the visible height plus the scroll position is below
				// the text height. For example, a 300 px viewport at Y 100 over a 500 px text
				// still scrolls, to 150.
				if (contentScroll.getHeight() + contentScroll.getScrollY() < contentTv
						.getHeight()) {
					contentScroll.scrollTo(0, scrollOffset + 50);
					scrollOffset = contentScroll.getScrollY();

					bHandled = true;
				} else {
					scrollOffset = contentScroll.getScrollY();
					if (dialogType == SYNC_OFF_OFF_DIALOG) {
						focusArea = 0;
						longButtonTv.setTextColor(-1);
						longButtonTv
								.setBackgroundResource(R.drawable.paul_dialog_long_button_focus);
					}
					if (dialogType == SYNC_OFF_ON_DIALOG) {
						focusArea = 1;
						((TextView) buttons.get(focusIndex))
								.setTextColor(-1);
						((TextView) buttons.get(focusIndex))
								.setBackgroundResource(R.drawable.paul_dialog_button_focus);
					}
					bHandled = true;
				}
			} else if (focusArea == 0) {
				focusArea = 1;
				longButtonTv.setTextColor(0xffefefef);
				longButtonTv
						.setBackgroundResource(R.drawable.paul_dialog_long_button_unfocus);
				((TextView) buttons.get(focusIndex)).setTextColor(-1);
				((TextView) buttons.get(focusIndex))
						.setBackgroundResource(R.drawable.paul_dialog_button_focus);
				bHandled = true;
			}

		} else if (KeyEvent.KEYCODE_DPAD_CENTER == iKeyCode) {
			// CENTER in the content area does nothing, so reading the text cannot confirm a choice
			// by accident.
			if (focusArea == 2) {
				bHandled = true;
			} else {
				if (keyListener != null) {
					if (focusArea == 0) {
						keyListener.onResult(2);
					}
					if (focusArea == 1) {
						keyListener.onResult(focusIndex);
					}
				}
				dismissListener.onDismiss();
				bHandled = true;
			}

		} else if (KeyEvent.KEYCODE_BACK == iKeyCode) {
			if (keyListener != null) {
				keyListener.onResult(-1);
			}
			dismissListener.onDismiss();
			bHandled = true;
		}
		return bHandled;

	}

	/**
	 * QR dialog (type 16). titleText is passed to qrImage.setSrcNoDefault, so for this type the
	 * title argument supplies the image source rather than display text. On 1920-pixel screens the
	 * icon width is 600 + 40 * (int) density * 2.
	 */
	private void showBaiduQr() {
		View qrBaiduView = LayoutInflater.from(context).inflate(
				R.layout.paul_baidu_dialog_layout, this, true);
		qrImage = (ImageLoadView) qrBaiduView
				.findViewById(R.id.baidu_erweima_iv);
		qrImage.setSrcNoDefault(titleText);// 设置二维码内容
		if (screenWidth == 1920) {
			iconImage = (ImageView) qrBaiduView
					.findViewById(R.id.prompt_dialog_iv);
			RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) iconImage
					.getLayoutParams();
			layoutParam.width = 600 + 40 * (int) density * 2;
			iconImage.setLayoutParams(layoutParam);
		}

	}

	/**
	 * Key handler for SINGLELINE_UPDATE_DIALOG. Focus starts on the row (area 1), where buttons
	 * holds the long button, positive and negative at indices 0 to 2. Up moves to the content
	 * (area 2) and Down moves back. In the content, Left and Right flip pages by alternating
	 * between the two TextViews. CENTER from the row reports focusIndex, and BACK reports -1; both
	 * dismiss.
	 */
	private boolean handlePagedKey(KeyEvent event) {
		boolean bHandled = true;
		lastKeyEvent = event;
		int iKeyCode = event.getKeyCode();

		if ((KeyEvent.KEYCODE_DPAD_RIGHT == iKeyCode)
				&& focusIndex <= buttons.size() - 1) {

			if (focusArea == 2) {
				// Forward flip into secondTv. With 3 pages, pageIndex 0 and pageFlipped true,
				// secondTv shows page 1 and pageFlipped becomes false. The next Right fills
				// updateContentTv with page 2. A further Right fails pageIndex < 2 on both
				// branches and is consumed with no change.
				if (pageFlipped
						&& multiPage
						&& pageIndex >= 0
						&& pageIndex < pages.size() - 1) {
					updateContentTv.setText("");
					secondTv.setText("");
					updatePageArrows(event, pageIndex, false);

					updateContentTv.setVisibility(GONE);
					secondTv.setVisibility(VISIBLE);
					pageIndex++;

					secondTv.setText((CharSequence) pages.get(pageIndex));
					secondTv.clearAnimation();
					secondTv.startAnimation(slideInAnim);

					pageFlipped = !pageFlipped;
					bHandled = true;
					return bHandled;

				} else if (!pageFlipped
						&& multiPage
						&& pageIndex >= 0
						&& pageIndex < pages.size() - 1) {
					updateContentTv.setText("");
					secondTv.setText("");
					updatePageArrows(event, pageIndex, false);

					secondTv.setVisibility(GONE);
					updateContentTv.setVisibility(VISIBLE);
					pageIndex++;

					updateContentTv
							.setText((CharSequence) pages.get(pageIndex));

					updateContentTv.clearAnimation();
					updateContentTv.startAnimation(slideInAnim);

					pageFlipped = !pageFlipped;
					bHandled = true;
					return bHandled;

				}
			}
			// Right on the row moves focus only while a button to the right exists. At index 2 the
			// event is still consumed, because bHandled starts true.
			if (focusArea == 1 && focusIndex < buttons.size() - 1) {
				focusIndex += 1;
				highlightButton(focusIndex - 1, focusIndex);
				bHandled = true;
			}

		} else if ((KeyEvent.KEYCODE_DPAD_LEFT == iKeyCode)
				&& focusIndex >= 0) {

			if (focusArea == 2) {
				// Backward flip, needing pageIndex of at least 1. It mirrors the forward branches
				// but plays slideBackAnim.
				if (!pageFlipped && multiPage && pageIndex >= 1
						&& pageIndex < pages.size()) {
					updateContentTv.setText("");
					secondTv.setText("");
					updatePageArrows(event, pageIndex, false);

					secondTv.setVisibility(GONE);
					updateContentTv.setVisibility(VISIBLE);
					pageIndex--;

					updateContentTv
							.setText((CharSequence) pages.get(pageIndex));
					updateContentTv.clearAnimation();
					updateContentTv.startAnimation(slideBackAnim);

					pageFlipped = !pageFlipped;
					bHandled = true;
					return bHandled;

				} else if (pageFlipped && multiPage && pageIndex >= 1
						&& pageIndex < pages.size()) {
					updateContentTv.setText("");
					secondTv.setText("");
					updatePageArrows(event, pageIndex, false);

					updateContentTv.setVisibility(GONE);
					secondTv.setVisibility(VISIBLE);
					pageIndex--;

					secondTv.setText((CharSequence) pages.get(pageIndex));
					secondTv.clearAnimation();
					secondTv.startAnimation(slideBackAnim);

					pageFlipped = !pageFlipped;
					bHandled = true;
					return bHandled;

				}
			}
			if (focusArea == 1 && focusIndex > 0) {

				focusIndex -= 1;
				highlightButton(focusIndex + 1, focusIndex);
				bHandled = true;
			}

		} else if (KeyEvent.KEYCODE_DPAD_UP == iKeyCode) {

			if (focusArea == 1) {
				updatePageArrows(event, pageIndex, false);

				if (dialogType == SINGLELINE_UPDATE_DIALOG) {
					focusArea = 2;
				}
				if (dialogType == SYNC_OFF_ON_DIALOG) {
					focusArea = 2;
				}
				((TextView) buttons.get(focusIndex)).setTextColor(0xffefefef);
				((TextView) buttons.get(focusIndex))
						.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
				bHandled = true;
				return bHandled;

			}
			// Up from the content area is not consumed here.
			bHandled = false;
		} else if (KeyEvent.KEYCODE_DPAD_DOWN == iKeyCode) {

			if (focusArea == 1) {
				bHandled = true;
				return bHandled;

			} else if (focusArea == 2) {
				updatePageArrows(event, pageIndex, false);

				if (dialogType == SINGLELINE_UPDATE_DIALOG) {
					focusArea = 1;
					((TextView) buttons.get(focusIndex)).setTextColor(-1);
					((TextView) buttons.get(focusIndex))
							.setBackgroundResource(R.drawable.paul_dialog_button_focus);
					bHandled = true;
					return bHandled;

				}
			}
			// Down from the content area returns false for any type other than
			// SINGLELINE_UPDATE_DIALOG.
			bHandled = false;
		} else if (KeyEvent.KEYCODE_DPAD_CENTER == iKeyCode) {

			if (focusArea == 2) {
				bHandled = true;

				return bHandled;
			} else {
				if (keyListener != null) {

					if (focusArea == 1) {
						keyListener.onResult(focusIndex);
					}
				}
				dismissListener.onDismiss();
				bHandled = true;

				return bHandled;

			}

		} else if (KeyEvent.KEYCODE_BACK == iKeyCode) {
			if (keyListener != null) {
				keyListener.onResult(-1);
			}
			dismissListener.onDismiss();
			bHandled = true;

			return bHandled;
		}

		else {
			bHandled = false;
		}
		return bHandled;
	}

	/**
	 * Restores the two-button prompt's default look: every button hidden, the row unfocused, and
	 * the long button styled as focused before showTwoButtonPrompt decides which buttons to show.
	 */
	private void resetPromptButtons() {
		focusIndex = 0;
		buttons.clear();
		positiveTv.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
		positiveTv.setVisibility(View.INVISIBLE);
		negativeTv.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
		negativeTv.setVisibility(View.INVISIBLE);
		longButtonTv.setBackgroundResource(R.drawable.paul_dialog_long_button_focus);
		longButtonTv.setVisibility(View.INVISIBLE);
	}

	/**
	 * Starts the update dialog with focus on the long button (area 0) and sets contentFits back to
	 * false before the new text is measured.
	 */
	private void resetUpdateState() {
		focusIndex = 0;
		focusArea = 0;
		contentFits = false;
		buttons.clear();
		longButtonTv.setBackgroundResource(R.drawable.paul_dialog_long_button_focus);
		positiveTv.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
		negativeTv.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
	}

	/**
	 * Builds the scrollable update prompt for the SYNC_OFF_ON_DIALOG and SYNC_OFF_OFF_DIALOG
	 * types. The content is measured to decide whether scrolling is needed. SYNC_OFF_ON_DIALOG
	 * hides the long button and starts focus on the positive row button. SYNC_OFF_OFF_DIALOG keeps
	 * the long button focused with two dim row buttons.
	 */
	private void showUpdatePrompt() {
		View updateInfoView = LayoutInflater.from(context).inflate(
				R.layout.paul_prompt_dialog_update_layout, this, true);
		buttonRl = (RelativeLayout) updateInfoView
				.findViewById(R.id.dialog_button_update_rl);
		updateRl = (RelativeLayout) updateInfoView
				.findViewById(R.id.prompt_dialog_update_rl);
		updateRl.setMinimumHeight(ScreenScaler.scale(200));
		contentScroll = (ScrollView) updateInfoView
				.findViewById(R.id.prompt_dialog_update_content_sv);
		contentScroll.setFocusable(false);
		title = (TextView) updateInfoView
				.findViewById(R.id.prompt_dialog_update_title_tv);
		contentTv = (TextView) updateInfoView
				.findViewById(R.id.prompt_dialog_update_content_tv);
		longButtonTv = (TextView) updateInfoView
				.findViewById(R.id.prompt_dialog_update_long_tv);
		positiveTv = (TextView) updateInfoView
				.findViewById(R.id.prompt_dialog_update_positive_tv);
		negativeTv = (TextView) updateInfoView
				.findViewById(R.id.prompt_dialog_update_negative_tv);
		if (screenWidth == 1920) {
			iconImage = (ImageView) updateInfoView
					.findViewById(R.id.prompt_dialog_update_iv);
			RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) iconImage
					.getLayoutParams();
			layoutParam.width = 590 + 40 * (int) density * 2;
			iconImage.setLayoutParams(layoutParam);
		}
		resetUpdateState();
		title.setText(titleText);
		contentTv.setText(contentText);

		// Measures the text at a fixed exact width of 0x1fe pixels with no height limit, which
		// yields its full height even before layout has run.
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0x1fe,
				MeasureSpec.EXACTLY);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		contentTv.measure(widthMeasureSpec, heightMeasureSpec);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentScroll
				.getLayoutParams();

		// Compares against the ScrollView's layout height. If the layout gives it MATCH_PARENT
		// (-1) or WRAP_CONTENT (-2), the text never counts as fitting.
		if (contentTv.getMeasuredHeight() <= params.height) {
			contentScroll.setVerticalScrollBarEnabled(false);
			contentFits = true;
		}

		if (dialogType == SYNC_OFF_ON_DIALOG) {
			focusArea = 1;

			RelativeLayout.LayoutParams buttonRlParams = (RelativeLayout.LayoutParams) buttonRl
					.getLayoutParams();
			// The row height is the raw value 121 while the top margin goes through ScreenScaler,
			// so only the margin follows screen scaling.
			buttonRlParams.height = 121;
			buttonRlParams.topMargin = ScreenScaler.scale(25);
			buttonRl.setLayoutParams(buttonRlParams);

			longButtonTv.setVisibility(View.GONE);

			positiveTv.setText("立即升级");
			positiveTv.setTextColor(-1);
			positiveTv
					.setBackgroundResource(R.drawable.paul_dialog_button_focus);

			negativeTv.setText("取消");
			negativeTv.setTextColor(0xffefefef);
		}

		if (dialogType == SYNC_OFF_OFF_DIALOG) {
			longButtonTv.setText("立即升级");
			longButtonTv.setTextColor(-1);
			positiveTv.setText("稍后再说");
			positiveTv.setTextColor(0xffefefef);
			negativeTv.setText("不再提醒");
			negativeTv.setTextColor(0xffefefef);
		}

		// Row order gives positive 0 and negative 1, matching what handleUpdateKey reports on
		// CENTER in area 1.
		buttons.add(positiveTv);
		buttons.add(negativeTv);

	}

	/**
	 * Starts the paged dialog with focus on the row at index 0. The long button gets the regular
	 * button drawable because it joins buttons as index 0 here.
	 */
	private void resetUpdateFocus() {
		focusIndex = 0;
		focusArea = 1;
		contentFits = false;
		buttons.clear();
		longButtonTv.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
		positiveTv.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
		negativeTv.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
	}

	/**
	 * Builds the paged update prompt. Both page TextViews and the arrows must be found before
	 * setPagedContent, which writes into updateContentTv and pageDownArrow. updateContentTv starts
	 * visible and secondTv hidden, matching pageFlipped = true.
	 */
	private void showSinglelineUpdatePrompt() {
		View singlelineUpdateInfoView = LayoutInflater.from(context).inflate(
				R.layout.paul_prompt_dialog_singleline_update_layout, this,
				true);
		updateContentTv = (TextView) singlelineUpdateInfoView
				.findViewById(R.id.prompt_dialog_update_content_tv);
		secondTv = (TextView) singlelineUpdateInfoView
				.findViewById(R.id.second_tv);
		updateContentTv.setVisibility(VISIBLE);
		secondTv.setVisibility(GONE);

		pageFlipped = true;

		title = (TextView) singlelineUpdateInfoView
				.findViewById(R.id.prompt_dialog_update_title_tv);
		longButtonTv = (TextView) singlelineUpdateInfoView
				.findViewById(R.id.prompt_dialog_update_long_tv);
		positiveTv = (TextView) singlelineUpdateInfoView
				.findViewById(R.id.prompt_dialog_update_positive_tv);
		negativeTv = (TextView) singlelineUpdateInfoView
				.findViewById(R.id.prompt_dialog_update_negative_tv);
		pageImage = (ImageView) singlelineUpdateInfoView
				.findViewById(R.id.prompt_dialog_update_iv);
		pageDownArrow = (ImageView) singlelineUpdateInfoView
				.findViewById(R.id.update_pagedown_arrow);
		pageUpArrow = (ImageView) singlelineUpdateInfoView
				.findViewById(R.id.update_pageup_arrow);

		initAnimations();

		resetUpdateFocus();
		title.setText(titleText);
		setPagedContent(contentText);

		if (dialogType == SYNC_OFF_ON_DIALOG) {
			focusArea = 1;

			RelativeLayout.LayoutParams buttonRlParams = (RelativeLayout.LayoutParams) buttonRl
					.getLayoutParams();
			buttonRlParams.height = 121;
			buttonRlParams.topMargin = ScreenScaler.scale(25);
			buttonRl.setLayoutParams(buttonRlParams);

			longButtonTv.setVisibility(View.GONE);

			positiveTv.setText("立即升级");
			positiveTv.setTextColor(-1);
			positiveTv
					.setBackgroundResource(R.drawable.paul_dialog_button_focus);

			negativeTv.setText("取消");
			negativeTv.setTextColor(0xffefefef);
		}

		if (dialogType == SINGLELINE_UPDATE_DIALOG) {
			focusIndex = 0;
			focusArea = 1;

			longButtonTv.setText("立即升级");
			longButtonTv.setTextColor(-1);
			positiveTv.setText("取消");
			positiveTv.setTextColor(0xffefefef);
			negativeTv.setText("不再提醒");
			negativeTv.setTextColor(0xffefefef);
		}

		// This order makes CENTER report 0 for the long button, 1 for positive and 2 for negative.
		buttons.add(longButtonTv);
		buttons.add(positiveTv);
		buttons.add(negativeTv);
		((TextView) buttons.get(focusIndex)).setTextColor(-1);
		((TextView) buttons.get(focusIndex))
				.setBackgroundResource(R.drawable.paul_dialog_button_focus);
	}

	/**
	 * Reads the width and density from the application resources. The builders widen icons only
	 * when screenWidth is exactly 1920. With a null context the previous values stay in place.
	 */
	private void readScreenMetrics() {

		if (context != null) {
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getApplicationContext().getResources()
					.getDisplayMetrics();
			screenWidth = dm.widthPixels;
			density = dm.density;
		}

	}

	/**
	 * slideLeftOutAnim and slideRightOutAnim move a view 400 px left or right over 500 ms.
	 * slideInAnim and slideBackAnim have all deltas zero, so their 500 ms run leaves the view in
	 * place. Each has its own listener bound to this view. The two AnimationSets share the same
	 * fade from 1 to 0.
	 */
	private void initAnimations() {

		// 滑出动画
		AlphaAnimation alphaLeft = new AlphaAnimation(1.0f, 0.0f);
		alphaLeft.setDuration(500);

		slideLeftOutAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, -400, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0);
		slideLeftOutAnim.setDuration(500);
		slideLeftOutAnim.setAnimationListener(new SlideLeftOutListener(this));

		slideInAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0);
		slideInAnim.setDuration(500);
		slideInAnim.setAnimationListener(new SlideInListener(this));

		slideBackAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0);
		slideBackAnim.setDuration(500);
		slideBackAnim.setAnimationListener(new SlideBackListener(this));

		slideRightOutAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 400, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0);
		slideRightOutAnim.setDuration(500);
		slideRightOutAnim.setAnimationListener(new SlideRightOutListener(this));

		outAnimSet = new AnimationSet(true);
		outAnimSet.addAnimation(slideLeftOutAnim);
		outAnimSet.addAnimation(alphaLeft);

		inAnimSet = new AnimationSet(true);
		inAnimSet.addAnimation(slideRightOutAnim);
		inAnimSet.addAnimation(alphaLeft);
	}

	/**
	 * Returns the tap labels only for OKCANCEL_DIALOG, in positive-then-negative order; other
	 * types get an empty list. These strings are the tags handleButtonClick compares against.
	 */
	public ArrayList getButtonLabels() {

		ArrayList labels = new ArrayList();
		if (OKCANCEL_DIALOG == dialogType) {
			labels.add("确定");
			labels.add("取消");
		}

		return labels;
	}

	/**
	 * i is a percentage. For example, 42 shows as "42%" on the bar label. Types without a progress
	 * bar ignore the call, and the bars must come from a show of the matching type first.
	 */
	public void setProgressValue(int i) {
		if (dialogType == PROGRESS_DIALOG) {
			progressBar.setProgress(i);
			progressTv.setText(i + "%");
		} else if (dialogType == STARTDOWNLOAD_DIALOG) {
			longProgressBar.setProgress(i);
			longProgressTv.setText("正在下载应用 " + i + "%, 请稍候...");
		} else if (dialogType == RESDOWNLOAD_PROGRESS_DIALOG) {
			progressBar.setProgress(i);
			progressTv.setText(i + "%");
		}

	}

	public void setKeyListener(PromptResultListener keylistener) {
		keyListener = keylistener;
	}

	/**
	 * Must be set before keys arrive, because most handlers call onDismiss without a null check.
	 */
	public void setDismissListener(PromptDismissListener dismissListener) {

		this.dismissListener = dismissListener;

	}

	public void show(String title, String contentText, int type) {
		// Each call replaces the previous layout, so a single instance can be reused for
		// successive prompts.
		this.removeAllViews();
		handler.removeCallbacks(autoDismissTask);
		// Must run before the builders, because they choose the icon width from screenWidth and
		// density.
		readScreenMetrics();
		titleText = title;
		this.contentText = contentText;
		dialogType = type;

		// Every type code declared above has a case. An int outside them leaves the view empty
		// while dialogType still changes, and handleKey then consumes every key without action.
		switch (type) {
		case SINGLELINE_DIALOG:
			showSinglelinePrompt();
			break;
		case SINGLELINE_UPDATE_DIALOG:
			showSinglelineUpdatePrompt();
			break;
		case CONFIRM_DIALOG:
			showTwoButtonPrompt("确认", "");
			break;
		case SINGLE_BLOCK_DIALOG:
			showTwoButtonPrompt("取消", "");
			break;
		case CONFIRMCANCEL_DIALOG:
			showTwoButtonPrompt("确认删除", "取消删除");
			break;
		case CONFIRM_UPLOAD_DIALOG:
			showTwoButtonPrompt("确认", "我要报错");
			break;
		case OKCANCEL_DIALOG:
			showTwoButtonPrompt("确定", "取消");
			break;
		case SYNC_OFF_ON_DIALOG:
		case SYNC_OFF_OFF_DIALOG:
			showUpdatePrompt();
			break;
		case PROGRESS_DIALOG:
			showProgress();
			break;
		case STARTDOWNLOAD_DIALOG:
			showLongProgress();
			break;
		case MOVETO_HISTORY_TV_DIALOG:
		case BLANK_INSTRUCTIONS_DIALOG:
		case MOVETO_VIDEO_DIALOG:
		case MOVETO_BOTTOM_DIALOG:
		case OPERATE_MANUAL_DIALOG:
			showInstructions();
			break;
		case CHECKUPLOAD_BLOCK_DIALOG:
			showTwoButtonPrompt("确认", "");
			break;
		case UNBIND_MODIFY_DIALOG:
			showTwoButtonPrompt("解绑并修改", "不修改");
			break;
		case BAIDU_DIALOG:
			showBaiduQr();
			break;
		case QUIT_DIALOG:
			showTwoButtonPrompt("确认", "取消");
			break;
		case LOCALRECORD_CANCEL_DIALOG:
			showTwoButtonPrompt("观看", "取消");
			break;
		case RESDOWNLOAD_PROGRESS_DIALOG:
			showResDownloadProgress();
			break;
		case SYNC_CANCEL_DIALOG:
			showTwoButtonPrompt(PageNavigator.getStringRes(R.string.account_setting_text_confirm),
					PageNavigator.getStringRes(R.string.account_setting_text_cancel));
			break;
		case FORCE_UPDATE_DIALOG:
			showTwoButtonPrompt("立即升级", "退出应用");
			break;
		case SYNC_CONFIRM_DIALOG:
			showTwoButtonPrompt(PageNavigator.getStringRes(R.string.account_setting_text_confirm),
					PageNavigator.getStringRes(R.string.account_setting_text_cancel));
			break;
		case PROMPTWITHHELP_DIALOG:
			// The title is passed as the prompt message. helpState is reset afterwards so every
			// showing starts with focus on the long button.
			showPromptWithHelp(title);
			helpState =0;
			break;
		case CHECKSAVE_BLOCK_DIALOG:
			showTwoButtonPrompt(PageNavigator.getStringRes(R.string.account_setting_text_closedatasync_cancel),
					PageNavigator.getStringRes(R.string.account_setting_text_closedatasync_confirm));
			break;
		case CHECKRESET_BLOCK_DIALOG:
			showTwoButtonPrompt(PageNavigator.getStringRes(R.string.account_setting_text_syncbutton_cancel),
					PageNavigator.getStringRes(R.string.account_setting_text_syncbutton_confirm));
			break;
		case YES_NO_DIALOG:
			showTwoButtonPrompt("是", "否");
			break;
		case NETWORK_DIAGNOSE_DIALOG:
			showTwoButtonPrompt("确定", "网络诊断");
			break;
		case NO_OPERATION:
			showSinglelinePromptNoTimer();
			break;
			
		}
	}

	/**
	 * Dispatches on the current dialogType and returns whether the event was consumed. Handlers
	 * that ignore a key return false, so the caller can still act on it.
	 */
	public boolean handleKey(KeyEvent event) {
		boolean bHandled = true;
		switch (dialogType) {
		case SINGLELINE_DIALOG:
			// For the single-line prompt any key cancels the timer and closes the prompt at once.
			handler.removeCallbacks(autoDismissTask);
			dismissListener.onDismiss();
			break;
		case RESDOWNLOAD_PROGRESS_DIALOG:
		case PROGRESS_DIALOG:
		case STARTDOWNLOAD_DIALOG:
			bHandled = handleMessageKey(event);
			break;
		case CONFIRM_DIALOG:
		case CONFIRMCANCEL_DIALOG:
		case OKCANCEL_DIALOG:
		case SINGLE_BLOCK_DIALOG:
		case FORCE_UPDATE_DIALOG:
		case CHECKUPLOAD_BLOCK_DIALOG:
		case UNBIND_MODIFY_DIALOG:
		case QUIT_DIALOG:
		case LOCALRECORD_CANCEL_DIALOG:
		case YES_NO_DIALOG:
		case NETWORK_DIAGNOSE_DIALOG:
		case CHECKRESET_BLOCK_DIALOG:
		case CHECKSAVE_BLOCK_DIALOG:
		case SYNC_CANCEL_DIALOG:
		case SYNC_CONFIRM_DIALOG:
		case CONFIRM_UPLOAD_DIALOG:
			bHandled = handleTwoButtonKey(event);
			break;
		case SYNC_OFF_ON_DIALOG:
		case SYNC_OFF_OFF_DIALOG:
			bHandled = handleUpdateKey(event);
			break;
		case SINGLELINE_UPDATE_DIALOG:
			bHandled = handlePagedKey(event);
			break;
		case BAIDU_DIALOG:
			bHandled = handleProgressKey(event);
			break;
		case MOVETO_HISTORY_TV_DIALOG:
		case BLANK_INSTRUCTIONS_DIALOG:
		case MOVETO_VIDEO_DIALOG:
		case MOVETO_BOTTOM_DIALOG:
		case OPERATE_MANUAL_DIALOG:
			bHandled = handleInstructionsKey(event);
			break;
		case PROMPTWITHHELP_DIALOG:
			bHandled = handlePromptWithHelpKey(event);
			break;
		case NO_OPERATION:

			if (dismissListener != null) {
				dismissListener.onDismiss();

			}
			break;

		}

		return bHandled;
	}

	/**
	 * Touch or click path for OKCANCEL_DIALOG. It reports 0 or 1 like the key path but does not
	 * call dismissListener. Unknown tags and other types return false. keyListener must be set,
	 * because it is called without a null check.
	 */
	public boolean handleButtonClick(String tag) {
		if (OKCANCEL_DIALOG == dialogType) {
			if ("确定".equals(tag)) {
				keyListener.onResult(0);
			} else if ("取消".equals(tag)) {
				keyListener.onResult(1);
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * progressTv is assigned only by showProgress and showResDownloadProgress. Before either runs,
	 * or when msg is null, the call does nothing.
	 */
	public void setProgressText(String msg) {
		if(msg!=null&&progressTv!=null){
		progressTv.setText(msg);
		}
	}
}
