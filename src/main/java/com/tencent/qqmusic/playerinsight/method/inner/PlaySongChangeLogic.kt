/*
 * Prints the current song to the console when a type-4 play event carries a song that differs from
 * the last one logged; other event types are ignored.
 */
package com.tencent.qqmusic.playerinsight.method.inner

import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.insight.IPlaySongChangeLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

class PlaySongChangeLogic  : IPlaySongChangeLogic {

    /**
     * ID of the last song logged. Because it starts at 0, a type-4 event with no song logs nothing
     * until a real song has been seen.
     */
    private var songid : Long = 0

    override fun handleFunction(data: MethodCallData?, value: Any?): Any? {
        val eventType = data?.params?.get(0) as? Int
        when(eventType){
            4->{
                val song = data?.params?.get(1) as? SongInfo
                if(song?.songId?:0L != songid){
                    songid = song?.songId ?: 0
                    ConsolePrinter.log(
                        "PlaySongChangeLogic",
                        "当前播放歌曲为 songId $songid ${song?.songName}",
                        InsightLevel.I
                    )
                }
            }
        }
        return value
    }
}
