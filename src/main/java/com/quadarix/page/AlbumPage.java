package com.quadarix.page;

/**
 * Page 37: the filter page.
 */
public class AlbumPage extends PendingPage {
}
