/*
 * Callback that PkSubjectView invokes with the focused item's NewsItem when the center key is
 * pressed.
 */
package com.quadarix.baseView.pkSubject;

import com.quadarix.model.NewsItem;

public interface OnSubjectClickListener {
    public void onSubjectClick(NewsItem data);
}
