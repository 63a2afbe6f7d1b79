package com.quadarix.page;

/**
 * Page 6: the target of linkType-10 items (linkValue, linkData, channelSid, title).
 */
public class SettingsDetailPage extends PendingPage {
}
