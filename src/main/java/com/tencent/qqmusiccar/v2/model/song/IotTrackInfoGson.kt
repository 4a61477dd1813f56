/*
 * Gson model that maps the "tracks" JSON array to a list of song info objects, empty unless given,
 * and extends QQMusicCarBaseRepo.
 */
package com.tencent.qqmusiccar.v2.model.song

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.business.song.gson.SongInfoGson
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

class IotTrackInfoGson(tracks: List<SongInfoGson> = emptyList()) :
    QQMusicCarBaseRepo() {
    @SerializedName("tracks")
    var tracks: List<SongInfoGson> = tracks

}
