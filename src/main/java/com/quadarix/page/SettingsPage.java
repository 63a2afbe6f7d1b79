package com.quadarix.page;

/**
 * Page 5: the search page (keyword, sourceMode), opened from the home bar, the kids list and voice.
 */
public class SettingsPage extends PendingPage {
}
