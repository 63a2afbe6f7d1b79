/*
 * Shows a column of up to six small season items, with one large item drawn in place of the
 * focused slot. setData binds a slice of the list, and up or down keys move focus within that
 * slice by moving the large item along bigItemYs. Items above the focus sit at upperItemYs and
 * items below it at lowerItemYs, which leaves room for the large item. Center compares the focused
 * sid with the keyword: a match calls the callback, otherwise a message with what 4 goes to the
 * activity handler. setData and setActivityContext must be called before keys arrive.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramQuarter;

import java.util.ArrayList;

/**
 * 多季结果页面的第一阶焦点
 */
public class MultiseasonSeasonList extends AbsoluteLayout {
	/**
	 * Slot i shows itemList[startIndex + i]; the slot under focus is hidden while the large item
	 * covers it.
	 */
	private ArrayList smallItems = new ArrayList();  //含有6个子View
	private int focusIndex = 0;
	/**
	 * Focus before the latest move; the update methods use it to show that slot again.
	 */
	private int lastIndex = 0;
	private MultiseasonResultBigItem bigItem;
	/**
	 * Number of slots bound by setData; it bounds focus movement.
	 */
	private int visibleCount = 0;
	private ItemEnterListener callback;
	/**
	 * The sid that counts as the current item when center is pressed.
	 */
	private String keyword = "";
	private ArrayList itemList;
	private int startIndex;
	private Handler activityHandler;

	/**
	 * Unscaled y per slot, scaled by ScreenScaler on use; e.g. with focus at slot 1, the large
	 * item sits at 83, slot 0 at 22 (upper) and slot 2 at 280 (lower).
	 */
	private int [] bigItemYs = {0, 83, 166,249, 332, 415};
	//第一阶焦点时6个View的位置
	private int [] upperItemYs = {22,105,188,271,354, 529};
	//下移一位，中间位置空出一个
	private int [] lowerItemYs = {22,197,280,363,446,529};

	public MultiseasonSeasonList(Context context) {
		super(context);
		initItems();
	}

