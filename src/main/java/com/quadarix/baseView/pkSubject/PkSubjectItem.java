/*
 * Base for one side of a two-item panel: it stores a NewsItem, shows its title and description,
 * and switches text colours and a focus frame. The view fields start null and are filled by a
 * subclass override of initViews. Every constructor calls initViews, so the override runs before
 * any field initializer of the subclass.
 */
package com.quadarix.baseView.pkSubject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.model.NewsItem;

public class PkSubjectItem extends RelativeLayout {

    public TextView titleView;
    public TextView descView;
    public ImageView focusView;
    public ImageLoadView imageView;
    public ImageView maskView;
    public boolean focused;
    public NewsItem data;

    public PkSubjectItem(Context context) {
        super(context);
        initViews();
    }

    public PkSubjectItem(Context context, AttributeSet attrs){
        super(context, attrs);
        
        initViews();
    }
    
    public PkSubjectItem(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        
        initViews();
    }

    /**
     * Empty here; subclasses inflate their layout and set the view fields.
     */
    public void initViews() {
    }

    public NewsItem getData() {
        return data;
    }
    
    public boolean getFocus() {
        return focused;
    }

    /**
     * Returns at once on null data, or while imageView is still null, so the earlier data and text
     * stay in place.
     */
    public void setData(NewsItem data) {
        if (data == null || imageView == null) {
            return;
        }
        this.data = data;
        this.titleView.setText(data.title);
        this.descView.setText(data.description);
    }

    /**
     * focused is set before any view is touched, so getFocus reports the request even if a view
     * call throws. Any exception is caught and dropped.
     */
    public void setFocus(boolean focus) {
        try {
            focused = focus;
            if (focus) {
                this.focusView.setVisibility(View.VISIBLE);
                this.titleView.setTextColor(this.getResources().getColor(R.color.white_100));
                this.descView.setTextColor(this.getResources().getColor(R.color.white_70));
            } else {
                this.focusView.setVisibility(View.INVISIBLE);
                this.titleView.setTextColor(this.getResources().getColor(R.color.white_70));
                this.descView.setTextColor(this.getResources().getColor(R.color.white_50));
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * INVISIBLE keeps the space the two texts take, so the layout does not shift.
     */
    public void setTextVisiable(boolean visiable) {
        if(visiable) {
            titleView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
        }else {
            titleView.setVisibility(View.INVISIBLE);
            descView.setVisibility(View.INVISIBLE);
        }
    }
}
