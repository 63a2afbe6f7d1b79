package com.quadarix.page;

/**
 * Page 15: a subject page (sid), opened from lists and recommendations.
 */
public class ExtraPage extends PendingPage {
}
