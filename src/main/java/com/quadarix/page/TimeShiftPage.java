package com.quadarix.page;

/**
 * Page 33: menu help and feedback, opened by holding MENU.
 */
public class TimeShiftPage extends PendingPage {
}
