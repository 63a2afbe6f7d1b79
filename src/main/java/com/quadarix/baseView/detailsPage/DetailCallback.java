/*
 * Callback pair for detail data: one receives an updated Episode, the other resets.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.model.Episode;

public interface DetailCallback {

    void onDataChanged(Episode episode);

    void reset();
}
