/*
 * Two-item panel: items holds leftItem at index 0 and rightItem at 1, and focusIndex says which
 * one is focused. D-pad left and right move focus between them. Center passes the focused item's
 * NewsItem to the listener set by setOnClickListener. setData fills the two items from the first
 * two list entries.
 */
package com.quadarix.baseView.pkSubject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.eagleapp.screen.R;
import com.quadarix.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class PkSubjectView extends RelativeLayout {
	
	private View rootView;
	
	private PkSubjectItem leftItem;
	private PkSubjectItem rightItem;
	
	/**
	 * Order is fixed by initView, with the left item at 0 and the right item at 1, matching
	 * focusIndex.
	 */
	private List items = new ArrayList();
	
	private int focusIndex = 0;
	/**
	 * The previous index, kept only so that item can be unfocused.
	 */
	private int lastFocusIndex = 0;
	
	private OnSubjectClickListener clickListener;
	
	private ArrayList subjectData;
	
	public PkSubjectView(Context context) {
		super(context);		
		initView();
	}
	
	public PkSubjectView(Context context, AttributeSet attrs){
        super(context, attrs);
        
        initView();
    }
    
    public PkSubjectView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        
        initView();
    }
    
    private void initView(){
    	rootView = LayoutInflater.from(getContext()).inflate(R.layout.pk_subject_view_layout, this, true);
    	
    	items.clear();
    	leftItem = (PkSubjectItem)rootView.findViewById(R.id.pk_subject_left_item);
    	rightItem = (PkSubjectItem)rootView.findViewById(R.id.pk_subject_right_item);
    	
    	items.add(leftItem);
    	items.add(rightItem);
    	// Matches the starting focusIndex of 0.
    	leftItem.setFocus(true);
    }
    
    /**
     * Moves focus back to the left item; if focus is already there, that item is simply focused
     * again.
     */
    public void refreshFocus(){
    	if (focusIndex != 0) {
			lastFocusIndex = focusIndex;
			focusIndex = 0;
			((PkSubjectItem) items.get(lastFocusIndex)).setFocus(false);
		}
		((PkSubjectItem) items.get(focusIndex)).setFocus(true);
    }
    
    public void setFocusIndex(int index) {
    	// Only the upper bound is checked, so an index of 2 or more is ignored. Passing the
    	// current index unfocuses and refocuses the same item.
    	if(index < items.size()) {
    		lastFocusIndex = focusIndex;
			focusIndex = index;
			((PkSubjectItem) items.get(lastFocusIndex)).setFocus(false);
			((PkSubjectItem) items.get(focusIndex)).setFocus(true);
    	}
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	boolean flag = false;
    	int code = event.getKeyCode();
    	// Key-ups are consumed without action. On other actions only left, right and center are
    	// handled, and any other key returns false.
    	if(event.getAction() != KeyEvent.ACTION_UP){
    		switch (code) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// At index 0, left changes nothing but is still consumed; right at index 1 behaves
				// the same way.
				if(focusIndex > 0) {
					lastFocusIndex = focusIndex;
					focusIndex--;
					((PkSubjectItem)items.get(lastFocusIndex)).setFocus(false);
					((PkSubjectItem)items.get(focusIndex)).setFocus(true);
				}
				flag = true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if(focusIndex < items.size()-1) {
					lastFocusIndex = focusIndex;
					focusIndex++;
					((PkSubjectItem)items.get(lastFocusIndex)).setFocus(false);
					((PkSubjectItem)items.get(focusIndex)).setFocus(true);
				}
				flag = true;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// clickListener is called without a null check, so it must be set before center
				// arrives. The data passed is null if setData never got two entries.
				if(focusIndex<items.size()){
					clickListener.onSubjectClick(((PkSubjectItem)items.get(focusIndex)).getData());
				}
				flag = true;
				break;
			default:
				break;
			}
    	}else{
    		flag = true;
    	}
    	return flag;
    }
    
    public int getFocusIndex() {
    	return this.focusIndex;
    }
    
    public ArrayList getSubjectData(){
    	return subjectData;
    }
    
    /**
     * The list is kept as given. With fewer than two entries both items keep their old data, and
     * entries past the second are ignored.
     */
    public void setData(ArrayList data) {
    	subjectData = data;
    	if(data != null && data.size()>1){
    		leftItem.setData((NewsItem)data.get(0));
    		rightItem.setData((NewsItem)data.get(1));
    	}
	}

    /**
     * True refocuses the item at focusIndex. False clears both items but leaves focusIndex, so a
     * later true restores the same side.
     */
    public void setFocus(boolean flag){
    	if(flag){
    		((PkSubjectItem)items.get(focusIndex)).setFocus(true);
    	}else{
    		leftItem.setFocus(false);
    		rightItem.setFocus(false);
    	}
    }
    
    /**
     * Takes an OnSubjectClickListener, so it overloads rather than replaces the View method of the
     * same name.
     */
    public void setOnClickListener(OnSubjectClickListener listener){
    	this.clickListener = listener;
    }

	public void setPkSubjectTextVisiable(boolean visiable) {
		// Acts only when both items were found in the inflated layout.
		if (leftItem != null && rightItem != null) {
			leftItem.setTextVisiable(visiable);
			rightItem.setTextVisiable(visiable);
		}
	}
}
