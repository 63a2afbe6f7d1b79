/*
 * Plain holder of one comment; strings start empty, voteCount at zero and isMine false.
 */
package com.quadarix.model;

/** A user comment on a program, with its author and vote count. */
public class UserComment {
	public String id = "";
	public String userName = "";
	public String avatarUrl = "";
	public String content = "";
	public String time = "";
	public int voteCount = 0;
	public boolean isMine = false;
}
