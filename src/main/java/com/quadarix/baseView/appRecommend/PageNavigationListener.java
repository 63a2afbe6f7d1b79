/*
 * Callbacks for stepping to the previous or next page, each given an int.
 */
package com.quadarix.baseView.appRecommend;

public interface PageNavigationListener {
    public void onPrevious(int retval);

    public void onNext(int retval);
}
