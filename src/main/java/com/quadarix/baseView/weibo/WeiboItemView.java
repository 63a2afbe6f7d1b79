/*
 * List row showing an image loaded from info.desc, a text line built from info.name and
 * info.image, and info.url in the date view. setData fills the row. measureItem fills and measures
 * it, so one reusable view can report each item's size. For a non-zero type, an icon chosen by
 * type 1 or any other value is drawn inside the text just after the name.
 */
package com.quadarix.baseView.weibo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.SubjectInfo;

public class WeiboItemView extends RelativeLayout {
    private String weiboContent;

    // 子view
    private ImageLoadView headPic;
    private TextView contentText;
    private TextView dateText;


    public WeiboItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * Both measure specs are UNSPECIFIED, so the 500 width is only a hint and the row reports the
     * size its content wants.
     */
    public Point measureItem(SubjectInfo item) {
        setData(item);
        final int measuredWidth = 500;
        final int measuredHeight = View.MeasureSpec.UNSPECIFIED;

        measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.UNSPECIFIED));

        return new Point(getMeasuredWidth(), getMeasuredHeight());
    }

    public String getWeiboContent() {
        return weiboContent;
    }

    public void setData(SubjectInfo info) {

        headPic.loadPlaceholder(info.desc, R.drawable.weibo_photo);
        if (info.type != 0) {
            Bitmap icon;
            if (info.type == 1) {
                icon = ToastManager.getScaledDrawable(this.getContext(), R.drawable.weibo_v);
            } else {
                icon = ToastManager.getScaledDrawable(this.getContext(), R.drawable.weibo_b_v);
            }

            ImageSpan bottomSpan = new ImageSpan(this.getContext(), icon, ImageSpan.ALIGN_BASELINE);

            // Three spaces follow the name so the icon span can replace the middle one. For name
            // "ab", the text is "ab   : ..." and the span covers index 3 to 4.
            weiboContent = info.name + "   : " + info.image;
            // Text that needs more than one line at size 22 in width 400 is cut by truncateText
            // before the span is applied.
            if (ToastManager.measureLineCount(weiboContent, 22.0F, 400.0F) > 1) {
                weiboContent = ToastManager.truncateText(weiboContent, 22.0F, 400.0F, 100);
            }

            SpannableString spanString = new SpannableString(weiboContent);
            spanString.setSpan(bottomSpan, info.name.length() + 1, info.name.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            contentText.setText(spanString);
        } else {
            weiboContent = info.name + " : " + info.image;
            if (ToastManager.measureLineCount(weiboContent, 22.0F, 400.0F) > 1) {
                weiboContent = ToastManager.truncateText(weiboContent, 22.0F, 400.0F, 100);
            }
            contentText.setText(weiboContent);
        }

        dateText.setText(info.url);
    }

    private void initView() {
        // 关联布局文件+设置属性
        View inflateRoot = LayoutInflater.from(getContext()).inflate(R.layout.view_timeline_weiboitem, this, true);
        ScreenScaler.getInstance(getContext()).scaleView(this);

        // 获取子view引用
        headPic = (ImageLoadView) inflateRoot.findViewById(R.id.weibo_head_pic);
        contentText = (TextView) inflateRoot.findViewById(R.id.weibo_content);
        dateText = (TextView) inflateRoot.findViewById(R.id.weibo_date);


    }

}
