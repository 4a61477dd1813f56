/*
 * Sends one "voice_control"/"search" report from a SearchBehaviourModel. Fixed app fields and
 * device and channel values from CommonParamPacker go in as top-level params, renamed on the way.
 * The search fields go into an ExtArgs, which is pushed onto a stack owned by this instance. The
 * stack is then serialized into "ext", and report() sends everything. A model with null params
 * stops the call before any param is written.
 */
package com.tencent.qqmusiccar.v2.report.search

import android.os.Build
import com.tencent.config.ChannelConfig
import com.tencent.mobileqq.webviewplugin.ExtArgs
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.report.BaseReport
import com.tencent.qqmusiccar.business.session.SessionHelper
import com.tencent.qqmusicplayerprocess.network.param.CommonParamPacker

class SearchModelReport : BaseReport("voice_control", "search", true) {

    /**
     * Lives as long as this report object, so each reportSearch call pushes one more ExtArgs onto
     * the same stack.
     */
    private val extArgsStack = ExtArgsStack()

    /// 搜索相关的渠道参数 BEGIN
    private val commonParamKeys = mapOf(
        "uin" to "qq",
        "udid" to "udid",
        "uuid" to "OpenUDID",
        "sid" to "sid",
        "rom" to "rom",
        "qimei36" to "qimei",
        "os_ver" to "os_ver",
        "os_type" to "phonetype",
        "openudid2" to "OpenUDID2",
        "openudid" to "OpenUDID",
        "oaid" to "oaid",
        "network_type" to "nettype",
        "mnc" to "mnc",
        "mcc" to "mcc",
        "imei" to "did",
        "channelid" to "chid",
        "ver" to "cv",
        "aaid" to "aaid",
    )
    /// 搜索相关的渠道参数 END

    fun reportSearch(
        model: SearchBehaviourModel,
        searchType: String = "",
    ) {
        // 写入基本参数
        val curSearchBehaviour = model.params ?: run {
            MLog.e("SearchModelReport", "current model(${model.source}) search behaviour is null")
            // Returns before putParam and report(), so a model without params produces no report
            // at all.
            return
        }
        putParam("_app_id", "qqmusiccar")
        putParam("_channelid", ChannelConfig.getChannelId())
        putParam("_uid", SessionHelper.getCurrentSession()?.uid ?: "")
        putParam("_app_version", "6.9.0.4")
        putParam("hardware_info", Build.HARDWARE)
        putParam("app_ver", "6.9.0.4")
        // Seconds, not milliseconds: 1234567 ms becomes "1234".
        putParam("optime", (System.currentTimeMillis() / 1000).toString())
        val packer = CommonParamPacker.get()
        // Writes each value under the report key, read by the packer key. "uuid" and "openudid"
        // both read "OpenUDID", so they carry the same value.
        commonParamKeys.forEach { (reportKey, packKey) ->
            putParam(reportKey, packer.getParamsByKey(packKey))
        }

        // 写入 ext 的搜索相关参数
        val curSearchExt = ExtArgs()
        curSearchExt.putParam("keyword", curSearchBehaviour.origQuery)
        // A non-empty slot word wins. With slotWord "" and keyword "abc", newword is "abc".
        if (curSearchBehaviour.slotWord.isNotEmpty()) {
            curSearchExt.putParam("newword", curSearchBehaviour.slotWord)
        } else {
            curSearchExt.putParam("newword", curSearchBehaviour.keyword)
        }
        curSearchExt.putParam("search_from", curSearchBehaviour.searchFrom)
        curSearchExt.putParam("searchid", curSearchBehaviour.searchId.toString())
        curSearchExt.putParam("subsearchid", curSearchBehaviour.subSearchIdByType.toString())
        // With the default empty searchType, no search_type key is written.
        if (searchType.isNotEmpty()) {
            curSearchExt.putParam("search_type", searchType)
        }
        extArgsStack.push(curSearchExt)
        // Serialized only after the push, so "ext" includes this call's search fields.
        putParam("ext", extArgsStack.serialize())

        // 上报
        report()
    }
}
