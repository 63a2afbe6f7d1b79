/*
 * A row on the messages screen that shows one FavoriteItem: a type icon with a label, an image, an
 * optional image caption, a title, the content and a relative age. setData sets up widths,
 * margins, texts and image loading for types 1 to 7, and returns early for any other type. Types 3
 * and 4 are system notices: they get a wider image and a lower title, show no caption or content
 * line, and cannot be focused. setTime supplies the reference clock that formatRelativeTime
 * measures ages against, so it must come before setData for the age to use it. setFocus and
 * setItemVisibility read the stored data and type so they leave system notices untouched.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.FavoriteItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageItemView extends AbsoluteLayout {

	public MessageItemView(Context context) {
		super(context);
		// Assigned before initViews, which inflates the layout with this field.
		this.context = context;
		initViews();
	}
	
	public MessageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public MessageItemView(Context context, AttributeSet attrs, int defStyles) {
		super(context, attrs, defStyles);
		this.context = context;
		initViews();
	}
	
	private Context context;
	
	private TextView iconTitle = null;
	private TextView imageTitle = null;
	private TextView itemTitle = null;
	private TextView itemUpdate = null;
	private TextView itemTime = null;
	
	private ImageLoadView image = null;
	
	/**
	 * The default "" cannot be parsed, so every age comes out empty until setTime is called.
	 */
	private String time = "";
	
	private SimpleDateFormat timeFormat;
	
	// 格式化展示时间
	private String formatRelativeTime(String dateTime) {
		String formatTime = "";
		
		try {
			// Both strings must match yyyy-MM-dd HH:mm:ss; a parse failure is caught and yields
			// "".
			Date current = timeFormat.parse(time);
			Date date = timeFormat.parse(dateTime);
			
			long differTime = current.getTime() - date.getTime();
			// A creation time equal to or later than the reference time is shown as "刚刚" rather
			// than as a negative age.
			if (differTime <= 0) {
				formatTime = "刚刚";
			} else {
				long seconds = differTime / 1000;
				if (seconds < 60) {
					formatTime = String.format("%d秒前", seconds);
				} else if (seconds >= 60 && seconds < 60 * 60) {
					formatTime = String.format("%d分钟前", seconds / 60);
				} else if (seconds >= 60 * 60 && seconds < 60 * 60 * 24) {
					// Example: a difference of 5400 s falls in the hour range and gives 5400 /
					// 3600 = 1, shown as 1 hour; a difference of 90 s gives 1 minute.
					formatTime = String.format("%d小时前", seconds / (60 * 60));
				} else {
					formatTime = String.format("%d天前", seconds / (60 * 60 * 24));
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return formatTime;
	}
	
	private void initViews() {		
		View ctrl = LayoutInflater.from(context).inflate(R.layout.view_message_item,this,true);
		
		iconTitle = (TextView)ctrl.findViewById(R.id.msgItem_iconTitle);
		imageTitle = (TextView)ctrl.findViewById(R.id.msgItem_imageTitle);
		itemTitle = (TextView)ctrl.findViewById(R.id.msgItem_itemTitle);
		itemUpdate = (TextView)ctrl.findViewById(R.id.msgItem_itemUpdate);
		itemTime = (TextView)ctrl.findViewById(R.id.msgItem_itemTime);
		
		image = (ImageLoadView)ctrl.findViewById(R.id.msgItem_image);
		
		timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
	
	private FavoriteItem data = new FavoriteItem();
	
	public FavoriteItem getData()
	{
		return data;
	}
	
	private boolean focusEnabled = true;
	
	/**
	 * Stays -1 until setData runs, and setItemVisibility treats that as a non-system item.
	 */
	private int type = -1;
	
	public boolean getFocusEnabled() {
		return focusEnabled;
	}
	
	/**
	 * item must be non-null, because its type is read straight away.
	 */
	public void setData(FavoriteItem item) {
		data = item;
		focusEnabled = true;
		
		type = item.type;
		
		// The cast assumes the image sits in a RelativeLayout inside view_message_item; the width
		// starts at the scaled 68 and becomes 166 for system notices.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)image.getLayoutParams();
		lp.width = ScreenScaler.scaleSize(68);
		
		if (item.type == 3 || item.type == 4) {
			lp.width = ScreenScaler.scaleSize(166);
		} 
		image.setLayoutParams(lp);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)itemTitle.getLayoutParams();
		params.topMargin = ScreenScaler.scaleSize(38);
		
		if (item.type == 3 || item.type == 4) {
			params.topMargin = ScreenScaler.scaleSize(58);
		} 
		itemTitle.setLayoutParams(params);
		
		String iconTitleText = "";
		String imageTitleText = "";
		int drawableId = R.drawable.icon_msg_tv;
		// The caption and content line are made visible again first, because this row may have
		// shown a system notice before.
		imageTitle.setVisibility(android.view.View.VISIBLE);
		itemUpdate.setVisibility(android.view.View.VISIBLE);
		
		switch (item.type) {
		// TV新剧
		case 1:
			drawableId = R.drawable.icon_msg_tv;
			iconTitleText = this.getResources().getString(R.string.message_iconTitle_tv);
			imageTitleText = this.getResources().getString(R.string.message_imgTitle_tv);
			image.loadPlaceholder(item.icon, ToastManager.getDefaultPosterRes());
			break;
		// 软件更新
		case 2:
			drawableId = R.drawable.icon_msg_update;
			iconTitleText = this.getResources().getString(R.string.message_iconTitle_update);
			imageTitleText = this.getResources().getString(R.string.message_imgTitle_update);
			image.setBackgroundResource(R.drawable.msg_update);
			break;
		// 系统消息
		case 3: case 4:
			drawableId = R.drawable.icon_msg_system;
			this.focusEnabled = false;
			iconTitleText = this.getResources().getString(R.string.message_iconTitle_system);
			image.loadPlaceholder("", R.drawable.msg_system);
			imageTitle.setVisibility(android.view.View.GONE);
			itemUpdate.setVisibility(android.view.View.GONE);
			break;
		// 预约到达
		case 5:
			drawableId = R.drawable.icon_msg_order;
			iconTitleText = this.getResources().getString(R.string.message_iconTitle_order);
			imageTitleText = this.getResources().getString(R.string.message_imgTitle_order);
			image.setSrc(item.icon);
			break;
    	   // 专属频道
        case 6:
            drawableId = R.drawable.icon_msg_zy;
            iconTitleText = this.getResources().getString(R.string.message_iconTitle_zy);
            imageTitleText = this.getResources().getString(R.string.message_imgTitle_zy);
            image.loadPlaceholder(item.icon, ToastManager.getDefaultPosterRes());
            break;
    	// 个性标签    	 
    	case 7: 
    		drawableId = R.drawable.icon_msg_tag;     
            iconTitleText = this.getResources().getString(R.string.message_iconTitle_tag);
            imageTitleText = this.getResources().getString(R.string.message_imgTitle_tag);
            image.loadPlaceholder(item.icon, ToastManager.getDefaultPosterRes());
            break;
    	 default:
    		// An unknown type returns before any text is set, so the row keeps its previous texts
    		// but already has the new widths, margins, data and focus flag.
    		return;
		}

		itemTitle.setText(item.title);
		itemUpdate.setText(item.content);
		
		itemTime.setText(formatRelativeTime(item.createTime));
		
		imageTitle.setText(imageTitleText);
		
		iconTitle.setText(iconTitleText);
		Drawable drawable = this.getResources().getDrawable(drawableId);
		// setCompoundDrawables draws with the drawable's bounds as given, so they are first set
		// from its minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		iconTitle.setCompoundDrawables(drawable, null,null,null);
	}
	
	public void setFocus(boolean focus) {
		// Uses the stored data; before setData, this reads the default FavoriteItem created with
		// the field.
		if (data.type == 3 || data.type == 4) {
			return;
		}
		
		if (focus == true) {
			imageTitle.setBackgroundResource(R.color.color_message_imgTitle_focus);
			// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so 32 and 26 are raw pixels, not scaled sizes.
			imageTitle.setTextSize(0, 32);
		} else if (focus == false){
			imageTitle.setBackgroundResource(R.color.color_message_imgTitle_normal);
			imageTitle.setTextSize(0, 26);
		}
	}
	
	public void setItemVisibility(int visibility) {
		iconTitle.setVisibility(visibility);
		
		if (type != 3 && type != 4) {
			imageTitle.setVisibility(visibility);
			itemUpdate.setVisibility(visibility);
		}
		
		itemTitle.setVisibility(visibility);
		itemTime.setVisibility(visibility);
		image.setVisibility(visibility);
	}
	
	public void setTime(String time) {
		this.time = time;
	}
}
