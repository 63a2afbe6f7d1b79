package com.quadarix.page;

/**
 * Page 39: account management, opened from the settings and account pages.
 */
public class AccountManagePage extends PendingPage {
}
