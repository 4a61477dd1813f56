package com.tencent.qqmusic.openapisdk.model.aiaccompany

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * An AI listen-together role of the role list ("info" of AiAccompanyRoleResp). Its id is read by
 * the callers (time queries and uploads of the role); Gson maps it under its own name. The role
 * list call turns the raw voice prompts into [voicePrompts], a prompt list per key.
 */
data class AIAccompanyRole(
    val roleId: Long = 0L,
) {
    @SerializedName("voicePrompts")
    var voicePromptsRow: JsonObject? = null

    @Transient
    var voicePrompts: Map<String, List<VoicePrompts>?>? = null
}
