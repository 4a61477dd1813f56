/*
 * Request with no fields of its own, naming only the recent-update fcg path.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetRecentUpdateReq : BaseOpiRequest("fcg_music_custom_longradio_recent_update.fcg")
