package com.quadarix.page;

/**
 * Page 30: the kids entry, opened from the home bar.
 */
public class SportPage extends PendingPage {
}
