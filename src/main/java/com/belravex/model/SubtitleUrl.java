/*
 * Is a plain holder filled from one Files element (Ext and Link) of a search reply.
 */
package com.belravex.model;

/**
 * A download link of a found subtitle and its file type.
 */
class SubtitleUrl {
	String ext;
	String url;
}
