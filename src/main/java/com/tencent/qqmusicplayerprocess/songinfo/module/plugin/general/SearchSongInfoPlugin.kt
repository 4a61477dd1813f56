/*
 * Song property plugin whose value is a nullable ExtraInfo; it passes null and the lock strategy
 * to the base class. Gson reads and writes ExtraInfo's two fields under the JSON keys singer_name
 * and tag.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.SongPropertyPlugin

class SearchSongInfoPlugin(strategy: SegmentLock.LockStrategy<Long>) :
    SongPropertyPlugin<SearchSongInfoPlugin.ExtraInfo?>(null, strategy) {
    /**
     * 歌曲信息结构体
     */
    class ExtraInfo {
        /**
         * 歌手名
         */
        @SerializedName(
                value = "singer_name",
        )
        var singerName: String? = null

        /**
         * 歌曲标记
         */
        @SerializedName(
                value = "tag",
        )
        /**
         * Nullable, so a missing tag key leaves this null.
         */
        var tag: Int? = null
    }
}
