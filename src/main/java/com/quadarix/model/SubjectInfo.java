package com.quadarix.model;

import java.util.ArrayList;

/**
 * A subject (topic) page: its header, layout regions (SubjectRegion) and items (NewsItem). The
 * Weibo list reuses name, desc, image, url and type for one post.
 */
public class SubjectInfo {
    public String image;
    public String url;
    public String name;
    public String desc;
    /**
     * Plain int with no range check. It is 0 when unset.
     */
    public int type;

    public String id = "";
    public String code = "";
    public String title = "";
    public String keywords = "";
    public String weiboUrl = "";
    public String information = "";
    public String icon = "";
    public String subscriptCode = "";
    public String subscriptUrl = "";
    public String pkTopImage = "";
    public String backgroundImage = "";
    public String extra1 = "";
    public String extra2 = "";
    public boolean stored = false;
    public boolean collectable = false;
    public boolean showIndex = false;
    public boolean showScore = false;
    public boolean showRankTag = false;
    public boolean showExtra = false;
    public int mode = 0;
    public int alignment = 0;
    public int rankType = 0;
    public ArrayList layoutElements = new ArrayList();
    public ArrayList items = new ArrayList();
}
