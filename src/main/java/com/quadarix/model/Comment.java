/*
 * Four string fields, all empty until they are set.
 */
package com.quadarix.model;

/** A Douban review: author, avatar, date and text. */
public class Comment {
	public String title = "";
	public String imageUrl = "";
	public String label = "";
	public String content = "";
}
