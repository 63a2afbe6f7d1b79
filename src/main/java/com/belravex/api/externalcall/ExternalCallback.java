package com.belravex.api.externalcall;

/**
 * A listener the app registers for calls from outside the app.
 */
public interface ExternalCallback {
}
