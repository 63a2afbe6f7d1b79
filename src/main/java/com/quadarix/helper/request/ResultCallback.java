/*
 * Receives the final ResultCode and request context, posted through the activity's message handler
 * by PostResultRunnable.
 */
package com.quadarix.helper.request;

public abstract interface ResultCallback {
    public abstract void onResult(ResultCode resultCode, Object userContext);
}
