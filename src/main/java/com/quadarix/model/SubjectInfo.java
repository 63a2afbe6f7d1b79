package com.quadarix.model;

public class SubjectInfo {
    public String image;
    public String url;
    public String name;
    public String desc;
    /**
     * Plain int with no range check. It is 0 when unset.
     */
    public int type;
}
