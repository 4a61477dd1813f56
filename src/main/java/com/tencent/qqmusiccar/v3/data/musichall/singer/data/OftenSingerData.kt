package com.tencent.qqmusiccar.v3.data.musichall.singer.data

import com.tencent.qqmusic.openapisdk.model.Album

/**
 * The often-listened block at the top of the singer list: the user's often-played singers and the
 * albums recommended from them.
 */
class OftenSingerData : BaseSingerData() {
    var singers: List<QQMusicCarSingerData> = emptyList()

    var albums: List<Album>? = null
}
