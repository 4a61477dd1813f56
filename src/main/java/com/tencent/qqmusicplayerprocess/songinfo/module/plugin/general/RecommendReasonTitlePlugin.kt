/*
 * Song property plugin whose value is a nullable ExtraInfo; it passes null and the given lock
 * strategy to the base class.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.SongPropertyPlugin

class RecommendReasonTitlePlugin(strategy: SegmentLock.LockStrategy<Long>) :
    SongPropertyPlugin<RecommendReasonTitlePlugin.ExtraInfo?>(null, strategy) {

    class ExtraInfo {
        /**
         * Gson maps the JSON key recommend_reason_title onto this private field.
         */
        @SerializedName(
            value = "recommend_reason_title",
        )
        private var title: String? = null
    }
}
