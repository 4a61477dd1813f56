/*
 * Pairs an album with an integer type; both fields can be reassigned.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData

data class CommonAlbumWrapper(
    var type: Int,
    var album: QQMusicCarAlbumData
) {

}
