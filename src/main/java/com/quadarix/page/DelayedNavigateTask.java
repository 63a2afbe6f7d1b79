/*
 * Runnable posted by StartPage.navigateDelayed; when run, it calls navigateToEntry on the given
 * page.
 */
package com.quadarix.page;

class DelayedNavigateTask implements Runnable {
    final StartPage startPage;

    DelayedNavigateTask(StartPage startPage) {
        this.startPage = startPage;
    }

    @Override
    public void run() {
        startPage.navigateToEntry();
    }
}
