/*
 * Owner-side contract for the similar-programs list; a program is identified only by its sid
 * string.
 */
package com.quadarix.baseView.detailsPage.resembleMovie;

/**
 * Receives the similar-programs list's events: focus leaves the list, or a program (by sid) is
 * chosen to open.
 */
public interface ResembleMovieViewListener {
    void onBack();
    void onProgramSelected(String sid);
}
