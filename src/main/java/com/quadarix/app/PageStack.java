/*
 * Stack of PageEntry records behind PageNavigator, one per page in the back history. peekPage and
 * popPage return null on an empty stack instead of throwing, and PageNavigator's loops rely on
 * that to stop.
 */
package com.quadarix.app;

import java.util.Stack;

public class PageStack {
	private Stack pages;

	public PageStack() {
		pages = new Stack();
	}

	public PageEntry peekPage() {
		PageEntry pageEntry = null;
		try {
			pageEntry = ((PageEntry) pages.peek());
		} catch (Exception ex) {
		}
		
		return pageEntry;
	}

	public void pushPage(int pageId) {
		PageEntry entry = new PageEntry();
		entry.setPageId(pageId);

		pages.push(entry);
	}

	public PageEntry popPage() {
		PageEntry pageEntry = null;
		try {
			pageEntry = ((PageEntry) pages.pop());
		} catch (Exception ex) {
		}
		
		return pageEntry;
	}
	
	/**
	 * Reports whether any entry, not just the top one, has id 30; popToLive checks this before
	 * popping.
	 */
	public boolean containsLive() {
		boolean req = false;
		
		for(PageEntry pe : (Stack<PageEntry>)pages) {
			if(pe.getPageId() == 30) {
				req = true;
				break;
			}
		}
		
		return req;
	}
	
	public void clearPages() {
		pages.clear();
	}
	
	public int size() {
		return pages.size();
	}
}
