/*
 * Mutable holder for three string settings. Each starts as "", so its getter returns null only
 * after its setter is given null.
 */
package com.belravex.api.config;

/**
 * Start-up settings the app hands to MoreTvCore.init: name (user id), type (app version) and value.
 */
public class ConfigEntry {
	private String name = "";
	private String type = "";
	private String value = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
