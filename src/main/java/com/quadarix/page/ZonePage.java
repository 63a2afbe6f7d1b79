package com.quadarix.page;

/**
 * Page 40: a tag zone (params.code is the tag, sid the linkValue).
 */
public class ZonePage extends PendingPage {
}
