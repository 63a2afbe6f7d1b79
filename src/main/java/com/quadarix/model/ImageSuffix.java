/*
 * Name suffix strings held as public static fields; they are not final, so any code can reassign
 * them.
 */
package com.quadarix.model;

/*定义图片后缀的全局类*/
public class ImageSuffix {
    public static String ICON_SUFFIX = "_icon";
    public static String PERSON_SUFFIX = "_person";
    public static String LOGO_SUFFIX = "_logo";
    public static String BG_SUFFIX = "_bg";
    public static String EMPTY_SUFFIX = "";
}
