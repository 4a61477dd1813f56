/*
 * Parameterless request; only the fixed .fcg name is passed to BaseOpiRequest.
 */
package com.tencent.qqmusic.qplayer.openapi.network.musictherapy

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class MusicTherapyListReq : BaseOpiRequest("fcg_music_custom_get_therapy_list.fcg")
