/*
 * Gson model of the pullUploadLog answer; LogUploadProtocol.pullLog uploads only when needUpload
 * is 1, so the -1 default means no upload.
 */
package com.tencent.qqmusic.qplayer.log.protocol

import com.google.gson.annotations.SerializedName

/**
 * errorMsg and subRet also accept the alternate JSON names listed beside them.
 */
data class PullLogResp(
    @SerializedName("needUpload")
    val needUpload: Int = -1,
    @SerializedName("ret")
    private val ret: Int = -1,
    @SerializedName(
        value = "subRet",
        alternate = ["sub_ret"],
    )
    private val subRet: Int = -1,
    @SerializedName(
        value = "errorMsg",
        alternate = ["msg", "errMsg"],
    )
    val errorMsg: String = ""
)
