/*
 * Builds the exit overlay shown when leaving playback. An exit button sits on top; below it is
 * either a praise and a tread button side by side or a single next-episode button, plus an
 * optional QR code with a caption. setData must run before key handling, because it creates the
 * child views that updateFocus and dispatchKeyEvent restyle. Focus is one shared index (0 exit, 1
 * praise or next, 2 tread), moved by D-pad keys in dispatchKeyEvent and redrawn by updateFocus.
 * Center-key presses and notifyNext report through the ExitListener, and playedState remembers a
 * vote so the vote buttons lock afterwards.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.google.zxing.WriterException;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;

public class DetailExitView extends RelativeLayout {

    private ExitListener listener;
    private TextView exitButton;
    private LinearLayout praiseLayout;
    private ImageView praiseIcon;
    private TextView praiseText;
    private LinearLayout treadLayout;
    private ImageView treadIcon;
    private TextView treadText;
    /**
     * Index of the focused button: 0 exit, 1 praise (or next when praise is hidden), 2 tread;
     * setData resets it to 0.
     */
    private int focusIndex;

    private RelativeLayout.LayoutParams exitParams;
    private RelativeLayout.LayoutParams praiseParams;
    private RelativeLayout.LayoutParams treadParams;

    private TextView nextButton;
    private RelativeLayout.LayoutParams nextParams;

    /**
     * When true, the row below exit holds praise and tread; when false, it holds the next button
     * unless hideNext is set.
     */
    private boolean showPraise = true;

    private boolean hideNext = false;

    /**
     * exitId is the anchor that the BELOW and ALIGN rules of the rows beneath exit refer to;
     * praiseId is set on the praise row.
     */
    private final int exitId = 16916752;
    private final int praiseId = 16916753;

    /**
     * Target index of the most recent focus move, passed on to updateFocus.
     */
    private int pendingIndex;

    /**
     * Vote state: -1 means no vote yet, 0 praised, 1 trodden, as written in dispatchKeyEvent and
     * shown by the labels in setData. Any value other than -1 blocks focusPraise, focusTread and
     * moving down into the vote row.
     */
    private int playedState = -1;

    public DetailExitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailExitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DetailExitView(Context context) {
        super(context);
    }



    /**
     * Moves focus straight to praise, then hands an "Enter" remote key to ActivityHelper. Does
     * nothing when praise is hidden or a vote is already stored.
     */
    public void focusPraise() {
        if(showPraise && playedState == -1) {
            updateFocus(focusIndex,1);
            ActivityHelper.getInstance().handleRemoteKey("Enter");
        }
    }

    /**
     * The old index gets the normal background and dimmed text, and the new one gets the focus
     * background and text; then focusIndex takes the new index. Index 1 means praise, or next when
     * praise is hidden (skipped under hideNext), and index 2 applies only with praise.
     * Out-of-range indexes change no styling but are still stored. The views for both indexes must
     * already exist.
     */
    public void updateFocus(int oldFocusPosition, int curFocusPostion) {
        switch (oldFocusPosition) {
            case 0:
                exitButton.setBackgroundResource(R.drawable.ic_exit_btn_normal);
                exitButton.setTextColor(getResources().getColor(R.color.detail_button_normal_70));
                break;
            case 1:
                if (showPraise) {
                    praiseLayout.setBackgroundResource(R.drawable.ic_praise_btn_normal);
                    praiseIcon.setBackgroundResource(R.drawable.ic_praise_normal);
                    praiseText.setTextColor(getResources().getColor(R.color.detail_button_normal_70));
                } else {
                   if(!hideNext){
                       nextButton.setBackgroundResource(R.drawable.ic_exit_btn_normal);
                       nextButton.setTextColor(getResources().getColor(R.color.detail_button_normal_70));
                   }
                }

                break;
            case 2:
                if (showPraise) {
                    treadLayout.setBackgroundResource(R.drawable.ic_praise_btn_normal);
                    treadIcon.setBackgroundResource(R.drawable.ic_tread_normal);
                    treadText.setTextColor(getResources().getColor(R.color.detail_button_normal_70));
                }
                break;
            default:
                break;
        }

        switch (curFocusPostion) {
            case 0:
                exitButton.setBackgroundResource(R.drawable.ic_exit_btn_focus);
                exitButton.setTextColor(getResources().getColor(R.color.detail_button_focus));

                break;
            case 1:
                if (showPraise) {
                    praiseLayout.setBackgroundResource(R.drawable.ic_praise_btn_focus);
                    praiseIcon.setBackgroundResource(R.drawable.ic_praise_focus);
                    praiseText.setTextColor(getResources().getColor(R.color.detail_button_focus));
                } else {
                    if(!hideNext){
                        nextButton.setBackgroundResource(R.drawable.ic_exit_btn_focus);
                        nextButton.setTextColor(getResources().getColor(R.color.detail_button_focus));
                    }
                }

                break;
            case 2:
                if (showPraise) {
                    treadLayout.setBackgroundResource(R.drawable.ic_praise_btn_focus);
                    treadIcon.setBackgroundResource(R.drawable.ic_tread_focus);
                    treadText.setTextColor(getResources().getColor(R.color.detail_button_focus));
                }
                break;
            default:
                break;
        }

        focusIndex = curFocusPostion;
    }

    /**
     * Rebuilds the overlay from scratch: it removes all children, then re-adds exit and the row
     * chosen by showPraise and hideNext, creating each view only the first time it is needed. The
     * playedState argument is taken only while no vote is stored, so a vote survives later calls.
     * For example, after praising (state 0), a call passing -1 still shows the praised label.
     */
    public void setData(boolean showPraise, boolean hideNext,int playedState,String url) {
        if(this.playedState == -1){
            this.playedState = playedState;
        }
        focusIndex = 0;
        pendingIndex = 0;
        this.showPraise = showPraise;
        this.hideNext = hideNext;
        removeAllViews();

        // The exit layout params, including the top margin, are built only once, so later calls
        // with different showPraise or hideNext keep the first margin.
        if (exitButton == null) {
            exitButton = new TextView(getContext());
            exitButton.setGravity(Gravity.CENTER);
            exitButton.setText("退出视频");
            exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(30));
            exitButton.setTextColor(getResources().getColor(R.color.detail_button_focus));
            exitParams = new LayoutParams(ScreenScaler.scale(274), ScreenScaler.scale(112));
            exitParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            // Only the exit button is shown in this case, so it sits lower (304 scaled instead of
            // 248).
            if(!showPraise && hideNext){
                exitParams.topMargin = ScreenScaler.scale(304);
            }else{
                exitParams.topMargin = ScreenScaler.scale(248);
            }

        }

        // Focus styling is used because focusIndex was just reset to 0, the exit button.
        exitButton.setBackgroundResource(R.drawable.ic_exit_btn_focus);
        exitButton.setTextColor(getResources().getColor(R.color.detail_button_focus));
        exitButton.setId(exitId);

        exitButton.getPaint().setAntiAlias(true);
        addView(exitButton, exitParams);

        if (showPraise) {
            if (praiseLayout == null) {
                praiseLayout = new LinearLayout(getContext());
                praiseParams = new LayoutParams(ScreenScaler.scale(150), ScreenScaler.scale(112));
                // The negative top margin pulls the row 19 scaled pixels up into the exit button's
                // bottom edge. Praise lines up with exit's left edge and tread with its right
                // edge, each 150 wide under the 274-wide exit button.
                praiseParams.setMargins(0, ScreenScaler.scale(-19), 0, 0);
                praiseParams.addRule(RelativeLayout.BELOW, exitId);
                praiseParams.addRule(RelativeLayout.ALIGN_LEFT, exitId);

                praiseLayout.setOrientation(LinearLayout.HORIZONTAL);
                praiseLayout.setGravity(Gravity.CENTER);

                praiseIcon = new ImageView(getContext());
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ScreenScaler.scale(36), ScreenScaler.scale(36));
                praiseLayout.addView(praiseIcon, iconParams);

                praiseText = new TextView(getContext());
                praiseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(30));
                praiseText.getPaint().setAntiAlias(true);
                praiseLayout.addView(praiseText);
            }

            // Labels reflect the stored vote: 0 marks praise as done, 1 marks tread as done.
            if (this.playedState == 0) {
                praiseText.setText("已顶");
            } else {
                praiseText.setText("顶");
            }

            praiseText.setTextColor(getResources().getColor(R.color.detail_button_normal_70));
            praiseLayout.setBackgroundResource(R.drawable.ic_praise_btn_normal);
            praiseIcon.setBackgroundResource(R.drawable.ic_praise_normal);

            praiseLayout.setId(praiseId);
            addView(praiseLayout, praiseParams);

            if (treadLayout == null) {
                treadLayout = new LinearLayout(getContext());
                treadParams = new LayoutParams(ScreenScaler.scale(150), ScreenScaler.scale(112));
                treadParams.setMargins(0, ScreenScaler.scale(-19), 0, 0);
                treadParams.addRule(RelativeLayout.BELOW, exitId);
                treadParams.addRule(RelativeLayout.ALIGN_RIGHT, exitId);

                treadLayout.setOrientation(LinearLayout.HORIZONTAL);
                treadLayout.setGravity(Gravity.CENTER);

                treadIcon = new ImageView(getContext());
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ScreenScaler.scale(36), ScreenScaler.scale(36));
                treadLayout.addView(treadIcon, iconParams);

                treadText = new TextView(getContext());
                treadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(30));
                treadText.getPaint().setAntiAlias(true);
                treadLayout.addView(treadText);
            }

            if (this.playedState == 1) {
                treadText.setText("已踩");
            } else {
                treadText.setText("踩");
            }

            treadText.setTextColor(getResources().getColor(R.color.detail_button_normal_70));
            treadLayout.setBackgroundResource(R.drawable.ic_praise_btn_normal);
            treadIcon.setBackgroundResource(R.drawable.ic_tread_normal);
            addView(treadLayout, treadParams);
        } else {
            // With hideNext, nothing sits below exit, so focus can only stay on exit.
            if(!hideNext) {
                if (nextButton == null) {
                    nextButton = new TextView(getContext());
                    nextButton.setText("下一集");
                    nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(30));
                    nextButton.setGravity(Gravity.CENTER);
                    // Same size as the exit button and aligned with its left edge, so the two
                    // stack as equal-width buttons.
                    nextParams = new LayoutParams(ScreenScaler.scale(274), ScreenScaler.scale(112));
                    nextParams.setMargins(0, ScreenScaler.scale(-19), 0, 0);
                    nextParams.addRule(RelativeLayout.BELOW, exitId);
                    nextParams.addRule(RelativeLayout.ALIGN_LEFT, exitId);
                }

                nextButton.setTextColor(getResources().getColor(R.color.detail_button_normal_70));
                nextButton.setBackgroundResource(R.drawable.ic_exit_btn_normal);
                nextButton.getPaint().setAntiAlias(true);
                addView(nextButton, nextParams);
            }
        }

                // The QR block is added only for a non-empty url. A new ImageLoadView and caption
                // are made on every call, and the removeAllViews at the top of the next call drops
                // the old ones.
                Bitmap bitmap=null;
                if(!TextUtils.isEmpty(url)){
                    ImageLoadView qrCodeView = new  ImageLoadView(getContext());

                StatLogger.logDebug("----QRCodeUrl----DetailExitView----url----",url);
                // If QR generation throws WriterException, the image view is still added, just
                // without a bitmap, and the caption still shows.
                try {
                    bitmap= RequestHelper.getInstance().createMobileQrCode(url);
                    qrCodeView.setImageBitmap(bitmap);
                } catch (WriterException e) {
                    // 二维码生成失败时不显示图片
                }
                    // Positioned absolutely through margins: a 205-by-205 scaled square at (1061,
                    // 450), with its caption at (1057, 660) below.
                    RelativeLayout.LayoutParams qrCodeLayoutParams =new RelativeLayout.LayoutParams(ScreenScaler.scale(205),ScreenScaler.scale(205));
                    qrCodeLayoutParams.leftMargin = ScreenScaler.scale(1061);
                    qrCodeLayoutParams.topMargin = ScreenScaler.scale(450);
                    addView(qrCodeView,qrCodeLayoutParams);

                    TextView textView = new TextView(getContext());
                    textView.setText(getContext().getString(R.string.play_exit_qrcode));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(20));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(getContext().getResources().getColor(R.color.exit_page_eixt_focused));

                    RelativeLayout.LayoutParams textLayoutParams =  new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    textLayoutParams.leftMargin = ScreenScaler.scale(1057);
                    textLayoutParams.topMargin = ScreenScaler.scale(660);
                    addView(textView,textLayoutParams);

                }
    }



    /**
     * Same as focusPraise, but for the tread button at index 2.
     */
    public void focusTread() {
        if(showPraise && playedState == -1) {
            updateFocus(focusIndex,2);
            ActivityHelper.getInstance().handleRemoteKey("Enter");
        }
    }


    /**
     * Always allowed: focuses exit and hands an "Enter" remote key to ActivityHelper.
     */
    public void focusExit(){
        updateFocus(focusIndex,0);
        ActivityHelper.getInstance().handleRemoteKey("Enter");
    }


    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    /**
     * Acts only on key-down events, then always passes the event to the superclass and returns its
     * result.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if(event.getAction() == KeyEvent.ACTION_DOWN){
            int keyCode = event.getKeyCode();
            Log.i("tag","keyCode:" + keyCode);
            switch(keyCode){
                case KeyEvent.KEYCODE_DPAD_UP:
                    if(focusIndex != 0){
                        pendingIndex = 0;
                        updateFocus(focusIndex,pendingIndex);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down reaches index 1 in two cases. Without praise, only from exit and only
                    // when next is shown. With praise, only while no vote is stored, but from any
                    // index, so down on tread also lands on praise.
                    if (( !showPraise && (focusIndex == 0 && !hideNext)) || (showPraise && playedState == -1)) {
                        pendingIndex = 1;
                        updateFocus(focusIndex,pendingIndex);
                    }
                    break;
                // Left only moves tread to praise; right only moves praise to tread, and only when
                // the vote row exists.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if( focusIndex == 2){
                        pendingIndex = 1;
                        updateFocus(focusIndex,pendingIndex);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if( focusIndex == 1 && showPraise){
                        pendingIndex = 2;
                        updateFocus(focusIndex,pendingIndex);
                    }
                    break;
                // Center acts on the focused button. Exit calls onExit. Praise or tread records
                // the vote in playedState, updates its label, calls the listener and returns focus
                // to exit. With praise hidden, index 1 is next and calls onNext.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if(focusIndex == 0){
                        if(listener != null){
                            listener.onExit();
                        }
                    }else{
                        if(showPraise) {
                            if (focusIndex == 1) {
                                praiseText.setText("已顶");
                                playedState = 0;
                                if (listener != null) {
                                    listener.onPraise();
                                }
                            }

                            if (focusIndex == 2) {
                                treadText.setText("已踩");
                                playedState = 1;
                                if (listener != null) {
                                    listener.onTread();
                                }
                            }

                            pendingIndex = 0;
                            updateFocus(focusIndex,pendingIndex);

                        }else{
                            if (listener != null) {
                                listener.onNext();
                            }
                        }

                    }

                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Calls onNext once a next button has ever been created; the field keeps its view even after
     * later setData calls hide it.
     */
    public void notifyNext(){
        if(nextButton != null) {
            if (listener != null) {
                listener.onNext();
            }
        }
    }

}
