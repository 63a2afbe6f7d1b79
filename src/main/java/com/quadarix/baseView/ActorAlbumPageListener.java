/*
 * Handles paging and edge-scroll events for ActorAlbumScrollView by updating the album's page
 * counters, indicator and grid page directly through its package-visible fields. For event type 5
 * it moves the indicator one page and gives the grid the slice of items for the new page. For type
 * 1 with index -1 it moves focus from the grid to the extra video view or the header view and
 * scrolls so that view is in sight. It shares its state with the scroll view: lastPageIndex is
 * compared and then overwritten on every type-5 call, so each call depends on the one before.
 */
package com.quadarix.baseView;

import java.util.ArrayList;

import com.quadarix.helper.ScreenScaler;

class ActorAlbumPageListener
    implements PageChangeListener
{
  final ActorAlbumScrollView albumView;
  private final ArrayList items;
  private final int pageSize;

  ActorAlbumPageListener(ActorAlbumScrollView actorAlbumScrollView, int pageSize, ArrayList items) {
    this.albumView = actorAlbumScrollView;
    this.pageSize = pageSize;
    this.items = items;
  }

  public void onPageScroll(int type, int index)
  {
    // A type-5 event moves currentPage by exactly one step, whatever the distance between the old
    // and new index.
    if (type == 5)
    {
      // The page counter goes up only when the new index is greater than the last one seen; an
      // equal or smaller index counts one down.
      this.albumView.pageIndicator.setPage(index > this.albumView.lastPageIndex ? ++this.albumView.currentPage : --this.albumView.currentPage, this.albumView.pageCount);
      this.albumView.lastPageIndex = index;
      // Each page holds two rows of columnCount items, and the end is clipped to pageSize.
      // Example: columnCount 4, index 2, pageSize 20 gives subList(16, 20), so only the 4 items
      // left are shown.
      int toIndex = Math.min((index + 1) * (2 * this.albumView.columnCount), this.pageSize);
      this.albumView.albumGrid.updateShowPage(index, this.albumView.pageCount, this.items.subList(2 * this.albumView.columnCount * index, toIndex));
    }
    else if (index == -1){
        // Type 1 at index -1 leaves the grid upward. Focus goes to the extra video view when it
        // exists, otherwise to the header view, otherwise only the scroll changes.
        if (type == 1){
            if ((this.albumView.extraVideoView != null) && (this.albumView.headerView != null)){
                this.albumView.albumGrid.setFocus(false);
                this.albumView.focusedView = this.albumView.extraVideoView;
                this.albumView.setExtraVieoFocus(true);
                // The offset runs from the scroller's pending final Y to 15 scaled pixels below
                // the extra video view's top.
                int finalY = this.albumView.extraVideoView.getTop() + (int)(ScreenScaler.scale * 15.0F) - this.albumView.scroller.getFinalY();
                this.albumView.scrollByOffset(finalY);
            }else if ((this.albumView.extraVideoView != null) && (this.albumView.headerView == null)){
                this.albumView.albumGrid.setFocus(false);
                this.albumView.focusedView = this.albumView.extraVideoView;
                this.albumView.setExtraVieoFocus(true);
                // With no header, the negated final Y is an offset that takes the scroll back to
                // position 0.
                int finalY = -this.albumView.scroller.getFinalY();
                this.albumView.scrollByOffset(finalY);
            }else{
                if (this.albumView.headerView != null){
                    this.albumView.albumGrid.setFocus(false);
                    this.albumView.focusedView = this.albumView.headerView;
                    this.albumView.headerView.setFocus(true);
                    int finalY = this.albumView.headerView.getTop() + (int)(ScreenScaler.scale * 15.0F) - this.albumView.scroller.getFinalY();
                    this.albumView.scrollByOffset(finalY);
                }else {
                    int finalY = -this.albumView.scroller.getFinalY();
                    this.albumView.scrollByOffset(finalY);
                }
            }
        }
    }
  }
}
