/*
 * Builds the "music_skill" request, whose cmd_params field carries the whole command as one
 * serialized string rather than as nested fields. setupCmdParams assembles a MusicSkillReqCmdParam
 * and stores its GsonHelper string in cmdParams. That object holds the app id and package name,
 * the intent name with its slots, the question, the item limit, the search id, the mode and a
 * time-based request id. cmdParams stays null until setupCmdParams runs or it is assigned
 * directly. The accessor and the setup method each check a bit in SwordSwitches.switches6 first,
 * and may hand the call to SwordProxy, which can replace the normal work.
 */
package com.tencent.qqmusic.qplayer.openapi.network.skill

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.model.MusicSkillSlotItem
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.ntp.NTPTimeManager
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class MusicSkillApiReq : BaseOpiRequest("music_skill") {

    @SerializedName("cmd_params")
    var cmdParams: String? = null
        set(value) {
            val switches6 = SwordSwitches.switches6
            // When the switch table exists, this bit is set and the proxy reports the call
            // supported, the assignment is dropped and the field keeps its previous value.
            if (switches6 != null && ((switches6[1178].toInt() shr 4) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(value, this, 65429)
                if (result.isSupported) {
                    return
                }
            }

            field = value
        }
        get() {
            val switches6 = SwordSwitches.switches6
            // Under the same kind of check, a supported proxy call supplies the returned value,
            // and the stored field is not read.
            if (switches6 != null && ((switches6[1178].toInt() shr 3) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 65428)
                if (result.isSupported) {
                    return result.result as String?
                }
            }

            return field
        }

    fun setupCmdParams(
        searchId: String,
        intentName: String,
        slots: List<MusicSkillSlotItem>,
        originQuestion: String,
        extra: Long?,
        playItemLimit: Int,
        mode: Int = 0
    ) {
        val switches6 = SwordSwitches.switches6
        // A supported proxy call ends the method before anything is built, so cmdParams is left as
        // it was.
        if (switches6 != null && ((switches6[1178].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(searchId, intentName, slots, originQuestion, extra, playItemLimit, mode),
                this,
                65430
            )
            if (result.isSupported) {
                return
            }
        }
        // The request id is the millisecond time from NTPTimeManager written in decimal, so 1234
        // ms becomes "1234"; two calls in the same millisecond get the same id.
        val requestId = NTPTimeManager.getCurrentTimeMillis().toString()

        //拼装Req(cmdParams)
        val intent = MusicSkillIntent(intentName, slots)
        val appInfo = MusicSkillAppInfo(Global.getAppId(), UtilContext.getContext().packageName)
        // Assigning through the property runs the custom setter, so its proxy check can still
        // discard the new string; mode is passed by position as the last constructor argument,
        // matching the mode field.
        this@MusicSkillApiReq.cmdParams = GsonHelper.objectToString(
            MusicSkillReqCmdParam(
                appInfo = appInfo,
                intent = intent,
                originalQuestion = originQuestion,
                playItemLimit = playItemLimit,
                requestId = requestId,
                searchId = searchId,
                mode
            )
        )
    }

}
