/*
 * Requests fcg_music_custom_get_toplist.fcg and adds no parameters beyond the endpoint name.
 */
package com.tencent.qqmusic.qplayer.openapi.network.toplist

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetAllTopListApiReq : BaseOpiRequest("fcg_music_custom_get_toplist.fcg")
