/*
 * Holds one page of album details and a next-page token, defaulting to an empty array and -1.
 */
package com.tencent.qqmusiccar.v3.model

import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.model.mine.AlbumDetail

data class AlbumListResponseTrans(
    var albumDetail: Array<AlbumDetail> = emptyArray(),
    var nextToken: Int = -1
) : QQMusicCarBaseRepo() {
    companion object
}
