package com.quadarix.model;

import com.quadarix.account.callback.ResultCallback;

/** Receives the state of an HTTP request: 2 on success, 1 on failure. */
public interface HttpCallback extends ResultCallback {
}
