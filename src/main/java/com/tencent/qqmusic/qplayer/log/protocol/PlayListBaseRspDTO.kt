/*
 * Gson model of the request.data object returned by writeLog. LogUploadProtocol reads only the
 * public msg and retCode: it treats retCode 0 as success and passes msg to onSuccess. The nested
 * Result fields are private and not read by the shown code.
 */
package com.tencent.qqmusic.qplayer.log.protocol

import com.google.gson.annotations.SerializedName

data class PlayListBaseRspDTO(
    @SerializedName("msg")
    val msg: String? = "",
    @SerializedName("result")
    private val result: Result = Result(),
    @SerializedName("retCode")
    val retCode: Int = 0
) {
    data class Result(
        @SerializedName("dirDesc")
        private val dirDesc: String? = "",
        @SerializedName("dirId")
        private val dirId: Long = 0L,
        @SerializedName("dirName")
        private val dirName: String? = "",
        @SerializedName("dirPicUrl")
        private val dirPicUrl: String? = "",
        @SerializedName("tid")
        private val tid: Long = 0L,
        @SerializedName("updateTime")
        private val updateTime: Int? = 0
    )
}
