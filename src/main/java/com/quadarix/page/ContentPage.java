package com.quadarix.page;

/**
 * Page 3: a kids sub-channel (channelCode), opened from the kids cartoon list.
 */
public class ContentPage extends PendingPage {
}
