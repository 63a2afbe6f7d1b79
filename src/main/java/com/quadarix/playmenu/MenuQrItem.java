/*
 * List cell that shows one image, inflated from view_menu_qr_item, at a fixed scaled 280 by 280
 * size; data is handed to the image view as a string.
 */
package com.quadarix.playmenu;

import android.content.Context;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.support.ListItemView;
import com.quadarix.helper.ScreenScaler;

public class MenuQrItem extends AbsoluteLayout implements ListItemView{

    private ImageLoadView qrImage;

    public MenuQrItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_menu_qr_item, this);
        qrImage = (ImageLoadView) findViewById(R.id.view_menu_qr_item_pic);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured by super first, then the square size overrides the result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(ScreenScaler.scaleSize(280), ScreenScaler.scaleSize(280));
    }

    @Override
    public void setType(int type) {

    }

    @Override
    public void setData(Object data) {
        // Null data is ignored, so the previously shown image stays.
        if(data!=null) {
            qrImage.setSrcNoDefault(data.toString());
        }
    }

    /**
     * Focus state has no visual effect on this cell.
     */
    @Override
    public void setState(int state) {

    }

    @Override
    public int getExtraInfo() {
        return 0;
    }
}
