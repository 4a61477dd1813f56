/*
 * A mutable result holder pairing a constructor tag with optional song and album lists and a
 * next-page token.
 */
package com.tencent.qqmusic.openapisdk.model

class BuyResult(val tag: Int) {
    var songList: List<SongInfo>? = null

    var albums: List<Album>? = null

    var nextPageToken = ""

    override fun toString(): String {
        // Prints albums under the label albumList and quotes tag even though it is an Int.
        return "BuyResult(tag='$tag', songList=$songList, albumList=$albums,nextPageToken=$nextPageToken)"
    }
}
