/*
 * A mutable name/value holder. Both fields start as empty strings, and the setters store whatever
 * they are given.
 */
package com.belravex.net;

public class NameValuePair {
	
	public NameValuePair(){
	}
	
	public NameValuePair(String name, String value){
		setName(name);
		setValue(value);
	}
	
	private String name = new String();
	public String getName(){
		return name;
	}
	public void setName(String name){
		this.name = name;
	}
	private String value = new String();
	public String getValue(){
		return this.value;
	}
	public void setValue(String value){
		this.value = value;
	}
}
