package com.quadarix.page;

/**
 * Page 27: voice search by keyword (params.keyword).
 */
public class RecommendPage extends PendingPage {
}
