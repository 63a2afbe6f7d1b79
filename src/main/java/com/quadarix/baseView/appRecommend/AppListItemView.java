/*
 * Renders one app entry in a list as a rounded logo, a title and a corner subscript whose
 * background shows the app's install status. bindData, reached through setData, fills these views
 * from an AppDetail, or resets them to the placeholder icon and empty text for null or any other
 * ProgramItem type. setFocus scales the inner base layout between 1.0 and 1.2 over 100 ms and
 * passes the focus to the title. When that animation ends, ListItemAnimationListener reads the
 * shared focused flag to pick the title text size.
 */
package com.quadarix.baseView.appRecommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.ListItemView;
import com.quadarix.baseCtrl.RoundImageLoadView;
import com.quadarix.baseCtrl.MarqueeText;
import com.quadarix.helper.ScaleAnimationBuilder;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.AppDetail;
import com.quadarix.model.ProgramItem;
import com.belravex.api.MoreTvCore;
import com.belravex.api.appdownload.AppManager;

public class AppListItemView extends AbsoluteLayout implements ListItemView {

    private AppManager statusManager;
    private View subscriptView;
    private RoundImageLoadView logoView;
    TextView titleView;
    boolean focused;
    private View  baseLayout;
    private Animation.AnimationListener focusAnimationListener = new ListItemAnimationListener(this);

    public AppListItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        // Obtains the app manager for this context and attaches a status listener that holds this
        // view.
        statusManager = MoreTvCore.getAppManager(context);
        statusManager.setListener(new ItemStatusListener(this));

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the returned view is this layout and the lookups below search
        // its new children.
        View floatView = inflater.inflate(R.layout.view_app_list_item, this, true);

        // Children may draw outside these bounds, so the base layout's 1.2x focus scale is not
        // clipped.
        setClipChildren(false);

        subscriptView = floatView.findViewById(R.id.app_subscript);
        logoView = (RoundImageLoadView) floatView.findViewById(R.id.app_logo);
        logoView.setRound(8);
        titleView = (TextView) floatView.findViewById(R.id.app_title);
        baseLayout = floatView.findViewById(R.id.base_layout);

    }

    /**
     * TO_UPDATE and LATEST each get their own subscript drawable, and any other status clears it.
     * versionCode must parse as an int: Integer.parseInt throws NumberFormatException on null or
     * non-numeric text.
     */
    private void updateSubscript(String packageName, String versionCode) {
        switch (statusManager.checkStatus(packageName, Integer.parseInt(versionCode))) {
            case TO_UPDATE:
                subscriptView.setBackgroundResource(R.drawable.subscript_gengxin);
                break;
            case LATEST:
                subscriptView.setBackgroundResource(R.drawable.subscript_yizhuang);
                break;
            default : subscriptView.setBackgroundDrawable(null); // clear background
        }
    }

    public void bindData(ProgramItem data) {
        // Null data also drops the focus flag and any running scale animation, so a reused view
        // starts unfocused at normal size.
        if (data == null) {
            focused = false;
            baseLayout.clearAnimation();
            titleView.setText("");
            logoView.loadPlaceholder(null, R.drawable.app_icon_null);
            subscriptView.setBackgroundDrawable(null);
        } else if (data instanceof AppDetail) {
            AppDetail appData = (AppDetail) data;
            if (appData != null) {
                titleView.setText(String.valueOf(appData.title));
                logoView.loadPlaceholder(appData.iconUrl, R.drawable.app_icon_null);
                updateSubscript(appData.packageName, appData.versionCode);
            } else {
                titleView.setText("");
                logoView.loadPlaceholder(null, R.drawable.app_icon_null);
                subscriptView.setBackgroundDrawable(null);
            }
        } else {
            titleView.setText("");
            logoView.loadPlaceholder(null, R.drawable.app_icon_null);
            subscriptView.setBackgroundDrawable(null);
        }
    }

    // ListItemView Implementation
    public void setDefaultBg(String str) {
    }

    public void setSelectedState(boolean b) {
    }

    @Override
    public void setFocus(boolean focus) {
        // A repeated call with the same state is ignored, so the animation does not restart. The
        // cast requires the layout's title view to be a MarqueeText.
        if (focused == focus) return;
        ((MarqueeText)titleView).setFocus(focus);

        focused = focus;
        // Growing keeps its last frame through fillAfter. Shrinking does not keep its end state,
        // so the view falls back to its unscaled layout.
        if (focus) {
            ScaleAnimationBuilder.from(baseLayout)
                    .setFromX(1.0f)
                    .setFromY(1.0f)
                    .setToX(1.2f)
                    .setToY(1.2f)
                    .setPivotX(0.5f)
                    .setPivotY(0.5f)
                    .setDuration(100)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(focusAnimationListener)
                    .setFillAfter(true).start();
        } else {
            ScaleAnimationBuilder.from(baseLayout)
                    .setFromX(1.2f)
                    .setFromY(1.2f)
                    .setToX(1.0f)
                    .setToY(1.0f)
                    .setPivotX(0.5f)
                    .setPivotY(0.5f)
                    .setDuration(100)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(focusAnimationListener)
                    .setFillAfter(false).start();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the parent's measurement with a fixed 288 by 216 design size converted by
        // ScreenScaler, whatever the specs ask.
        setMeasuredDimension(ScreenScaler.scale(288), ScreenScaler.scale(216));
    }

    @Override
    public void setData(Object data) {
        // The cast throws ClassCastException if data is not a ProgramItem; null passes through to
        // bindData's reset branch.
        bindData((ProgramItem) data);
    }
}
