/*
 * Describes one camera as read by Gson, grouping its id, name, logo, a LiveAuthInfo access rule,
 * its list of streams and a default stream id.
 */
package com.tencent.qqmusic.edgemv.data

import com.google.gson.annotations.SerializedName

data class LiveCameraInfo(
    @SerializedName("camId")
    val cameraId: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("logo")
    val logo: String,
    @SerializedName("camAuth")
    val auth: LiveAuthInfo,
    @SerializedName("streams")
    val streams: List<LiveStreamInfo>,
    @SerializedName("defaultStreamId")
    val defaultStreamId: Int
) {
    companion object {
        /**
         * Uses LiveAuthInfo.EMPTY, so every need* check is false and pass() is true; the stream
         * list is empty, so default id 0 matches no stream in it.
         */
        val EMPTY = LiveCameraInfo(
            cameraId = 0,
            name = "",
            logo = "",
            auth = LiveAuthInfo.EMPTY,
            streams = emptyList(),
            defaultStreamId = 0
        )
    }
}
