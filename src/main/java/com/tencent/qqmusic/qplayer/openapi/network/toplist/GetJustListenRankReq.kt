/*
 * Requests fcg_music_get_free_song_base.fcg and adds no parameters beyond the endpoint name.
 */
package com.tencent.qqmusic.qplayer.openapi.network.toplist

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetJustListenRankReq : BaseOpiRequest("fcg_music_get_free_song_base.fcg")
