/*
 * Request fixed to one endpoint path, which it passes to BaseOpiRequest.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class RecommendListApiReq : BaseOpiRequest("fcg_music_custom_longradio_module_list.fcg")
