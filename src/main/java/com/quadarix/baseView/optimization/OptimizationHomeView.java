/*
 * Shows three tool entries as images and opens a full-size page for the focused one inside
 * toolLayout. focusIndex, from 0 to 2, picks the entry. With no page open, D-pad left and right
 * move it and the center key opens that entry's page, which is built on first use and then kept
 * for reuse. While a page is visible, keys go to it or are swallowed. Back either closes the page
 * or, if the page reports it is running, raises a prompt whose answer OptimizationHomeListener
 * applies. setCallBcak must be called before any page opens or the entries return, because
 * callback is used without a null check.
 */
package com.quadarix.baseView.optimization;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.PromptDialog;
import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.baseView.SourceSortView;
import com.quadarix.module.optimization.OptimizationCallback;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;

public class OptimizationHomeView extends AbsoluteLayout{
    
    /**
     * Holds the tool pages; addPageView adds each page here the first time it is opened.
     */
    private AbsoluteLayout toolLayout;
    private ImageView networkDiagnosisImage;
    private ImageView sourceOptimizeImage;
    private ImageView networkSpeedImage;
    
    /**
     * One params object, built on first use and shared by every page added, so each page fills the
     * layout.
     */
    private RelativeLayout.LayoutParams pageLayoutParams = null;
    
    /**
     * 0代表网络诊断，1代表视频源优化，2代表网络测速
     */
    int focusIndex = -1;
    
    /**
     * Each page stays null until its entry is first opened; every key handler checks for null
     * before testing visibility.
     */
    NetworkDiagnosisView networkDiagnosisView;
    SourceSortView sourceOptimizeView;
    NetworkSpeedView networkSpeedView;
        
    private OptimizationCallback callback = null;
    
    /**
     * Built on the first prompt and reused for every later one.
     */
    private PromptDialog exitDialog = null;
        
    /**
     * True while the three entry images are shown; only setPageVisiable changes it.
     */
    private boolean pageVisible = true;
    
    public OptimizationHomeView(Context context) {
        super(context);
        initView();
    }

    /**
     * Listener shared by every prompt; it reads focusIndex at the moment the prompt is answered.
     */
    private PromptDialogSelectListener dialogListener = new OptimizationHomeListener(this);
    