	/**
	 * 初始化子View
	 */
	private void initItems(){
		// With attach set to true, inflate returns this view, so the loop collects its
		// MultiseasonResultItemView children in layout order.
		ViewGroup v = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.view_multiseason_page_list, this, true);
		for(int i = 0; i < v.getChildCount(); i++){
			View item = v.getChildAt(i);
			if(item instanceof MultiseasonResultItemView){
				smallItems.add((MultiseasonResultItemView)item);
			}
		}
		bigItem = (MultiseasonResultBigItem)findViewById(R.id.multiseason_result_big_item_id);


	}

	/** 焦点下移一位，子View更新数据，相应的View的位置需要调整 */
	private void updateFocusDown(){
		// The large item moves to the new slot; the slot just left, if it is not the first or last
		// visible one, returns to its upper y because it now lies above the focus.
		if((focusIndex <= visibleCount - 1)){
			LayoutParams bigParams = (LayoutParams)bigItem.getLayoutParams();
			bigParams.y = ScreenScaler.scale(bigItemYs[focusIndex]);
			bigItem.setLayoutParams(bigParams);
			if(lastIndex !=0  && lastIndex != visibleCount - 1 ){
				LayoutParams param = (LayoutParams)((MultiseasonResultItemView) smallItems.get(lastIndex)).getLayoutParams();
				param.y = ScreenScaler.scale(upperItemYs[lastIndex]);
				((MultiseasonResultItemView) smallItems.get(lastIndex)).setLayoutParams(param);
				((MultiseasonResultItemView) smallItems.get(lastIndex)).setVisibility(VISIBLE);
			}else{
				((MultiseasonResultItemView) smallItems.get(lastIndex)).setVisibility(VISIBLE);
			}
			((MultiseasonResultItemView) smallItems.get(focusIndex)).setVisibility(INVISIBLE);
			bigItem.setItem((ProgramQuarter)itemList.get(startIndex + focusIndex));
		}
	}

	/** 焦点上移一位，子View更新数据，相应的View的位置需要调整 */
	private void updateFocusUp(){
		// The newly focused slot, if it is in the middle, is moved to its lower y and hidden; the
		// slot just left is shown again.
		if( (focusIndex >= 0)){
			LayoutParams bigParams = (LayoutParams)bigItem.getLayoutParams();
			bigParams.y = ScreenScaler.scale(bigItemYs[focusIndex]);
			bigItem.setLayoutParams(bigParams);
			if(focusIndex !=0 && focusIndex != visibleCount - 1 ){
				LayoutParams param = (LayoutParams)((MultiseasonResultItemView) smallItems.get(focusIndex)).getLayoutParams();
				param.y = ScreenScaler.scale(lowerItemYs[focusIndex]);
				((MultiseasonResultItemView) smallItems.get(focusIndex)).setLayoutParams(param);
				((MultiseasonResultItemView) smallItems.get(focusIndex)).setVisibility(INVISIBLE);
			}else{
				((MultiseasonResultItemView) smallItems.get(focusIndex)).setVisibility(INVISIBLE);
			}
			((MultiseasonResultItemView) smallItems.get(lastIndex)).setVisibility(VISIBLE);
			bigItem.setItem((ProgramQuarter)itemList.get(startIndex + focusIndex));
		}
	}

	/**
	 * 设置数据，给子View赋值
	 */
	public void setData(int firstPos, int lastPos, ArrayList list){
		// Binds list[firstPos..lastPos] inclusive; e.g. 10 to 13 gives visibleCount 4, and slots 4
		// and 5 are hidden. The current focusIndex is kept, so it must be below visibleCount.
		itemList = list;
		startIndex = firstPos;
		visibleCount = lastPos - firstPos + 1;
		for(int i = 0; i < (lastPos - firstPos + 1); i++){
			if(i == focusIndex){
				((MultiseasonResultItemView)smallItems.get(i)).setVisibility(INVISIBLE);
			}else{
				((MultiseasonResultItemView)smallItems.get(i)).setVisibility(VISIBLE);
			}
			((MultiseasonResultItemView)smallItems.get(i)).setItem((ProgramQuarter)list.get(i + firstPos));
		}

		for(int i = lastPos - firstPos + 1; i < 6; i++){
			((MultiseasonResultItemView)smallItems.get(i)).setVisibility(INVISIBLE);
		}

		bigItem.setItem((ProgramQuarter)list.get(focusIndex + firstPos));
	}

	public void setCallback(ItemEnterListener listener, String keyword){
		callback = listener;
		this.keyword = keyword;
	}

	/** 恢复焦点位置：isTop 为 true 时焦点回到第一个，否则回到最后一个 */
	public void resetFocus(boolean isTop){
		((MultiseasonResultItemView)smallItems.get(focusIndex)).setVisibility(VISIBLE);
		// The top branch lays out the visible slots at lower y; the bottom branch focuses slot 5
		// and places all six slots at upper y, whatever visibleCount is.
		if(isTop){
			focusIndex = 0;
			LayoutParams params = (LayoutParams)bigItem.getLayoutParams();
			params.y = ScreenScaler.scale(bigItemYs[0]);
			bigItem.setLayoutParams(params);

			for(int i = 0; i < visibleCount; i++) {
				LayoutParams param = (LayoutParams) ((MultiseasonResultItemView)smallItems.get(i)).getLayoutParams();
				param.y = ScreenScaler.scale(lowerItemYs[i]);
				((MultiseasonResultItemView)smallItems.get(i)).setLayoutParams(param);
				if(i == focusIndex){
					((MultiseasonResultItemView)smallItems.get(i)).setVisibility(INVISIBLE);
				}
			}
		}else{
			focusIndex = 5;
			LayoutParams params = (LayoutParams)bigItem.getLayoutParams();
			params.y = ScreenScaler.scale(bigItemYs[5]);
			bigItem.setLayoutParams(params);
			for(int i = 0; i < 6; i++) {
				LayoutParams param = (LayoutParams) ((MultiseasonResultItemView)smallItems.get(i)).getLayoutParams();
				param.y = ScreenScaler.scale(upperItemYs[i]);
				((MultiseasonResultItemView)smallItems.get(i)).setLayoutParams(param);
				if(i == focusIndex){
					((MultiseasonResultItemView)smallItems.get(i)).setVisibility(INVISIBLE);
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// At either edge the key is not consumed, which returns false so a parent can take it;
		// center acts only on ACTION_DOWN.
		if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
			if(focusIndex + 1 < visibleCount){
				lastIndex = focusIndex;
				focusIndex++;
				updateFocusDown();
				result = true;
			}
		}else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
			if( focusIndex - 1 >= 0 ){
				lastIndex = focusIndex;
				focusIndex--;
				updateFocusUp();
				result = true;
			}
		} else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
			if((event.getAction() == KeyEvent.ACTION_DOWN)){
				// An unset or empty list leaves center unhandled.
				if(itemList == null || itemList.isEmpty()) return result;
				PlayParams info = new PlayParams();
				info.extra = "";
				Handler context = activityHandler;
				info.sid = ((ProgramQuarter)itemList.get(focusIndex + startIndex)).sid;
				String code = ((ProgramQuarter)itemList.get(focusIndex + startIndex)).sid;

				// A non-empty sid equal to the keyword calls the callback; any other sid is posted
				// as PlayParams in a message with what 4 to activityHandler.
				boolean isCurrent = !TextUtils.isEmpty(code) && code.equals(keyword);
				if(isCurrent){
					if(callback != null){
						callback.onEnterPressed();
					}
				}else {
					Message m = context.obtainMessage(4, info);
					context.sendMessage(m);
				}
				result = true;
			}
		}

		return result;
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	public void setActivityContext(Handler context){
		activityHandler = context;
	}

	/** 确定第一阶焦点，相应的View的位置需要调整 */
	public void setBigItemPosition(int index){
		// Jumps focus to a slot; e.g. index 2 puts the large item at 166, slots 0 and 1 at 22 and
		// 105, slot 2 GONE, and later slots from 280 on. Layout params are rewritten only when y
		// differs.
		focusIndex = index;
		LayoutParams bigParams = (LayoutParams)bigItem.getLayoutParams();
		bigParams.y = ScreenScaler.scale(bigItemYs[focusIndex]);
		bigItem.setLayoutParams(bigParams);

		for(int i = 0 ; i < focusIndex; i++){
			LayoutParams param = (LayoutParams)((MultiseasonResultItemView) smallItems.get(i)).getLayoutParams();
			if(param.y != ScreenScaler.scale(upperItemYs[i])){
				param.y = ScreenScaler.scale(upperItemYs[i]);
				((MultiseasonResultItemView) smallItems.get(i)).setLayoutParams(param);
			}
		}
		((MultiseasonResultItemView) smallItems.get(focusIndex)).setVisibility(GONE);

		if(focusIndex < visibleCount - 1){
			for(int i = focusIndex + 1; i < visibleCount; i++){
				LayoutParams param = (LayoutParams)((MultiseasonResultItemView) smallItems.get(i)).getLayoutParams();
				if(param.y != ScreenScaler.scale(lowerItemYs[i])){
					param.y = ScreenScaler.scale(lowerItemYs[i]);
					((MultiseasonResultItemView) smallItems.get(i)).setLayoutParams(param);
				}
			}
		}

	}

	/**
	 * Shows or hides the large item's focus visual.
	 */
	public void setFocus(boolean focus){
		bigItem.setFocusVisible(focus);
	}
}
