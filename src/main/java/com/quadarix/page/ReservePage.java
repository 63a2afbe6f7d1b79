package com.quadarix.page;

/**
 * Page 38: the reservation page.
 */
public class ReservePage extends PendingPage {
}
