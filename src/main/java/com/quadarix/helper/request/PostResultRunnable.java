/*
 * Delivers the HttpCallback outcome, reading resultCode and requestTag when it runs, after
 * onResult has set them.
 */
package com.quadarix.helper.request;

class PostResultRunnable implements Runnable {
    PostResultRunnable(HttpCallback obj) {
        this.owner = obj; }

    final HttpCallback owner;



    @Override
    public void run()
    {
        this.owner.callback.onResult(this.owner.resultCode, this.owner.requestTag);
    }
}
