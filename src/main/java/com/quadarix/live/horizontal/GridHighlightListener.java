/*
 * Adds no behaviour: a jump reuses GridMoveListener's start and end restyling under its own type.
 */
package com.quadarix.live.horizontal;

/**
 * The highlight move of a jump to a channel: restyles the rows like a step move does.
 */
class GridHighlightListener extends GridMoveListener {
    GridHighlightListener(ChannelGridList owner, int fromIndex, int toIndex) {
        super(owner, fromIndex, toIndex);
    }
}
