/*
 * Public id, title, image and url strings with no behaviour of their own.
 */
package com.quadarix.model;

public class ProgramInfo {
    public String id;
    public String title;
    public String image;
    public String url;
}
