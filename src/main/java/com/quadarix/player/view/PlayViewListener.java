/*
 * A callback that MenuClickHandler calls with the favourites state the menu reports.
 */
package com.quadarix.player.view;

/**
 * Told when the user adds the playing item to, or removes it from, the favourites in the menu.
 */
public interface PlayViewListener {
   void onCollectChanged(boolean collected);
}
