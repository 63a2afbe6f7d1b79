package com.quadarix.page;

/**
 * Page 19: the Baidu cloud page, opened from the home bar.
 */
public class ChannelPage extends PendingPage {
}
