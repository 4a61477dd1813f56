/*
 * Gives views two optional display hooks, one for singer data and one for an album, both doing
 * nothing by default.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view.item.child

import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData

interface BaseOftenView {
    fun showSingerData(data: QQMusicCarSingerData?) {}

    fun showAlbum(album: Album?) {}
}
