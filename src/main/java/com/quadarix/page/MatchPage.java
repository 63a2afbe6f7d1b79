package com.quadarix.page;

/**
 * Page 31: the match poster page.
 */
public class MatchPage extends PendingPage {
}
