/*
 * Direction values a poster view keeps as its selection path, starting at NONE.
 */
package com.quadarix.baseCtrl;

public enum FocusDirection {
    NONE,
    LEFT,
    RIGHT
}
