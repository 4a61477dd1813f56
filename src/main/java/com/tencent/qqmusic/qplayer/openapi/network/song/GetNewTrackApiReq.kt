/*
 * Request for new tracks; tag is serialized under its own field name.
 */
package com.tencent.qqmusic.qplayer.openapi.network.song

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetNewTrackApiReq(val tag: Int) :
    BaseOpiRequest("fcg_music_custom_get_new_track.fcg")
