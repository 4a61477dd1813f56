/*
 * Pairs each singer genre with its numeric code and display title, with ALL at -100 as in the
 * other singer filters.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.data

/**
 * 歌手-分类枚举
 */
enum class SingerGenre(
    val code: Int,
    override val title: String
) : BaseSingerEnum {
    ALL(-100, "全部"),
    POP(1, "流行"),
    ROCK(2, "摇滚"),
    FOLK(3, "民谣"),
    ELECTRONIC(4, "电子"),
    JAZZ(5, "爵士"),
    HIPHOP(6, "嘻哈"),
    /**
     * Codes skip values (6 then 8), so entries must be matched by code, never by ordinal.
     */
    R_B(8, "R&B"),
    LIGHT_MUSIC(9, "轻音乐"),
    FOLK_SONG(10, "民歌"),
    CLASSICAL(14, "古典"),
    BLUES(20, "蓝调"),
    COUNTRY(25, "乡村")
}
