/*
 * Shows a numeric score as text plus a row of star images, and hides itself when the score is
 * missing, zero or unparseable. setScore is the entry point: it normalizes the string, writes it
 * to the text view, parses it to a float and hands that to setScoreValue. setScoreValue walks this
 * layout's children and picks a full, half or empty star drawable for each ImageView among them.
 * The view starts hidden and becomes visible only after a successful parse.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;

public class ExitPagePosterScoreView extends AbsoluteLayout
{

    private View rootView;

    private TextView scoreText;
    
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * constructor's context here.
     */
    protected ScreenScaler scale = ScreenScaler.getInstance( this.getContext());

    public ExitPagePosterScoreView(Context context){
        super(context);
        initViews();
    }

    public ExitPagePosterScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        Context context = this.getContext();

        // Inflating with attachToRoot true returns this layout itself, so rootView is this view;
        // its visibility hides the whole score, and the children iterated in setScoreValue are the
        // inflated ones.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_exit_page_poster_score, this,true);
        scoreText = (TextView)rootView.findViewById(R.id.view_exit_page_poster_score_text);
        
        rootView.setVisibility(INVISIBLE);
    }

    // Child 0 is skipped; each following star covers two score points.
    private void setScoreValue(float value)
    {
    	// s is not reset per star: a star with i*2 <= value leaves it unchanged, and it stays full
    	// because the lower stars were full. For 7.0 and five stars, stars 1 to 3 are full, star 4
    	// (6 < 7 < 8) is half and star 5 is empty; for 8.0, star 4 stays full because neither test
    	// holds.
    	int s = R.drawable.star_full;
    	for(int i=1;i<getChildCount();i++)
    	{
    		if( ( (i-1)*2 < value) && ((i)*2 > value) )
    		{
    			s = R.drawable.star_half;
    		}
    		else if( (i)*2 > value)
    		{
    			s = R.drawable.star_empty;
    		}
    		
    		View v = getChildAt(i);
    		
    		if(v instanceof ImageView )
    		{
    			ImageView iv = (ImageView) v;
    			iv.setImageResource(s);
    		}
    	}
    }
    
    public void setScore(String score){
    	if( ( (score!=null) && (score.length()!=0) ) == false)
    	{
    		rootView.setVisibility(INVISIBLE);
    		return;
    	}
    	// A one-character score gets ".0", so "7" shows as "7.0" and "0" becomes "0.0", which
    	// means no score and hides the view like an empty one.
    	if (score.length() == 1){
    		score = score + ".0";
    	}
    	if( score.equals("0.0") || TextUtils.isEmpty(score) )
        {
            rootView.setVisibility(INVISIBLE);
            return;
        }
    	
        // The text is set before parsing, so a string such as "abc" is written to the text view
        // but the catch then hides the view.
        try {
            this.scoreText.setText( score );
            float value=Float.parseFloat(score);
            this.setScoreValue(value);
            rootView.setVisibility(VISIBLE);
        } catch (Exception e) {
            rootView.setVisibility(INVISIBLE);
        }
    }
}
