package com.quadarix.model;

/** A site of the retrieval (filter) page. */
public class SiteItem {
}
