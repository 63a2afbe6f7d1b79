/*
 * Eight category label strings held as public static fields; they are not final, so any assignment
 * changes them for every reader.
 */
package com.quadarix.model;

public class CategoryNames {
    public static String CATEGORY_1 = "全部";
    public static String CATEGORY_2 = "电影电视";
    public static String CATEGORY_3 = "综艺";
    public static String CATEGORY_4 = "资讯短片";
    public static String CATEGORY_5 = "体育";
    public static String CATEGORY_6 = "动漫少儿";
    public static String CATEGORY_7 = "音乐纪实";
    public static String CATEGORY_8 = "明星";
}
