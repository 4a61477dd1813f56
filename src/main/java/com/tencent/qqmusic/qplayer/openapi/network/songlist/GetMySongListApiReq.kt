/*
 * Request with no fields of its own that only passes its endpoint name to BaseOpiRequest.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetMySongListApiReq : BaseOpiRequest("fcg_music_custom_get_songlist_self.fcg")
