/*
 * Plain mutable holder. type defaults to 0 and data to null, and PlayerCallback passes both on
 * unchanged.
 */
package com.belravex.api.player;

/**
 * A command for the player: a type (6 = login info from a phone) and its data.
 */
public class PlayerCommand {
	private int type;
	private String data;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
