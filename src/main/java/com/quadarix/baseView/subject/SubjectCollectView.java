/*
 * Shows a collect icon whose image follows two flags: focused, and whether the item is in the
 * user's collect list. setData resets the flag and calls refreshCollectState, which reads the
 * collect list from RequestHelper when it is synced; otherwise it requests the list, and
 * CollectRefreshListener runs the refresh again on the reply. toggleCollect flips the flag, passes
 * it to RequestHelper, redraws and shows a toast. toCollectItem builds the CollectItem that
 * setData expects from a SubjectInfo.
 */
package com.quadarix.baseView.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.eagleapp.screen.R;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.CollectItem;
import com.quadarix.model.SubjectInfo;

import java.util.ArrayList;

public class SubjectCollectView extends AbsoluteLayout {

    /**
     * Per instance, so each view keeps its own collected flag.
     */
    private boolean isCollected = false;
	/**
	 * Static; set by toCollectItem from the subject type and read to choose which collect list to
	 * check.
	 */
	private static boolean isPkSubject = false;

    private boolean focused = false;
    private CollectItem itemData;

    private ImageView iconView;

    public SubjectCollectView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	initView();
    }

    public SubjectCollectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SubjectCollectView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
    	iconView = new ImageView(getContext());
    	iconView.setScaleType(ImageView.ScaleType.FIT_XY);
    	iconView.setImageResource(R.drawable.subject_collect_normal);
        // Fixed 100x96 icon at the origin, stretched to fill with FIT_XY.
        addView(iconView, new LayoutParams(100, 96, 0, 0));
    }


    private void updateIcon() {
    	if (focused) {
            // Four images cover the four focused and collected combinations.
            iconView.setImageResource(isCollected ? R.drawable.subject_collected_focus : R.drawable.subject_collect_focus);
    	} else {
            iconView.setImageResource(isCollected ? R.drawable.subject_collected_normal : R.drawable.subject_collect_normal);
    	}
    }

    private StateListener collectRefreshListener = new CollectRefreshListener(this);

    /**
     * Type 9 maps to "pksubject" and any other type maps to "subject"; contentType and linkType
     * copy that string. The remaining fields get empty or zero values.
     */
    public static CollectItem toCollectItem(SubjectInfo subjectItem){
         CollectItem collectItem = new CollectItem();
         collectItem.subjectId = subjectItem.id;
         collectItem.name = subjectItem.name;
         if(subjectItem.type==9){
        	 collectItem.type = "pksubject";
        	 isPkSubject = true;
         }else{
        	 collectItem.type = "subject";
        	 isPkSubject = false;
         }
         collectItem.sid = subjectItem.id;
         collectItem.title = subjectItem.name;
         collectItem.contentType = collectItem.linkType = collectItem.type;
         collectItem.imgUrl = subjectItem.image;
         collectItem.extra1 = subjectItem.extra1;
         collectItem.extra2 = subjectItem.extra2;
         collectItem.subtitle = "";
         collectItem.subtitle2 = "";
         collectItem.count = 0;
         collectItem.url = "";
         collectItem.position = 0;
         collectItem.source = "";
         collectItem.flagOne = false;
         collectItem.flagTwo = false;
         collectItem.label = "";
         collectItem.remark = "";
         collectItem.detail = "";
         collectItem.flagThree = false;
         collectItem.extraText = "";
         collectItem.rank = 0;
         collectItem.key = "";
         return collectItem;
    }

   /**refresh collect state by collect list information */
   final void refreshCollectState() {
	   RequestHelper helper = RequestHelper.getInstance();

	   // Until the list has synced, the icon stays as it is; the request's listener calls this
	   // method again when it answers.
	   if (helper.isCollectSynced()) {
		   ArrayList collectedIds;
		   if(!isPkSubject){
			   collectedIds = helper.getCollectRecords("subject");
		   }else{
			   collectedIds = helper.getCollectRecords("pksubject");
		   }

		   // a non-empty list without a match keeps the current state
		   if (collectedIds != null && !collectedIds.isEmpty()) {
			   for (Object id : collectedIds) {
				   // itemData must already be set here, and ids are compared as strings.
				   if(((String) id).equals(itemData.subjectId)) {
					   this.isCollected = true;
					   break;
				   }
			   }
		   } else {
			   this.isCollected = false;
		   }
		   updateIcon();
   	    } else {
   	    	helper.requestCollectList(false, collectRefreshListener);
	    }
   }

   /** toggle collect/disCollect */
   public void toggleCollect() {
	   // With no item set, the toggle does nothing.
	   if (itemData != null) {
		   isCollected = !isCollected;
           // The new state goes to RequestHelper twice, first through setCollectItem and then
           // through requestProgramCollect with no listener.
           RequestHelper.getInstance().setCollectItem(isCollected, itemData);
		RequestHelper.getInstance().requestProgramCollect(isCollected,itemData,null);

		   updateIcon();

		   // toast
	       String toastText = isCollected ? getResources().getString(R.string.subject_add_collect) : getResources().getString(R.string.subject_delete_collect);
	       ToastManager.getInstance().show(toastText, "", null, 0);
	   }
   }

   public void setData(CollectItem itemData) {
	   this.itemData = itemData;

	   // initial the collect status
	   isCollected = false;

	   // The icon changes here only when the list is already synced.
	   refreshCollectState();
   }

   public void setFocus(boolean focued) {
	   this.focused = focued;

	   // Redraws at once with the current collected flag.
	   updateIcon();
   }

}
