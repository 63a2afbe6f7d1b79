/*
 * Pages through subject lists with two PkSubjectView instances that take turns as the current and
 * the next page. Up or down changes currentIndex, clears item focus and posts a message to
 * PKSubjectScrollHandler, which calls animateSlide. The slide listener loads the new page into
 * nextView when the animation starts, and when it ends swaps the two views and clears sliding. The
 * handler and the listeners read and write currentIndex, the view fields, sliding and callback
 * directly. setData must supply ids and data before any key can move pages.
 */
package com.quadarix.baseView.subject;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;
import com.quadarix.baseView.pkSubject.OnSubjectClickListener;
import com.quadarix.baseView.pkSubject.PkSubjectView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.NewsItem;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PKSubjectScollView extends AbsoluteLayout {
	PKSubjectScrollCallback callback;
	private PkSubjectView firstPageView;
	private PkSubjectView secondPageView;
	PkSubjectView currentView,nextView,tempView;
	int currentIndex=0;
	private int slideOffset=0;
	boolean sliding=false;
	/**
	 * subjectIds orders the pages; dataByKey maps each id to that page's NewsItem list, and
	 * titlesByKey maps it to its title.
	 */
	private ArrayList subjectIds=new ArrayList();
	private Map dataByKey=new HashMap();
	private Map titlesByKey=new HashMap();
	public PKSubjectScollView(Context context) {
        super(context);
        initViews();
    }
    
    public PKSubjectScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
         initViews();
    }
    public PKSubjectScollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    
    /**
     * Linear search of the current page for an item with this sid; a missing id returns 0, the
     * same as a match on the first item.
     */
    private int findSubjectIndex(String subjectId)
    {
    	int targetIndex=0;
        ArrayList currentPageData = (ArrayList) dataByKey.get(this.subjectIds.get(currentIndex));
        for (int i = 0; i < currentPageData.size(); i++)
        {
            if (subjectId.equals(((NewsItem) currentPageData.get(i)).sid))
            {
                targetIndex = i;
                break;
            }
        }
        return targetIndex;
    }
    
	private void setViewTranslationY(View v,int y)
    {
    	 	// Zero duration makes this an instant jump, used to place the incoming page before it
    	 	// slides.
    	 	ViewPropertyAnimator.animate(v).translationY(y).setListener(null).setDuration(0).start();
    }
    
    private void animateViewTranslationY(View v,int y,Animator.AnimatorListener listener)
    {
    	ViewPropertyAnimator.
    	animate(v).translationY(y).
    	setListener(listener).setDuration(300).start();   
    }
    
    
    
    /**
     * sliding stays true until the listener's onAnimationEnd, so up and down stop changing pages
     * during the 300 ms slide. Sliding up puts the next page 360 scaled px below, and sliding down
     * puts it above; the current page moves by slideOffset and the next page moves to 0.
     */
    void animateSlide(boolean slideUp)
    {
    	sliding=true;
    	currentView.setPkSubjectTextVisiable(false);
    	if(slideUp==true)
    	{
    		setViewTranslationY(nextView,ScreenScaler.scaleY(360));
    		animateViewTranslationY(currentView,-slideOffset,null);
    		animateViewTranslationY(nextView,0,new PKSubjectSlideNextListener(this));	
    	}
    	else
    	{
    		setViewTranslationY(nextView,ScreenScaler.scaleY(-360));
    		animateViewTranslationY(currentView,slideOffset,null);
    		animateViewTranslationY(nextView,0,new PKSubjectSlidePrevListener(this));	
    	}
    }
	
    private void initViews()
    {
    	 LayoutInflater.from(getContext()).inflate(R.layout.view_pksubject_scroll, this, true);
    	 firstPageView=(PkSubjectView)findViewById(R.id.pksubject_view1);
    	 secondPageView=(PkSubjectView)findViewById(R.id.pksubject_view2);
    	 slideOffset=ScreenScaler.itemSpacing;
    	 currentView=firstPageView;
    	 nextView=secondPageView;
    	 currentIndex=0;
    	 // The second page starts offset by slideOffset so that only the first page is in place.
    	 setViewTranslationY(nextView, slideOffset);
    }
    
    private OnSubjectClickListener itemClickListener = new PKSubjectItemClickRelay(this); 
    
    private Handler handler = new PKSubjectScrollHandler(this);
    
    /**
     * Fills nextView from currentIndex, which the key handler has already moved, while newIndex
     * only goes to notifyPageChanged; an index out of range skips the data and only notifies.
     */
    final void setCurrentData(int newIndex)
    {
       if(currentIndex<subjectIds.size())
       {
    	   	nextView.setData((ArrayList) this.dataByKey.get(this.subjectIds.get(currentIndex)));
    	   	if(callback!=null)
    	   	callback.onTitleChanged((String) this.titlesByKey.get(this.subjectIds.get(currentIndex)));
    	   	nextView.setOnClickListener(itemClickListener);
       }
       notifyPageChanged(newIndex);
    }
    
    /**
     * Resets only the collections and the flags; the page views keep what they show.
     */
    public void clearData()
    {
        this.subjectIds.clear();
        this.titlesByKey.clear();
        this.dataByKey.clear();
        this.currentIndex=0;
        this.sliding=false;
    }

    
    public void notifyPageChanged(int newIndex)
    {
        if (callback != null)
        {
            // More pages exist when newIndex is below the last index. Example: 3 ids with index 1
            // gives true and index 2 gives false; an empty list gives false for index 0.
            if (newIndex < this.subjectIds.size() - 1)
            {
                callback.onHasMoreChanged(true);
            }
            else
           {
                callback.onHasMoreChanged(false);
            }
        }
        if (callback != null)
        {
            callback.onPageChanged(newIndex);
        }
    }
    public void setData(int currentIndex2, ArrayList subjectIds, Map dataByKey, Map titlesByKey)
    {
        // The incoming collections are copied into this view's own list and maps, so later changes
        // by the caller are not seen here.
        this.currentIndex = currentIndex2;
        if (this.subjectIds != null)
        {
            this.subjectIds.clear();
            this.subjectIds.addAll(subjectIds);
        }
        if (this.dataByKey != null)
        {
            this.dataByKey.clear();
            this.dataByKey.putAll(dataByKey);
        }
        if (this.titlesByKey != null)
        {
            this.titlesByKey.clear();
            this.titlesByKey.putAll(titlesByKey);
        }
        if (this.currentIndex < this.subjectIds.size())
        {
            this.currentView.setData((ArrayList) this.dataByKey.get(this.subjectIds.get(this.currentIndex)));
            if (this.callback != null)
            {
                this.callback.onTitleChanged((String) this.titlesByKey.get(this.subjectIds.get(this.currentIndex)));
            }
        }
        this.currentView.setOnClickListener(itemClickListener);
        notifyPageChanged(currentIndex2);
    }
    
    public void focusSubject(String subjectId, int numberOrder)
    {
        int targetIndex = numberOrder;
        // An empty subjectId selects numberOrder directly; any other id is searched for on the
        // current page.
        if (!"".equals(subjectId))
        {
            targetIndex = findSubjectIndex(subjectId);
        }
        if (this.currentView != null)
        {
            this.currentView.setFocusIndex(targetIndex);
        }
    }
    
    public boolean isFirstPage()
    {
    	return currentIndex==0;
    }
    
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		boolean handled = true;
		Message msg;
		// while sliding, up/down fall through to the current page view
		switch (event.getKeyCode())
		{
			case KeyEvent.KEYCODE_DPAD_DOWN:
		        if(this.sliding==false)
		        {
			        // True only when a later page exists. Example: with 3 ids, index 1 moves to 2,
			        // while at index 2 the key is returned unhandled.
			        if(currentIndex<=subjectIds.size()-2)
			        {
			        	currentIndex++;
			        	setItemFocus(false);
			            msg=new Message();
			            msg.what=1;
			            // The slide starts 100 ms later on the handler; message 1 slides forward
			            // and message 2 slides back.
			            handler.sendMessageDelayed(msg, 100);
			        }
			        else
			        {
			        	handled=false;
			        }
			        break;
		        }
			case KeyEvent.KEYCODE_DPAD_UP:
		        if(this.sliding==false)
		        {
		        	if(currentIndex>=1)
			        {
			        	currentIndex--;
			        	setItemFocus(false);
			            msg=new Message();
			            msg.what=2;
			            handler.sendMessageDelayed(msg, 100);
		        	}
			    	else
			        {
			    		handled=false;
			        }
			    	break;
		        }
			case KeyEvent.KEYCODE_DPAD_LEFT:
		        // Left, right and center go to the current page; when it declines, control falls
		        // into the following cases and ends at default, which returns false.
		        if(currentView!=null&&currentView.dispatchKeyEvent(event)==true)
			        {
			        	break;
			        }
			case KeyEvent.KEYCODE_DPAD_RIGHT:
		        if(currentView!=null&&currentView.dispatchKeyEvent(event)==true)
		        {
		        	break;
		        }
			case KeyEvent.KEYCODE_DPAD_CENTER:
	        	if(currentView!=null&&currentView.dispatchKeyEvent(event)==true)
		        {
		        	break;
		        }
			default:
				handled=false;
			break;

		}
		return handled;
	}
	
	public int getItemFocusIndex ()
    {
        if (this.currentView != null)
        {
            return this.currentView.getFocusIndex();
        }
        else
        {
            return 0;
        }
    }
	
	 /**
	  * Returns null when there is no current page.
	  */
	 public ArrayList getItemListDatta()
	    {
	        if (this.currentView != null)
	        {
	            return this.currentView.getSubjectData();
	        }
	        else
	        {
	            return null;
	        }
	    }
	 
	 public void setCallBack(PKSubjectScrollCallback callBack)
	    {
	        this.callback = callBack;
	    }
	 public void setItemFocus (boolean isFocused)
	    {
	        if (this.currentView != null)
	        {
	            this.currentView.setFocus(isFocused);
	        }
	    }
}
