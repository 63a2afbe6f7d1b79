/*
 * Public string fields only; each starts null until a caller sets it.
 */
package com.quadarix.model;

public class ItemInfo {
    public String id;
    public String title;
    public String desc;
    public String image;
    public String url;
}
