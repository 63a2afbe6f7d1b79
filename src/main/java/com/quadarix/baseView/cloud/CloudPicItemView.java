/*
 * Shows one grid cell of a cloud picture listing, made from an inflated layout that holds either a
 * folder icon with a display name or a picture thumbnail, chosen per item in setData. The cell
 * lays out its single child at a size multiplied by the ScreenScaler factor. setFocus scales the
 * frame up or back with a 100 ms property animation. The background image appears only after the
 * grow animation ends and is hidden at once when focus is lost. A bitmap posted to handler with
 * what 999 replaces the picture.
 */
package com.quadarix.baseView.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.a.d;
import com.baidu.a.i;
import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class CloudPicItemView extends ViewGroup {
     ImageView picView;
    /**
     * Mirrors only the last argument given to setFocus and is read back by getFocus; it does not
     * follow Android view focus.
     */
    boolean focused = false;
    private TextView folderName;
    private Context context;
    private View frame;
    private ImageView backgroundView;
    private ImageView folderIcon;
    i cloudDir;
    private d itemData;
    private Drawable folderDrawable = null;


    /**
     * Field initializers run after super(context), so getResources() is usable here; every
     * instance decodes its own copy of the placeholder.
     */
    private Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_default);

    /**
     * Built with no Looper argument, the handler is bound to the thread that constructs the view,
     * so a bitmap sent from any thread is set on that thread. A message with a null obj leaves the
     * current picture in place.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 999:
				if(msg.obj !=null){
				picView.setImageBitmap((Bitmap) msg.obj);
				}
                    break;
            }
        }
    };

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Fires when the grow animation started by setFocus(true) finishes, so the background
            // shows only once the frame is enlarged.
            setBackgroundVisible(true);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * INVISIBLE, unlike GONE, keeps the background's space in the layout, so toggling it does not
     * shift the other views.
     */
    final void setBackgroundVisible(boolean visible) {
        if (visible) {
            backgroundView.setVisibility(VISIBLE);
        } else {
            backgroundView.setVisibility(INVISIBLE);
        }
    }

    public CloudPicItemView(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }



    private void initViews() {
        // Inflating with a null parent drops the layout params of the XML root; the child receives
        // its params from the addView call below instead.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_cloud_pic_item, null);
        this.frame = rootView.findViewById(R.id.screamFrame);
        this.backgroundView = (ImageView) rootView.findViewById(R.id.view_cloud_video_background);
        this.picView = (ImageView) rootView.findViewById(R.id.view_cloud_video_pic);
        this.folderIcon = (ImageView) rootView.findViewById(R.id.view_cloud_folder);
        this.folderName = (TextView) rootView.findViewById(R.id.folder_name);

        // Starts unhighlighted; only a finished focus animation shows the background.
        setBackgroundVisible(false);
        // onLayout casts each child's params to RelativeLayout.LayoutParams, so any child added
        // here must carry that type or layout throws ClassCastException. These params have zero
        // margins, so the child sits in the top-left corner.
        addView(rootView, new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        folderDrawable = context.getResources().getDrawable(R.drawable.view_cloud_folder);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            int height = child.getMeasuredHeight();
            int width = child.getMeasuredWidth();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child.getLayoutParams();
            // Margins and measured size are all multiplied by the same scale. Example: zero
            // margins, a child measured at 200 by 100 and a scale of 1.5 give bounds (0, 0, 300,
            // 150).
            child.layout((int) (lp.leftMargin * ScreenScaler.getInstance(context).getScale()),
                    (int) (lp.topMargin * ScreenScaler.getInstance(context).getScale()),
                    (int) ((lp.leftMargin + width) * ScreenScaler.getInstance(context).getScale()),
                    (int) ((lp.topMargin + height) * ScreenScaler.getInstance(context).getScale())
            );
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The cell takes the full size the parent offers and hands the same specs to its child.
        setMeasuredDimension(width, height);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }



    /**
     * Null hides the whole cell with GONE. Otherwise the f flag picks between folder mode, which
     * shows the icon and the display name for path a, and picture mode, which shows the thumbnail.
     */
    public void setData(d data_) {
        this.itemData = data_;
        if (data_ != null) {
            setVisibility(VISIBLE);
            if (data_.f) {
                picView.setVisibility(View.INVISIBLE);
                folderIcon.setVisibility(View.VISIBLE);
                folderName.setVisibility(View.VISIBLE);
                folderName.setText(CloudManager.getInstance(context).getDisplayName(data_.a));
            } else {
                picView.setVisibility(View.VISIBLE);
                folderIcon.setVisibility(View.INVISIBLE);
                folderName.setVisibility(View.INVISIBLE);
                // The placeholder is set before the request so a reused cell does not keep showing
                // the previous item's picture while the new thumbnail loads.
                picView.setImageBitmap(defaultBitmap);

                // PlayerCallback receives this view, and the request is keyed by the item's path
                // a.
                CloudManager.getInstance(context).loadThumbnail(data_.a,new PlayerCallback(this));
            }
        }else {
            setVisibility(GONE);
        }
    }



    public void setFocus(boolean hasFocus) {
        // Stops any view Animation on frame so it cannot combine with the property animation
        // started below.
        frame.clearAnimation();
        focused = hasFocus;
        if (hasFocus) {
            // Grows the frame by fixed factors over 100 ms, and animatorListener shows the
            // background when it ends.
            ViewPropertyAnimator.animate(frame).scaleX(1.14F).scaleY(1.1491935F).setListener(animatorListener)
                    .setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        } else {
            // Clearing the listener keeps the end of the shrink from showing the background again,
            // and the background is hidden right away rather than after the 100 ms.
            ViewPropertyAnimator.animate(frame).scaleX(1.0f).scaleY(1.0f)
                    .setListener(null).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            setBackgroundVisible(false);
        }
    }

    public boolean getFocus() {
        return focused;
    }

    /**
     * Returns the last value passed to setData, which may be null.
     */
    public d getItemData(){
        return this.itemData;
    }
}
