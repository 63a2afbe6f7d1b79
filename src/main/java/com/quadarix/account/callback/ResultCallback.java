/*
 * Callback contract with one method, onResult, that delivers a single int.
 */
package com.quadarix.account.callback;

public interface ResultCallback
{
    public abstract void onResult(int i);
}
