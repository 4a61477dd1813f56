/*
 * Carries a list of songs and its start offset as a repository result; toString shows the hash
 * code in hex and the list size, not the songs.
 */
package com.tencent.qqmusiccar.v2.utils.music.data

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class PlayListResp(
    val songList: List<SongInfo>,
    val curBegin: Int,
) : QQMusicCarBaseRepo() {
    override fun toString(): String {
        val hexStr = hashCode().toString(16)
        return "PlayList{0x$hexStr, songlist.size: ${songList.size}, curBegin: $curBegin}"
    }
}
