/*
 * An edit and delete button pair with one focus image that slides between them. slideMode moves
 * the image and records in focusClear which button is chosen. setFocus then either shows the image
 * and brightens that button's text, or hides the image and dims both texts.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class HistoryCollectEditView extends AbsoluteLayout {
	
    TextView editText;
    TextView deleteText;
    private ImageView focusImage;
    private ImageView editImage;
    private View contentView;
	private boolean focusClear;
	private boolean focused;
	private Context context;

    public HistoryCollectEditView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public HistoryCollectEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
    	LayoutInflater inflater = LayoutInflater.from(getContext());
    	// Inflated with no root, so layout_ attributes on the layout's root element are not
    	// applied when it is added here.
    	contentView = inflater.inflate(R.layout.view_history_collect_eidt, null);
    	addView(contentView);
        

        editText = (TextView) contentView.findViewById(R.id.text_edit);
        deleteText = (TextView) contentView.findViewById(R.id.text_delete);

        focusImage = (ImageView) contentView.findViewById(R.id.button_focus);
        editImage = (ImageView) contentView.findViewById(R.id.button_edit);

        Drawable selector = ToastManager.loadDrawable(PageNavigator.getContext(), R.drawable.btn_focus_9);
        focusImage.setBackgroundDrawable(selector);
    }
    

    /**
     * 滑动聚焦框
     * @param slideType 1 deleteButton   2 editButton
     */
    public void slideMode(int  slideType ) {
    	
    	// Type 1 offsets the image by editImage's right edge minus a scaled 95 and marks the
    	// delete button as chosen. Type 2 slides the image back to its layout position, and other
    	// values change nothing. Each slide lasts 30 ms.
    	switch (slideType) {
		case 1:
			focusClear = true;
			ViewPropertyAnimator.animate(focusImage)
            .setListener(new CollectEditColorListener(this))
            .setDuration(30)
            .translationX( editImage.getRight()-ScreenScaler.scaleSize(95) );
			
			
			break;
		case 2:
			focusClear = false;
			ViewPropertyAnimator.animate(focusImage)
            .setListener(new CollectEditSwapColorListener(this))
            .setDuration(30)
            .translationX(0);
			
			break;

		default:
			break;
		}

    }
    
    public boolean getIsFocus(){
    	return focused;
    }
    public boolean getIsFocusClear(){
    	return focusClear;
    }
    public void setFocus(boolean isFocus) {
    	this.focused = isFocus;
    	// Only the chosen button's text becomes opaque; the other text keeps its current color.
    	if (isFocus) {
            focusImage.setVisibility(View.VISIBLE);
            
            if (focusClear) {
                deleteText.setTextColor(0xffEFEFEF);
            } else {
            	editText.setTextColor(0xffEFEFEF);
            }
        } else {

            focusImage.setVisibility(View.INVISIBLE);
            // Both texts get the same color with alpha 0xb2, about 70 percent opacity.
            deleteText.setTextColor(0xb2efefef);
            editText.setTextColor(0xb2efefef);
            
        }
    }
    
}
