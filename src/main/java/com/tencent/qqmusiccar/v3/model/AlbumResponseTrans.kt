/*
 * Wraps one SDK album with a next-page token that defaults to -1.
 */
package com.tencent.qqmusiccar.v3.model

import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class AlbumResponseTrans(
    var album: Album = Album(),
    var nextToken: Int = -1
) : QQMusicCarBaseRepo()
