/*
 * Holds an integer type together with a song count.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

data class CommonHeaderData(
    val type: Int,
    val songCount: Int
) {
}
