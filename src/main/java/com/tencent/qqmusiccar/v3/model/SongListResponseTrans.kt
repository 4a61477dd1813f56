package com.tencent.qqmusiccar.v3.model

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * Songs of one song-list request. The constructor argument only seeds the mutable list, empty by
 * default.
 */
class SongListResponseTrans(songList: List<SongInfo> = emptyList()) : QQMusicCarBaseRepo() {
    var songList: List<SongInfo> = songList
}
