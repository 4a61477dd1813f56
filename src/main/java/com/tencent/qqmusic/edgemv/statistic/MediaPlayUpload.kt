/*
 * Builds one music-video playback report of type "play"/"mv_play" and fills its key-value map
 * entirely in the constructor. The caller passes the resource detail, the quality actually played,
 * the quality asked for, the played time as text and whether playback started or ended. The init
 * block turns each of these into a string field, mapping quality enums to labels through
 * getPlayQualityReport. SearchBehaviourHelper then adds its own entries to the same map.
 */
package com.tencent.qqmusic.edgemv.statistic

import com.tencent.qqmusic.checker.VideoCapabilityChecker
import com.tencent.qqmusic.edgemv.data.MediaQuality
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport
import com.tencent.qqmusic.qplayer.baselib.lifecycle.AppLifeCycleManager
import com.tencent.qqmusic.qplayer.openapi.report.SearchBehaviourHelper

class MediaPlayUpload(
    val resDetail: MediaResDetail?,
    playQuality: MediaQuality?,
    expectQuality: MediaQuality,
    playTime: String,
    actionType: ActionType,
    private val errorCode: Int = 0
) : BaseReport("play", "mv_play", true) {

    /**
     * Maps a quality to its report label; for example, SQ gives "720P", and null or any unlisted
     * quality gives an empty string.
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
     * The code is the value written to action_type: 0 when playback starts and 1 when it ends.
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

    /**
     * Runs during construction, so every field is already set once the object exists.
     */
    init {
        getValues()["action_type"] = actionType.code.toString()
        getValues()["content_type"] = "mv"
        getValues()["play_song_type"] = "4"
        // 3 means the app is running in the background
        getValues()["bg"] = if (AppLifeCycleManager.lifecycleState
                .get() == 3
        ) "1" else "0"
        // content_id and song_id fall back to an empty string when resDetail or its id is null,
        // but source_id uses toString and so becomes the text "null".
        getValues()["content_id"] = resDetail?.id ?: ""
        getValues()["source_id"] = resDetail?.id.toString()
        getValues()["song_id"] = resDetail?.id ?: ""
        getValues()["play_duration"] = playTime
        // Becomes the text "null" when resDetail is null.
        getValues()["content_duration"] = resDetail?.playTime.toString()
        getValues()["content_quality"] = getPlayQualityReport(playQuality)
        getValues()["device_type"] =
            if (VideoCapabilityChecker.isSupportFourK()) "1" else "0"
        getValues()["play_quality"] = getPlayQualityReport(playQuality)
        getValues()["prefer_quality"] = getPlayQualityReport(expectQuality)
        // errorCode defaults to 0, so a report built without an error code sends "0".
        getValues()["errorcode"] = errorCode.toString()
        // Runs last, so the helper sees every field set above and can add to or overwrite them.
        SearchBehaviourHelper.fillReportData(getValues())
    }
}
