/*
 * Request with no fields of its own that names the otherplat listening list endpoint.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetOtherPlatListeningListReq : BaseOpiRequest(
    "fcg_music_custom_get_otherplat_listeninglist.fcg"
)
