/*
 * Builds and sends one music-therapy play event from the shared HealViewModel state. reportData
 * fills fixed app, device and time fields, copies common network parameters through paramMapping,
 * then packs scene details (trial flag, mode, scene, elements or white-noise volumes, audio
 * settings, timing mode) into an ExtArgs. That ExtArgs is pushed onto extArgsStack and serialized
 * into the "ext" field before report() sends the event. The actionType given at construction is
 * sent as action_type.
 */
package com.tencent.qqmusiccar.v3.heal.statics

import android.os.Build
import com.tencent.config.ChannelConfig
import com.tencent.mobileqq.webviewplugin.ExtArgs
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.report.BaseReport
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyElementEnum
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyParam
import com.tencent.qqmusiccar.business.session.SessionHelper
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.tencent.qqmusicplayerprocess.network.param.CommonParamPacker

class HealModelReport(
    private val actionType: Int
): BaseReport(
    "music_therapy",
    "music_therapy_play",
    true
) {
    /**
     * Held per instance, so each reportData call on the same object pushes one more ExtArgs before
     * serializing.
     */
    private val extArgsStack = ExtArgsStack()

    fun reportData() {
        val healViewModel = HealViewModel.instance
        // Without a selected scene nothing is put or reported.
        val scene = healViewModel.sceneItem.value ?: return
        putParam("_app_id", "qqmusiccar")
        putParam("_channelid", ChannelConfig.channelId)
        val session = SessionHelper.getCurrentSession()
        putParam("_uid", session?.uid ?: "")
        putParam("_app_version", "6.9.0.4")
        putParam("hardware_info", android.os.Build.HARDWARE)
        putParam("app_ver", "6.9.0.4")
        // Seconds since the epoch, from integer division of milliseconds by 1000.
        putParam("optime", (System.currentTimeMillis() / 1000).toString())
        putParam("content_type", "music_therapy")
        putParam("song_id", scene.id.toString())
        putParam("content_id", scene.id.toString())
        putParam("play_duration", healViewModel.countDown.value.toString())
        putParam("action_type", actionType.toString())
        CommonParamPacker.get().apply {
            // Each entry puts, under the report key, the common parameter looked up by the mapped
            // name, e.g. "uin" gets the value for "qq".
            paramMapping.forEach {
                putParam(it.key, getParamsByKey(it.value))
            }
        }
        ExtArgs().apply {
            putParam("istry", healViewModel.inTryPeriod.toString())
            putParam("mode", healViewModel.sceneInfo.value?.title)
            putParam("scenes", scene.title)
            putParam(
                "element",
                if (scene.isAiType()) {
                    // The pair's first is the current parameter; a null one yields no element list.
                    val pair = healViewModel.paramPair.value.first as MusicTherapyParam?
                    pair?.aiMusicTherapyParam?.musicTherapyElementList?.joinToString(",", transform = { element ->
                        when (element) {
                            // Each element enum maps to a fixed label; as the lambda's result the
                            // when must cover every enum constant to compile.
                            MusicTherapyElementEnum.GU_QIN -> "古琴"
                            MusicTherapyElementEnum.STANDING_BELL -> "颂钵"
                            MusicTherapyElementEnum.WOODEN_FISH -> "木鱼"
                        }
                    })
                } else {
                    // Non-AI scenes list each audible volume as "title:volume", comma-joined.
                    val list = mutableListOf<String>()
                    val pair = healViewModel.paramPair.value.first as MusicTherapyParam?
                    pair?.volumeArray?.forEachIndexed lit@{ index, v ->
                        val white = scene.whiteVoiceList.getOrNull(index - 1)?.title ?: return@lit
                        if (v > 0f) list.add("$white:$v")
                    }
                    list.joinToString(",")
                }
            )
            if (scene.isAiType()) {//ai类型
                // Density, spatial sense and brightness labels are comma-joined; a missing param
                // puts the text "null" in each slot through string templating.
                val pair = healViewModel.paramPair.value.first as MusicTherapyParam?
                putParam("audio", "${pair?.aiMusicTherapyParam?.audioDensity?.label},${pair?.aiMusicTherapyParam?.audioSpatialSense?.label},${pair?.aiMusicTherapyParam?.audioBrightness?.label}")
                putParam("atmos", if (healViewModel.isSpatialAudioOn()) "on" else "off")
            }
            putParam("time", if (healViewModel.isCountDownMode())"倒计时模式" else "无限播放模式")
            extArgsStack.push(this)
        }
        // Serialized after the push so the scene details above are included.
        putParam("ext", extArgsStack.toExtString())
        report()
    }

    /**
     * Maps report field names to the key names CommonParamPacker.getParamsByKey expects; "uuid"
     * and "openudid" both read OpenUDID.
     */
    private val paramMapping = mapOf(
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
        "aaid" to "aaid"
    )
}
