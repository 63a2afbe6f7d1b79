/*
 * Shows a TV-only notice when ScreenScaler doesn't report the screen as supported. On confirm it
 * starts a download of the AlbumInfo's title and url through StorageManager. The single instance
 * is created lazily. setListener stores the album before showing the notice, so a notice shown
 * that way confirms the album given last.
 */
package com.quadarix.helper.dialog;

import android.app.AlertDialog;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StorageManager;
import com.quadarix.model.AlbumInfo;

public class TvOnlyDialog {
    private static TvOnlyDialog instance = null;
    private boolean tvSupported;
    private AlbumInfo listener = null;

    public static TvOnlyDialog getInstance(){
            if (instance == null) {
                instance = new TvOnlyDialog();
            }
            // This runs on every getInstance call, not only the first.
            StorageManager.getInstance().start();
            return instance;
    }

    final void onConfirm() {
        StorageManager.getInstance().startDownload(this.listener.title, this.listener.url);
    }

    public void setListener(AlbumInfo listener2) {
        this.listener = listener2;
        showTvOnlyNotice();
    }

    public void showTvOnlyNotice() {
        this.tvSupported = ScreenScaler.getInstance(PageNavigator.getContext()).isSupported();
        if (!this.tvSupported) {
            new AlertDialog.Builder(PageNavigator.getActivity()).setMessage("该版本仅支持在 TV 端使用，点击确定键立即下载电视猫视频手机版。").setPositiveButton("确定", new PositiveClickListener(this)).setNegativeButton("取消", new NegativeClickListener(this)).show();
        }
    }
}
