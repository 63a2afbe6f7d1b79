package com.quadarix.baseView.account;

/**
 * Minimal click callback interface with a single onClick method that takes no arguments.
 */
public interface ActionCallback {
    public void onClick();

}
