/*
 * Key listener for tags in the expanded panel. Only key-down is consumed, and every key-down
 * returns true. Centre (key code 23) stores the tag title in the panel's tagTitle field and opens
 * page 40 filtered by that tag, the same target the row uses.
 */
package com.quadarix.baseView.detailsPage;

import android.view.KeyEvent;

import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.tag.TagKeyListener;
import com.quadarix.model.PlayParams;

class ExpandTagKeyListener implements TagKeyListener {

    final DetailTagExpandView expandTagView;

      ExpandTagKeyListener(DetailTagExpandView tagView) {
          this.expandTagView = tagView;
      }

      @Override
      public boolean onTagKey(KeyEvent keyEvent, String tagTitle) {
        if(keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
           return false;
          } else {
            switch(keyEvent.getKeyCode()) {
              case 23:
            		expandTagView.tagTitle = tagTitle;
            		PlayParams pageOptions = new PlayParams();
            		pageOptions.tag = tagTitle;
            		PageNavigator.navigateTo(40, pageOptions);
            		break;
              default:
                  break;
            }

            return true;
          }
      }
    }
