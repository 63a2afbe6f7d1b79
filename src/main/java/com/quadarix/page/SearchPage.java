package com.quadarix.page;

/**
 * Page 21: danmu and list play of the cached "reservation" and "pk" lists.
 */
public class SearchPage extends PendingPage {
}
