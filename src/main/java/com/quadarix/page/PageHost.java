package com.quadarix.page;

/**
 * Page 22: a sports sub-category (params.code, or subCode for "index_sport_others").
 */
public class PageHost extends PendingPage {
}
