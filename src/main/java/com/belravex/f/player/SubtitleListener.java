/*
 * Shows subtitle text pushed by the engine in the FfplayPlayer's subtitle view.
 */
package com.belravex.f.player;

import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import org.welnorel.ffplay.IMediaPlayer;

import com.belravex.player.log.Logger;

class SubtitleListener implements IMediaPlayer.OnSetSubtitleListener {
    /**
     * Not assigned in this class; it has to be set before the engine delivers a subtitle.
     */
    FfplayPlayer player;

    @Override
    public void onSetSubtitle(IMediaPlayer mp, String subtitle) {
        Logger.info("FfplayPlayer", "onSetSubtitle" + subtitle);

        // Non-empty text is coloured white over its whole length; an empty string is set as it is,
        // which clears the view.
        if (subtitle.length() > 0) {
            Spannable sb = Spannable.Factory.getInstance().newSpannable(subtitle);
            sb.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            player.subtitleView.setText(sb);
        } else {
            player.subtitleView.setText(subtitle);
        }
    }
}
