/*
 * Shows one grid cell of a cloud video listing: either a folder icon with a scrolling folder name,
 * or a thumbnail with the file name and a size label, chosen per item in setData. The single
 * inflated child is laid out at a size multiplied by the ScreenScaler factor. setFocus scales the
 * frame over 100 ms, passes focus to whichever marquee is visible, and turns on the highlight
 * (text colors and background) only when the grow animation ends. setData asks CloudManager for a
 * thumbnail, and the result is posted through handler so the bitmap is set on the thread that
 * built the view.
 */
package com.quadarix.baseView.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.quadarix.baseCtrl.MarqueeText;
import com.quadarix.helper.ScreenScaler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class CloudVideoItemView extends ViewGroup {
    /**
     * Holds only the last argument given to setFocus; getFocus returns it.
     */
    boolean focused = false;
    ImageView picView;
    private View frame;
    private ImageView backgroundView;
    private ImageView folderIcon;
    private TextView sizeView;
    private String label = "";
    private MarqueeText nameView;
    private MarqueeText folderNameView;
    private Context context;
    i cloudDir;
    private d itemData;
    private final int itemType = 1;


    /**
     * Decoded per instance during field initialization, after super(context) has made
     * getResources() available.
     */
    private Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.view_cloud_video_default);

    /**
     * Bound to the constructing thread's Looper because no Looper is passed in, so the callback
     * below can post to it from any thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 999:
                    // Code 999 is what the thumbnail callback in setData sends, with the bitmap
                    // passed to success as obj.
                    picView.setImageBitmap((Bitmap) msg.obj);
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
            // Highlighting waits for the end of the grow animation from setFocus(true), so text
            // colors and background change once the frame is enlarged.
            setHighlighted(true);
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
     * Switches the name and size text between two fixed colors and toggles the background; the
     * folder name's color is never changed here.
     */
    final void setHighlighted(boolean z) {
        if (z) {
            nameView.setTextColor(-1052689);
            sizeView.setTextColor(-1052689);
            backgroundView.setVisibility(View.VISIBLE);
        } else {
            nameView.setTextColor(-2131759121);
            sizeView.setTextColor(-2131759121);
            backgroundView.setVisibility(View.INVISIBLE);
        }
    }

    public CloudVideoItemView(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        // A null parent drops the XML root's layout params, so the child's params come only from
        // the addView call below.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_cloud_video_item, null);
        this.frame = rootView.findViewById(R.id.screamFrame);
        this.backgroundView = (ImageView) rootView.findViewById(R.id.view_cloud_video_background);
        this.picView = (ImageView) rootView.findViewById(R.id.view_cloud_video_pic);
        this.folderIcon = (ImageView) rootView.findViewById(R.id.view_cloud_folder);
        this.nameView = (MarqueeText) rootView.findViewById(R.id.view_cloud_video_name);
        this.sizeView = (TextView) rootView.findViewById(R.id.view_cloud_video_size);
        this.folderNameView = (MarqueeText) rootView.findViewById(R.id.view_cloud_folder_name);

        // Starts in the unfocused look, matching focused being false.
        setHighlighted(false);
        // onLayout casts each child's params to RelativeLayout.LayoutParams, so every child must
        // carry that type. Zero margins put the child in the top-left corner.
        addView(rootView, new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            int height = child.getMeasuredHeight();
            int width = child.getMeasuredWidth();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child.getLayoutParams();
            // Margins and measured size share one scale factor. Example: zero margins, a measured
            // size of 240 by 160 and a scale of 0.5 give bounds (0, 0, 120, 80).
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
        // The cell claims the whole size offered by the parent and measures its child with the
        // same specs.
        setMeasuredDimension(width, height);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }



    /**
     * Null hides the cell with GONE. Otherwise the f flag selects folder mode or file mode, and
     * each mode sets the visibility of all five child views so a reused cell never shows parts of
     * the previous mode.
     */
    public void setData(d data_) {

        this.itemData = data_;
        if (data_ != null) {
            setVisibility(VISIBLE);
            if (data_.f) {
                folderNameView.setText(CloudManager.getInstance(context).getDisplayName(data_.a));
                folderNameView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.INVISIBLE);
                sizeView.setVisibility(View.INVISIBLE);
                picView.setVisibility(View.INVISIBLE);
                folderIcon.setVisibility(View.VISIBLE);

            } else {
                nameView.setText(CloudManager.getInstance(context).getDisplayName(data_.a));
                // The label uses M only above 1048576. Example: 5242880 gives "5M", and exactly
                // 1048576 falls to the K branch as "1024K".
                if (data_.e > 1024 * 1024) {
                    sizeView.setText(data_.e / (1024 * 1024) + "M");
                } else {
                    sizeView.setText(data_.e / 1024 + "K");
                }
                nameView.setVisibility(View.VISIBLE);
                sizeView.setVisibility(View.VISIBLE);
                picView.setVisibility(View.VISIBLE);
                folderIcon.setVisibility(View.INVISIBLE);
                folderNameView.setVisibility(View.INVISIBLE);
                // The placeholder replaces any previous thumbnail before the new request, so a
                // reused cell never shows another item's picture.
                picView.setImageBitmap(defaultBitmap);

                CloudManager.getInstance(context).loadThumbnail(data_.a, new CallbackInterface() {
                    @Override
                    public void success(Object obj) {
                        // A thumbnail that arrives after the view was given another item is dropped.
                        if (itemData != data_)
                            return;
                        // Posting through handler moves the bitmap onto the view's thread,
                        // whatever thread success runs on.
                        Message msg = handler.obtainMessage();
                        msg.what = 999;
                        msg.obj = obj;
                        handler.sendMessage(msg);
                    }
                    @Override
                    public void error(String error) {
                    }
                });
            }
        } else {
            setVisibility(GONE);
        }
    }
    
    
    
    
    
    public void setFocus(boolean hasFocus) {
        frame.clearAnimation();
        focused = hasFocus;
        // Focus goes to the folder name when it is visible and otherwise to the file name, so only
        // the marquee on screen reacts.
        if (folderNameView.getVisibility() == VISIBLE) {
            folderNameView.setFocus(hasFocus);
        } else {
            nameView.setFocus(focused);
        }

        if (hasFocus) {
            // Grows the frame by fixed factors over 100 ms, and animatorListener applies the
            // highlight at the end.
            ViewPropertyAnimator.animate(frame).scaleX(1.144186F).scaleY(1.1129032F).setListener(animatorListener)
                    .setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        } else {
            // The listener is cleared so the shrink's end cannot re-highlight, and the highlight
            // is removed immediately instead of after the animation.
            ViewPropertyAnimator.animate(frame).scaleX(1.0f).scaleY(1.0f)
                    .setListener(null).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            setHighlighted(false);
        }
    }

    public boolean getFocus() {
        return focused;
    }

    /**
     * Returns the last value given to setData, possibly null.
     */
    public d getItemData(){
        return this.itemData;
    }
}
