/*
 * Pairs the song info query data with optional IoT track response data.
 */
package com.tencent.qqmusiccar.v2.model.song.iotTrackCtrl

import com.tencent.qqmusic.business.song.query.SongInfoQuery

data class SongQueryRespWrapper(
    val songInfoResp: SongInfoQuery.SongInfoQueryGson.Data,
    val iotTrackResp: IotTrackInfoRespGson.Data?
)
