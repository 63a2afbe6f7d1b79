package com.quadarix.page;

/**
 * Page 29: the kids channel page.
 */
public class HelperPage extends PendingPage {
}
