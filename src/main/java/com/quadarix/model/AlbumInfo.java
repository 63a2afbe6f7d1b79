/*
 * Plain holder with public image, url, title and free fields and no behaviour.
 */
package com.quadarix.model;

public class AlbumInfo {
    public String image;
    public String url;
    public String title;
    public boolean free;
}
