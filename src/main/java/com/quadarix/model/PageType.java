/*
 * Ten page kinds; inserting a constant shifts the ordinal of every constant after it.
 */
package com.quadarix.model;

public enum PageType {
    TagImageListPage,
    ListPosterPage,
    MusicPage,
    SingerPage,
    MvPage,
    ShortVideoPage,
    MyCollectPage,
    MvSubject, // 音乐 专题形式
    MVTopRank, // 音乐 榜单形式
    VerticalPosterPage,
}
