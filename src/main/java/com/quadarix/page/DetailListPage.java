package com.quadarix.page;

/**
 * Page 23: the sports home, opened from the home bar.
 */
public class DetailListPage extends PendingPage {
}
