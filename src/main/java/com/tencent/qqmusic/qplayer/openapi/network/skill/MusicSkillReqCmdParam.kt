/*
 * Defines the full command object that MusicSkillApiReq turns into the cmd_params string, nesting
 * the app info and the intent beside the scalar fields. The SerializedName keys fix the JSON
 * names, so renaming a property does not change the wire format, but editing an annotation does.
 * equals, hashCode and toString cover all seven fields, with the same switch-gated SwordProxy
 * check first in each.
 */
package com.tencent.qqmusic.qplayer.openapi.network.skill

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal data class MusicSkillReqCmdParam(
    @SerializedName("app_info")
    val appInfo: MusicSkillAppInfo,
    @SerializedName("intent")
    val intent: MusicSkillIntent,
    @SerializedName("original_question")
    val originalQuestion: String,
    //返回的列表数量
    @SerializedName("play_item_cnt")
    val playItemLimit: Int,
    @SerializedName("request_id")
    val requestId: String,
    @SerializedName("search_id")
    val searchId: String,
    @SerializedName("mode")
    val mode: Int
) {
    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1196].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 65575)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is MusicSkillReqCmdParam) return false

        // Nested values are compared through their own equals overrides, so a proxied
        // MusicSkillAppInfo or MusicSkillIntent comparison decides the result here as well.
        if (appInfo != other.appInfo) return false
        if (intent != other.intent) return false
        if (originalQuestion != other.originalQuestion) return false
        if (playItemLimit != other.playItemLimit) return false
        // The request id comes from the clock, so two commands built at different milliseconds are
        // unequal even when every other field matches.
        if (requestId != other.requestId) return false
        if (searchId != other.searchId) return false
        if (mode != other.mode) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1196].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 65571)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        var result = appInfo.hashCode()
        result = 31 * result + intent.hashCode()
        result = 31 * result + originalQuestion.hashCode()
        // Int fields are added directly rather than hashed; with a running value of 2 and
        // playItemLimit 10, this step gives 31 * 2 + 10 = 72.
        result = 31 * result + playItemLimit
        result = 31 * result + requestId.hashCode()
        result = 31 * result + searchId.hashCode()
        result = 31 * result + mode
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1192].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 65544)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // The nested objects are printed through their own toString, so a proxied result from
        // either appears inside this string.
        return "MusicSkillReqCmdParam(appInfo=$appInfo, intent=$intent, originalQuestion=$originalQuestion, playItemLimit=$playItemLimit, requestId=$requestId, searchId=$searchId, mode=$mode)"
    }
}
