/*
 * Keeps the FfplayPlayer's recorded video size and surface buffer in step with size changes
 * reported by the engine.
 */
package com.belravex.f.player;

import org.welnorel.ffplay.IMediaPlayer;

import com.belravex.player.log.Logger;

class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final FfplayPlayer player;
    VideoSizeListener(FfplayPlayer player) {
        this.player = player;
    }
    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                   int sar_num, int sar_den) {
        Logger.info("FfplayPlayer", "onVideoSizeChanged" + width + " " + height);
        // Acts only on a real change to a positive size; repeats and zero sizes are ignored, and
        // the sample aspect ratio arguments are not used.
        if ((player.videoWidth != width || player.videoHeight != height)
                && (height > 0 && width > 0)) {
            player.videoWidth = width;
            player.videoHeight = height;
            // The fixed buffer size follows the video's own dimensions, and updateSurfaceSize is
            // then asked to redo the layout.
            player.surfaceView.getHolder().setFixedSize(player.videoWidth,
                    player.videoHeight);
            player.updateSurfaceSize();
        }

    }
}
