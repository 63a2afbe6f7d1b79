package com.quadarix.page;

/**
 * Page 5: the search page (keyword, sourceMode), opened from the home bar, the kids list and voice;
 * its body is PagerPage.
 */
public class SettingsPage extends PagerPage {
}
