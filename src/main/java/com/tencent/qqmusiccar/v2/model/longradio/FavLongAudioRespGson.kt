/*
 * Gson-parsed reply to a long-audio favourite request, carrying a result code, a song count, an
 * update time and a message.
 */
package com.tencent.qqmusiccar.v2.model.longradio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

class FavLongAudioRespGson : QQMusicCarBaseRepo() {

    @SerializedName("ret")
    var ret = 0

    @SerializedName("song_num")
    var songNum = 0

    @SerializedName("mtime")
    var updateTime = 0

    @SerializedName("msg")
    var msg: String = ""

    override fun toString(): String {
        return "FavLongAudioRespGson(songNum=$songNum, updateTime=$updateTime, ret=$ret, msg='$msg')"
    }

    companion object {
        /**
         * A ret value of 4 is given this name as the already-unfavourited result.
         */
        const val CODE_ALREADY_UNFAV = 4
    }
}
