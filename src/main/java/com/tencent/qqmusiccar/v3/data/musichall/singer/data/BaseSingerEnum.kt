package com.tencent.qqmusiccar.v3.data.musichall.singer.data

/**
 * A value of one singer filter (area, sex, genre), shown as a tab with [title].
 */
interface BaseSingerEnum {
    val title: String
}
