/*
 * Single-method callback that receives a chosen string value.
 */
package com.quadarix.baseView;

public interface StringCallback {
    void onStringSelected(String value);
}
