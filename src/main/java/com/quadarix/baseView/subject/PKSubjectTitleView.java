/*
 * Inflates a title bar with four text fields: a main title, a small title, the current page number
 * and the page total, each set through its own setter.
 */
package com.quadarix.baseView.subject;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;

public class PKSubjectTitleView extends AbsoluteLayout  {
	private TextView mainTitle;
	private TextView littleTitle;
	private TextView currentPage;
	private TextView allPage;
	public PKSubjectTitleView(Context context) {
        super(context);
        initViews();
    }
    
    public PKSubjectTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
         initViews();
    }
    public PKSubjectTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    private void initViews()
    {
    	 LayoutInflater.from(getContext()).inflate(R.layout.view_pksubject_title, this, true);
    	 mainTitle=(TextView)findViewById(R.id.pksubject_titleview_miantitle);
    	 littleTitle=(TextView)findViewById(R.id.pksubject_titleview_littletitle);
    	 currentPage=(TextView)findViewById(R.id.pksubject_titleview_currentpage);
    	 allPage=(TextView)findViewById(R.id.pksubject_titleview_allpage);  	 
    }
    public void setTitles(String mainTitleString,String allPageString)
    {
    	mainTitle.setText(mainTitleString);
    	allPage.setText(allPageString);
    }
    public void setCurrentPage(int  currentPageNum)
    {
    	// The number is joined to a string so that the String overload of setText is used; setText
    	// with an int would treat the number as a resource id.
    	currentPage.setText(""+currentPageNum);
    }
   public void setLittleTitle(String titleOne)
    {
    	// A null or empty title leaves the previous text in place.
    	if(!TextUtils.isEmpty(titleOne))
    	littleTitle.setText(titleOne);
    }
}
