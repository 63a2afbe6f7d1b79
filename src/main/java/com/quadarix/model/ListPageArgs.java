package com.quadarix.model;

/** The page id and arguments that a home tile opens. */
public class ListPageArgs {
	public int pageType = 0;
	public PlayParams params = null;
}
