/*
 * Holds the integer codes 1 through 4 as constants in one object.
 */
package com.tencent.qqmusic.openapisdk.model

object BuyType {
    const val ALBUMS = 1
    const val SONGS = 2
    const val LONG_AUDIO_ALBUMS = 3
    const val SONGS_51 = 4
}
