/*
 * Inspects reported audio-effect events. handleFunction unpacks a positional parameter array (api,
 * step, result message, Bundle, SoundEffectItem) and logs and reports a warning whenever the
 * result message contains "false". It then passes the Bundle, item and step to insightMessage.
 * insightMessage sorts the event into a galaxy-effect case or a panoramic-effect case and builds a
 * title with an ordered key/value map. On onExecuteAudioEffect it puts that map into
 * ConsolePrinter, and on onAudioEffectStopped it removes it by title; panoramic executions also
 * show a long custom toast when the console is enabled.
 */
package com.tencent.qqmusic.playerinsight.method

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.insight.SDKInsight
import com.tencent.qqmusic.insight.report.BaseInsightReport
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.openapisdk.model.insight.IAudioEffectExecuteLogic
import com.tencent.qqmusic.playerinsight.R
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

/**
 * 音效生效判定
 */
class AudioEffectExecuteLogic : IAudioEffectExecuteLogic {

    companion object {
        private const val TAG = "AudioEffectExecuteLogic"
        const val KEY_TYPE_NAME = "KEY_TYPE_NAME"
        /**
         * Compared with the KEY_TYPE_NAME value of SuperSoundGlobalEffect events; only this exact
         * name counts as the panoramic algorithm version.
         */
        const val EFFECT_GALAXY_ALG = "臻品全景声算法版"
    }

    @SuppressLint("InflateParams")
    private fun insightMessage(param: Bundle, item: SoundEffectItem?, step: String) {
        // 不满足以下条件，直接返回
        // 1、是以下API之一：onExecuteAudioEffect 或者 onAudioEffectStopped
        // 2、是以下上报之一
        // 2.1、KEY_TYPE 是 AudioListenerImpl 且命中SoundEffectItem
        // 2.2、KEY_TYPE 是 SuperSoundGalaxyAEPFileEffect 就满足（臻品全景声AEP文件音效）
        // 2.3、KEY_TYPE 是 SuperSoundGlobalEffect 且 KEY_TYPE_NAME 是 “臻品全景声算法版” 满足
        val interested = param.getString("KEY_TYPE", "")
        // Steps other than these two still build the pair, but they change nothing in
        // ConsolePrinter and show no toast.
        val stopped = step == "onAudioEffectStopped"
        val executed = step == "onExecuteAudioEffect"
        val pair: Pair<String, LinkedHashMap<String, String>>? = when {
            interested == "AudioListenerImpl" && item != null -> {
                // With the -1 defaults, a Bundle lacking these keys matches only an item whose
                // sdkId and sdkType are both -1.
                val effectType = param.getInt("effect_type", -1)
                val effectId = param.getInt("effect_id", -1)
                val content = linkedMapOf<String, String>().apply {
                    val value = if (item.sdkId == effectId && item.sdkType == effectType) {
                        "当前生效音效：${item.name}"
                    } else {
                        "当前生效的音效与设置的音效不匹配"
                    }
                    put("音效", value)
                }
                // The title is the ConsolePrinter key, so a later stopped event removes exactly
                // this entry.
                Pair("银河音效已生效", content)
            }
            interested == "SuperSoundGalaxyAEPFileEffect" ||
                (interested == "SuperSoundGlobalEffect" &&
                    EFFECT_GALAXY_ALG == param.getString(KEY_TYPE_NAME, "")) -> {
                val content = linkedMapOf<String, String>()
                val builder = StringBuilder()
                // For AEP file events every Bundle key goes into the map, and values that are not
                // strings are read as empty. Keys containing "KEY_" are left out of the toast
                // text, e.g. {KEY_TYPE, mode=x} gives the toast line "mode:x".
                if (interested == "SuperSoundGalaxyAEPFileEffect") {
                    param.keySet().forEach {
                        val value = param.getString(it, "")
                        content[it] = value
                        if (!it.contains("KEY_")) {
                            builder.append("$it:$value\n")
                        }
                    }
                } else {
                    builder.append(param.getString(KEY_TYPE_NAME, ""))
                }
                // The toast is shown only on execution, and the inflation and show calls are
                // posted through AppScope.launchUI rather than run on the calling thread.
                if (executed && SDKInsight.config.isConsoleEnabled()) {
                    AppScope.launchUI {
                        val context = UtilContext.getApp()
                        val toastView =
                            LayoutInflater.from(context).inflate(R.layout.layout_audio_effect_toast, null)
                        toastView.findViewById<TextView>(R.id.toast_text).text = builder.toString()
                        Toast(context).apply {
                            duration = Toast.LENGTH_LONG
                            view = toastView
                        }.show()
                    }
                }
                Pair("全景声已生效", content)
            }
            else -> {
                null
            }
        }
        // Events that matched neither case yield null and leave the console as it is.
        if (pair != null) {
            when {
                stopped -> {
                    ConsolePrinter.remove(pair.first)
                }
                executed -> {
                    ConsolePrinter.put(pair.first, pair.second)
                }
            }
        }
    }

    /**
     * Both paths return returnObject unchanged, so this hook only observes the call.
     */
    override fun handleFunction(data: MethodCallData?, returnObject: Any?): Any? {
        if (!SDKInsight.config.isInsightEnabled()) {
            return returnObject
        }
        /**
         * check 是否有不符合预期的
         */
        val api = data?.params?.get(0) as? String ?: "insight-null-name"
        val step = data?.params?.get(1) as? String ?: "insight-null-step"
        val retMsg = data?.params?.get(2) as? String ?: "insight-null-retMsg"
        val param = data?.params?.get(3) as? Bundle ?: Bundle.EMPTY
        val item = data?.params?.get(4) as? SoundEffectItem
        val msg = "onAudioEffectEventChange step >>> $step for $api param >> $param retMsg >>> $retMsg"
        // Any result message containing the text "false" counts as a failure and is printed,
        // logged at warning level and reported with api, message and step.
        if (retMsg.contains("false")) {
            ConsolePrinter.printDebug("AudioEffectDebug ", msg)
            ConsolePrinter.log("AudioEffectDebug ", msg, InsightLevel.W)
            BaseInsightReport("audio-effect", level = InsightLevel.W).apply {
                addString("str1", api)
                addString("str2", retMsg)
                addString("str3", step)
            }.report()
        }
        // Runs for failed and successful events alike, after any failure report.
        insightMessage(param, item, step)
        return returnObject
    }
}
