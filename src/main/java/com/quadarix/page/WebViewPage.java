package com.quadarix.page;

/**
 * Page 18: a web page for params.url or linkValue.
 */
public class WebViewPage extends PendingPage {
}
