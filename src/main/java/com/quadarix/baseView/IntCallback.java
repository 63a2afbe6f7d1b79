/*
 * Single-method callback that receives a chosen integer index.
 */
package com.quadarix.baseView;

public interface IntCallback {
    void onIndexSelected(int value);
}
