/*
 * Request for get_library.fcg that adds no parameters of its own.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetCustomSongListSquareApiReq : BaseOpiRequest(
    "get_library.fcg",
)
