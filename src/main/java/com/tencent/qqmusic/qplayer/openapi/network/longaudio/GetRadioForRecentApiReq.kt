/*
 * Parameterless request for recently played long radio, sent by its endpoint name alone.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetRadioForRecentApiReq : BaseOpiRequest("fcg_music_custom_longradio_play_recently.fcg")
