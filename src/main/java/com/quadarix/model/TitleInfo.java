/*
 * Pairs a title string with a url string; both start null.
 */
package com.quadarix.model;

public class TitleInfo {
    public String title;
    public String url;    
}
