/*
 * Single no-argument callback; PageLoadListener calls it on its owner's listener after each
 * state-2 load pass.
 */
package com.quadarix.baseView;

public interface LoadFinishListener {
    void onLoadFinished();
}
