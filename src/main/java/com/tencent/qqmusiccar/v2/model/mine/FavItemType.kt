/*
 * Favourite item type codes 1 to 3, held as plain vals, not const.
 */
package com.tencent.qqmusiccar.v2.model.mine

object FavItemType {
    val TYPE_SONG = 1
    val TYPE_ALBUM = 2
    val TYPE_SONG_LIST = 3
}
