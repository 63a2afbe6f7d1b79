package com.quadarix.page;

/**
 * Pages 25 and 34: the kids collection list.
 */
public class SubjectPage extends PendingPage {
}
