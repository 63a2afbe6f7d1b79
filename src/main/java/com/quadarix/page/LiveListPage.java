package com.quadarix.page;

/**
 * Pages 8 and 16: VOD play (8) and live play (16).
 */
public class LiveListPage extends PendingPage {
}
