/*
 * When a source is picked from the variety list, hides that view, clears the second title line,
 * and shows the choose-source message through definitionText. It then plays the chosen id.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.eagleapp.screen.R;
import com.quadarix.baseView.play.SourceCallback;

class SourceListListener implements SourceCallback {
    @Override
    public void onSourceSelected(String param) {
        owner.varietyView.setVisibility(View.INVISIBLE);
        owner.loadTitleText2.setText("");
        owner.definitionText = owner.context
                .getString(R.string.play_control_chose_source);
        owner.loadMessageText.setText(owner.definitionText);
        owner.playNewVideo(param);
    }

    SourceListListener(VodPlayController owner) {
        this.owner = owner;
    }

    final VodPlayController owner;
}
