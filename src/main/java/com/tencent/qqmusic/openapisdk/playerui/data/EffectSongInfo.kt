/*
 * Holds one song's id, name, singer and bmp value; toString prints all four.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

data class EffectSongInfo(
    val songId: Long,

    val songName: String,

    val singer: String,

    val bmp: Long,
) {
    override fun toString(): String {
        return "EffectSongInfo(songId=$songId, songName=$songName, singer=$singer, bmp=$bmp)"
    }

}
