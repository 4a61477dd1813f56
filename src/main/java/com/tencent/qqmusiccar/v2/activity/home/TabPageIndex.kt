/*
 * Home tab entries, each fixed to an integer code from 101 to 105.
 */
package com.tencent.qqmusiccar.v2.activity.home

enum class TabPageIndex(val code : Int) {
    RECOMMEND(101),
    MUSIC_HALL(102),
    HiFi(103),
    LONG_RADIO(104),
    MINE(105);

    companion object {
    }
}
