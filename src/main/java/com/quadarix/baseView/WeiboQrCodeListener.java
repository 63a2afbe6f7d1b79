/*
 * A callback whose execute does nothing; it only keeps the QR code view that created it.
 */
package com.quadarix.baseView;

import com.quadarix.baseCtrl.ExecuteCallback;

class WeiboQrCodeListener
    implements ExecuteCallback
{
  final WeiboQrCodeView qrCodeView;

  WeiboQrCodeListener(WeiboQrCodeView weiboQrCodeView)
  {
    this.qrCodeView = weiboQrCodeView;
  }

  public void execute()
  {
  }
}
