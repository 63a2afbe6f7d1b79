/*
 * A panel that inflates and scales the QR code layout, shows a supplied bitmap in its image view,
 * and can add a shaded background for dialog use. The inflate in initViews must come before the
 * findViewById calls.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.ExecuteCallback;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.ScreenScaler;

public class WeiboQrCodeView extends RelativeLayout
{
  private ImageLoadView qrCodeView;
  private RelativeLayout dialogContainer;
  private ExecuteCallback listener = new WeiboQrCodeListener(this);

  public WeiboQrCodeView(Context context)
  {
    super(context);
    initViews();
  }

    private void initViews()
    {
        // Inflating into this view attaches the layout, and scaling after that covers every child
        // before they are looked up.
        LayoutInflater.from(getContext()).inflate(R.layout.view_timeline_weibo_qrcode, this);
        ScreenScaler.getInstance(getContext()).scaleView(this);
        this.qrCodeView = ((ImageLoadView)findViewById(R.id.QRCode));
        this.dialogContainer = ((RelativeLayout)findViewById(R.id.prompt_dialog_al));
    }

  public void setData(Bitmap bitmap)
  {
    this.qrCodeView.setImageBitmap(bitmap);
  }

  /**
   * Only true changes anything: it sets the shadow background color. false leaves the current
   * background as it is.
   */
  public void setIsDialogeMode(boolean isDialogMode)
  {
    if (isDialogMode)
      this.dialogContainer.setBackgroundColor(getResources().getColor(R.color.color_settingbg_shadow));
  }
}
