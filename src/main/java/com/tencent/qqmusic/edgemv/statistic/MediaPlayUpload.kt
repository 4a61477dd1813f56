package com.tencent.qqmusic.edgemv.statistic

import com.tencent.qqmusic.checker.VideoCapabilityChecker
import com.tencent.qqmusic.edgemv.data.MediaQuality
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport
import com.tencent.qqmusic.qplayer.baselib.lifecycle.AppLifeCycleManager
import com.tencent.qqmusic.qplayer.openapi.report.SearchBehaviourHelper

/**
 * Builds one mv_play report; every field is set once in init, so the report is complete when
 * constructed.
 */
class MediaPlayUpload(
    val resDetail: MediaResDetail?,
    playQuality: MediaQuality?,
    expectQuality: MediaQuality,
    playTime: String,
    actionType: ActionType,
    private val errorCode: Int = 0
) : BaseReport("play", "mv_play", true) {

    /**
     * Maps a quality to its report label, e.g. SQ gives "720P"; null or an unlisted quality gives
     * an empty string.
     */
    private fun getPlayQualityReport(playQuality: MediaQuality?): String {
        return when (playQuality) {
            MediaQuality.LQ -> "360P"
            MediaQuality.HQ -> "480P"
            MediaQuality.SQ -> "720P"
            MediaQuality.BR_1080 -> "1080P"
            MediaQuality.HIGH_1080 -> "1080High"
            MediaQuality.NORMAL_4K -> "4K"
            MediaQuality.EXCELLENT -> "Excellent"
            MediaQuality.DOLBY_4K -> "Dolby_Vision"
            else -> ""
        }
    }

    /**
     * The code, not the name, is what is sent as action_type: StartPlay is "0", EndPlay is "1".
     */
    enum class ActionType(val code: Int) {
        /**
         * 开始播放
         */
        StartPlay(0),

        /**
         * 结束播放
         */
        EndPlay(1),
    }

    init {
        getParams()["action_type"] = actionType.code.toString()
        getParams()["content_type"] = "mv"
        getParams()["play_song_type"] = "4"
        // 3 means the app is running in the background
        getParams()["bg"] = if (AppLifeCycleManager.getAppState()
                .get() == 3
        ) "1" else "0"
        getParams()["content_id"] = resDetail?.id ?: ""
        // Unlike content_id, a null detail gives the text "null" here, because toString is called
        // on the nullable id.
        getParams()["source_id"] = resDetail?.id.toString()
        getParams()["song_id"] = resDetail?.id ?: ""
        getParams()["play_duration"] = playTime
        // A null detail also gives "null" here rather than an empty string.
        getParams()["content_duration"] = resDetail?.playTime.toString()
        getParams()["content_quality"] = getPlayQualityReport(playQuality)
        getParams()["device_type"] =
            if (VideoCapabilityChecker.isHighEndDevice()) "1" else "0"
        getParams()["play_quality"] = getPlayQualityReport(playQuality)
        getParams()["prefer_quality"] = getPlayQualityReport(expectQuality)
        getParams()["errorcode"] = errorCode.toString()
        // Search parameters are added last, so they go into the same map after all play fields are
        // set.
        SearchBehaviourHelper.appendSearchParams(getParams())
    }
}
