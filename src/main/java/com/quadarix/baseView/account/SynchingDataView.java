/*
 * Static panel that inflates the view_synchingdata layout into itself and adds no behavior.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;

public class SynchingDataView extends AbsoluteLayout {
    /**
     * All three standard constructors end in the same inflation, so the content is identical
     * however the view is created.
     */
    public SynchingDataView(Context context) {
        super(context);
        initView(context);
    }

    public SynchingDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SynchingDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_synchingdata, this);
    }
}
