package com.quadarix.page;

/**
 * Page 36: the kids cat house page.
 */
public class AdPage extends PendingPage {
}
