/*
 * Models a config response (error text, code, message, a list of HomeData entries and a mutable
 * time) and reports it under the event code "ConfigError", with parameters built from the invalid
 * entries.
 */
package com.tencent.qqmusiccar.v2.model.home

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.report.remote.IRemoteDataReporter
import com.tencent.qqmusiccommon.util.GsonHelper

/**
 * 配置获取类
 * /string errMsg /int code /string msg  /array<HomeData> info /long time
 */

data class QQMusicCarConfigDataGson(
    @SerializedName("errMsg")
    val errMsg: String = "",
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("info")
    val info: ArrayList<HomeData> = ArrayList(),
    var time: Long = 0
) : QQMusicCarBaseRepo(), IRemoteDataReporter {

    override fun eventCode(): String {
        return "ConfigError"
    }

    override fun reportParams(): Map<String, String> {
        // Only entries whose isInvalid() returns true are kept, so valid entries never appear in
        // the report.
        val errList = info.filter {
            it.isInvalid()
        }
        if (errList.isEmpty()) {
            return emptyMap()
        } else {
            return HashMap<String, String>().apply {
                // A null serialization result becomes empty, so invalidList is left out while
                // config is still set.
                val gsonStr = GsonHelper.safeObjectToString(errList) ?: ""
                put("config", "$module-$method")
                if (gsonStr.isNotEmpty()) {
                    put("invalidList", gsonStr)
                }
            }
        }
    }
}