    /**
     * Adds the page hidden, full size and scaled by ScreenScaler; each caller then sets it visible
     * itself.
     */
    private void addPageView(View view){
        if(pageLayoutParams == null){
            pageLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        view.setLayoutParams(pageLayoutParams);
        ScreenScaler.getInstance(PageNavigator.getContext()).scaleView(view);
        view.setVisibility(View.INVISIBLE);
        toolLayout.addView(view);
    }
    
    /**
     * When the source page is visible, the key goes to it and its result is returned. A visible
     * diagnosis or speed page swallows the key. With no page open, focus steps left, for example
     * from 2 to 1, and stays put at 0.
     */
    private boolean onLeftKey(KeyEvent event) {
        boolean flag = true;
        if(sourceOptimizeView != null && sourceOptimizeView.getVisibility() == View.VISIBLE){
            flag = sourceOptimizeView.dispatchKeyEvent(event);
        }else if((networkDiagnosisView != null && networkDiagnosisView.getVisibility() == View.VISIBLE)){

        }else if((networkSpeedView != null && networkSpeedView.getVisibility() == View.VISIBLE)){

        }else{
            if(focusIndex == 2){
                focusIndex--;
                setFocus(focusIndex);
            }else if(focusIndex == 1){
                focusIndex--;
                setFocus(focusIndex);
            }
        }
        return flag;
    }

    /**
     * Mirrors onLeftKey: with no page open, focus steps right from 0 to 1 to 2 and stops at 2.
     */
    private boolean onRightKey(KeyEvent event) {
        boolean flag = true;
        if(sourceOptimizeView != null && sourceOptimizeView.getVisibility() == View.VISIBLE){
            flag = sourceOptimizeView.dispatchKeyEvent(event);
        }else if((networkDiagnosisView != null && networkDiagnosisView.getVisibility() == View.VISIBLE)){

        }else if((networkSpeedView != null && networkSpeedView.getVisibility() == View.VISIBLE)){

        }else{
            if(focusIndex == 0){
                focusIndex++;
                setFocus(focusIndex);
            }else if(focusIndex == 1){
                focusIndex++;
                setFocus(focusIndex);
            }
        }
        return flag;
    }
    
    /**
     * Acts on the page that focusIndex names. A running page gets the exit prompt instead of
     * closing, and a stopped page is closed and the entries shown again. Back is always consumed,
     * even when nothing changes, as for focus 0 or 1 with no page open.
     */
    private boolean onBackKey(KeyEvent event) {
        switch (focusIndex) {
        case 0:
            if(networkDiagnosisView != null && networkDiagnosisView.getVisibility() == View.VISIBLE){
                if(networkDiagnosisView.getIsRunning()){
                    showExitDialog();
                }else{
                    networkDiagnosisView.stop();
                    networkDiagnosisView.setVisibility(View.INVISIBLE);
                    setPageVisiable(true);
                }
            }
            break;
        case 1:
            if(sourceOptimizeView != null && sourceOptimizeView.getVisibility() == View.VISIBLE){
                if(sourceOptimizeView.getIsRunning()){
                    showExitDialog();
                }else{
                    // Here the order is reset but the page stays open; it closes only on a back
                    // where getCanUp returns false.
                    if(sourceOptimizeView.getCanUp()){
                        sourceOptimizeView.resetOrder();
                    }else{
                        sourceOptimizeView.resetOrder();
                        sourceOptimizeView.setVisibility(View.INVISIBLE);
                        setPageVisiable(true);
                    }
                }
            }
            break;
        case 2:
            if(networkSpeedView != null && networkSpeedView.getVisibility()==View.VISIBLE){
                if(networkSpeedView.getIsRunning()){
                    showExitDialog();
                }else{
                    networkSpeedView.finish();
                    networkSpeedView.setVisibility(View.INVISIBLE);
                    setPageVisiable(true);
                }
            }else{
                // With focus on entry 2 and no page open, back sends the highlight to entry 0.
                focusIndex = 0;
                setFocus(focusIndex);
            }
            break;
        default:
            break;
        }
        return true;
    }
    
    /**
     * Inflates into this view, finds the layout and the three images, and highlights entry 0. No
     * page or callback is touched, so construction works before setCallBcak.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_optimizationhome, this);
        toolLayout = (AbsoluteLayout)findViewById(R.id.optimization_tool_layout);
        networkDiagnosisImage = (ImageView)findViewById(R.id.optimazationhome_image_networkdiagnosis);
        sourceOptimizeImage = (ImageView)findViewById(R.id.optimazationhome_image_sourceoptimazation);
        networkSpeedImage = (ImageView)findViewById(R.id.optimazationhome_image_networkspeed);
        focusIndex = 0;
        setFocus(focusIndex);
    }

    /**
     * A visible source or diagnosis page gets the key, and a visible speed page swallows it.
     * Otherwise the focused entry's page is opened: the entries are hidden, the index is reported
     * to StatLogger, and the matching callback method is called.
     */
    private boolean onEnterKey(KeyEvent event) {
        boolean flag = true;
        if(sourceOptimizeView != null && sourceOptimizeView.getVisibility() == View.VISIBLE){
            flag = sourceOptimizeView.dispatchKeyEvent(event);
        }else if(networkDiagnosisView != null && networkDiagnosisView.getVisibility() == View.VISIBLE){
            flag = networkDiagnosisView.dispatchKeyEvent(event);
        }else if((networkSpeedView != null && networkSpeedView.getVisibility() == View.VISIBLE)){
            
        }else{
            StatLogger.logDebug("TAG", "focus = "+focusIndex);
            switch (focusIndex) {
            case 0:
                // Entry 0 goes through showDiagnosisPage, which also starts the page.
                showDiagnosisPage();
                break;
            case 1:
                StatLogger.getInstance().reportHomeOptimization(1);
                setPageVisiable(false);
                if(sourceOptimizeView == null){
                    sourceOptimizeView = new SourceSortView(getContext());
                    addPageView(sourceOptimizeView);
                }
                // The context is set from PageNavigator on every opening, not only when the page
                // is built.
                sourceOptimizeView.setContext(PageNavigator.getContext());
                sourceOptimizeView.setVisibility(View.VISIBLE);
                callback.onSourceOptimizeShown();
                break;
            case 2:
                StatLogger.getInstance().reportHomeOptimization(2);
                setPageVisiable(false);
                if(networkSpeedView == null){
                    networkSpeedView = new NetworkSpeedView(getContext());
                    addPageView(networkSpeedView);
                }
                networkSpeedView.setVisibility(View.VISIBLE);
                // The speed page is started each time it opens; the source page gets no start call
                // here.
                networkSpeedView.start();
                callback.onSpeedShown();
                break;
            default:
                break;
            }
        }
        return flag;
    }

    /**
     * Picks the question from focusIndex; an index outside 0 to 2 leaves the message empty. The
     * listener is set again before each show.
     */
    private void showExitDialog(){
        String msg = "";
        switch (focusIndex) {
        case 0:
            msg = "确定退出网络诊断?";
            break;
        case 1:
            msg = "确定退出视频源优化?";
            break;
        case 2:
            msg = "确定退出网络测速?";
            break;
        default:
            break;
        }
        if(exitDialog == null){
            exitDialog = new PromptDialog(PageNavigator.getContext());
        }
        exitDialog.showPrompt(msg, "", 5);
        exitDialog.setListener(dialogListener);
        exitDialog.show();
    }
    
    
    
    /**
     * Only a visible source page receives up; in every other state up is consumed with no effect.
     */
    private boolean onUpKey(KeyEvent event) {
        boolean flag = true;
        if(sourceOptimizeView != null && sourceOptimizeView.getVisibility() == View.VISIBLE){
            flag = sourceOptimizeView.dispatchKeyEvent(event);
        }else if((networkDiagnosisView != null && networkDiagnosisView.getVisibility() == View.VISIBLE)){

        }else if((networkSpeedView != null && networkSpeedView.getVisibility() == View.VISIBLE)){

        }else{

        }
        return flag;
    }

    /**
     * Same routing as onUpKey: only a visible source page sees down.
     */
    private boolean onDownKey(KeyEvent event) {
        boolean flag = true;
        if(sourceOptimizeView != null && sourceOptimizeView.getVisibility() == View.VISIBLE){
            flag = sourceOptimizeView.dispatchKeyEvent(event);
        }else if((networkDiagnosisView != null && networkDiagnosisView.getVisibility() == View.VISIBLE)){

        }else if((networkSpeedView != null && networkSpeedView.getVisibility() == View.VISIBLE)){

        }else{

        }
        return flag;
    }

    /**
     * Only the entry at index gets its focus drawable and the other two get their default; any
     * index outside 0 to 2 leaves the images as they are.
     */
    private void setFocus(int index){
        switch (index) {
        case 0:
            networkDiagnosisImage.setImageResource(R.drawable.settings_btn_wangluozhenduan_focus);
            sourceOptimizeImage.setImageResource(R.drawable.settings_btn_shipinyun_default);
            networkSpeedImage.setImageResource(R.drawable.settings_btn_wangluocesui_default);
            break;
        case 1:
            networkDiagnosisImage.setImageResource(R.drawable.settings_btn_wangluozhenduan_default);
            sourceOptimizeImage.setImageResource(R.drawable.settings_btn_shipinyun_focus);
            networkSpeedImage.setImageResource(R.drawable.settings_btn_wangluocesui_default);
            break;
        case 2:
            networkDiagnosisImage.setImageResource(R.drawable.settings_btn_wangluozhenduan_default);
            sourceOptimizeImage.setImageResource(R.drawable.settings_btn_shipinyun_default);
            networkSpeedImage.setImageResource(R.drawable.settings_btn_wangluocesui_focus);
            break;
        default:
            break;
        }
    }
    
    /**
     * Also records the flag that getPageVisiable returns. Showing the entries calls
     * callback.onHomeShown, while hiding them calls nothing.
     */
    final void setPageVisiable(boolean isVisible){
        pageVisible = isVisible;
        if(isVisible){
            networkDiagnosisImage.setVisibility(View.VISIBLE);
            sourceOptimizeImage.setVisibility(View.VISIBLE);
            networkSpeedImage.setVisibility(View.VISIBLE);
            callback.onHomeShown();
        }else{
            networkDiagnosisImage.setVisibility(View.INVISIBLE);
            sourceOptimizeImage.setVisibility(View.INVISIBLE);
            networkSpeedImage.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Moves only the highlight back to entry 0; open pages are left as they are.
     */
    public void resetFocus(){
        focusIndex = 0;
        setFocus(focusIndex);
    }
    
    /**
     * Used by onEnterKey for entry 0. It leaves focusIndex unchanged, so back closes this page
     * only while focusIndex is 0.
     */
    public void showDiagnosisPage(){
        StatLogger.getInstance().reportHomeOptimization(0);
        setPageVisiable(false);
        if(networkDiagnosisView == null){
            networkDiagnosisView = new NetworkDiagnosisView(getContext());
            addPageView(networkDiagnosisView);
        }
        networkDiagnosisView.setVisibility(View.VISIBLE);
        networkDiagnosisView.start();
        callback.onDiagnosisShown();
    }
    
    /**
     * Shows the speed page, moves focus to entry 2 so back can close it, and calls start. It sends
     * no stat report and no callback.
     */
    public void showSpeedPage(){
        setPageVisiable(false);
        focusIndex = 2;
        setFocus(focusIndex);
        if(networkSpeedView == null){
            networkSpeedView = new NetworkSpeedView(getContext());
            addPageView(networkSpeedView);
        }
        networkSpeedView.setVisibility(View.VISIBLE);
        networkSpeedView.start();
    }
    
    /**
     * Every event other than a key-down is consumed here, so key-ups never reach a page. Key codes
     * not listed return false, so a parent can handle them.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN){
            return true;
        }

        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            return onLeftKey(event);
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            return onRightKey(event);
        case KeyEvent.KEYCODE_DPAD_CENTER:
            return onEnterKey(event);
        case KeyEvent.KEYCODE_BACK:
            return onBackKey(event);
        case KeyEvent.KEYCODE_DPAD_UP:
            return onUpKey(event);
        case KeyEvent.KEYCODE_DPAD_DOWN:
            return onDownKey(event);
        default:
            return false;
        }
    }
    
    /**
     * True while the three entries are shown, false while a page covers them.
     */
    public boolean getPageVisiable(){
        return pageVisible;
    }
    
    /**
     * Must be set before any page opens or back closes one.
     */
    public void setCallBcak(OptimizationCallback callback){
        this.callback = callback;
    }
}
