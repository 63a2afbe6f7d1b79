/*
 * Public image, url and title strings plus an int type code.
 */
package com.quadarix.model;

public class RecommendInfo {
    public String image;
    public String url;
    public String title;
    public int type;
}
