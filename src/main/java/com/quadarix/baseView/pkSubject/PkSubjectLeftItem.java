/*
 * Left side of the pk panel. It inflates its own layout, binds the base class view fields and
 * registers with FocusHelper. It loads the image with a left-side placeholder and adds a
 * FocusHelper highlight while focused. It measures itself to the full spec size and places each
 * child at its margins and size multiplied by the ScreenScaler scale.
 */
package com.quadarix.baseView.pkSubject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.FocusHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.NewsItem;

public class PkSubjectLeftItem extends PkSubjectItem {

    public PkSubjectLeftItem(Context context) {
        super(context);
    }

    public PkSubjectLeftItem(Context context,AttributeSet attrs){
        super(context, attrs);
    }
    
    public PkSubjectLeftItem(Context context,AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
    
    @Override
    public void initViews() {
        super.initViews();
        // Inflated with no parent, so layout attributes on the XML root are dropped; the params
        // passed to addView set the child's size instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pk_subject_left_item_layout, null);
        this.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        titleView = (TextView) view.findViewById(R.id.pk_subject_left_item_name);
        descView = (TextView) view.findViewById(R.id.pk_subject_left_item_dec);
        focusView = (ImageView) view.findViewById(R.id.pk_subject_left_item_focus);
        imageView = (ImageLoadView) view.findViewById(R.id.pk_subject_left_item_img);
        maskView = (ImageView) view.findViewById(R.id.pk_subject_left_mask);
        // Registered here, before setFocus can ask FocusHelper to highlight or unhighlight this
        // view.
        FocusHelper.register(this);
    }

    @Override
    public boolean getFocus() {
        return super.getFocus();
    }

    /**
     * Places each child from its margins and measured size, all multiplied by the scale; the
     * bounds passed in are ignored. The child added in initViews has zero margins, so with a scale
     * of 1.5 and a 200 by 100 measured child it lands at 0,0,300,150.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child.getLayoutParams();
            child.layout((int) (lp.leftMargin * ScreenScaler.getInstance(getContext()).getScale()),
                    (int) (lp.topMargin * ScreenScaler.getInstance(getContext()).getScale()),
                    (int) ((childWidth + lp.leftMargin) * ScreenScaler.getInstance(getContext()).getScale()),
                    (int) ((childHeight + lp.topMargin) * ScreenScaler.getInstance(getContext()).getScale()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super's result is replaced by the spec sizes whatever the mode, so an AT_MOST spec of
        // 400 still reports 400. Children are then measured again with the same specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setData(NewsItem data) {
        // super sets the texts; the image is loaded here only for non-null data.
        super.setData(data);
        if (data == null) {
            return;
        }
        imageView.loadPlaceholder(data.imageUrl, R.drawable.channel_topic_pk_default_left);
    }
    @Override
    public void setFocus(boolean focus) {
        // super sets focused, the text colours and the frame, then FocusHelper adds or removes the
        // highlight on this view.
        super.setFocus(focus);
        if (focus) {
            FocusHelper.highlight(this);
        }else{
            FocusHelper.unhighlight(this);
        }
    }
}
