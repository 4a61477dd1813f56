/*
 * Holds a tab label together with the content position that tab stands for.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall.portrait

data class RankGroupTitleData(val title: String, val pos: Int)
