package com.quadarix.page;

/**
 * Page 2: the category list (params.type movie, tv, zongyi, jilu, kids, comic ...), opened from the home bar.
 */
public class ProgramListView extends PendingPage {
}
