/*
 * Gson models of the voices for one song: the song holds one entry per role, and each role holds
 * its timed clips; both lists stay null when absent.
 */
package com.tencent.qqmusic.openapisdk.model.aiaccompany

import com.google.gson.annotations.SerializedName

/**
 * AI陪听：一首歌各角色的陪听语音
 */
class AiGlobalAccompanySongRoleList {
    /** 每个角色在这首歌里的陪听语音 */
    @SerializedName(value = "listen_character", alternate = ["listenCharacter"])
    var listenCharacter: List<AiGlobalAccompanySongRole>? = null
}

/**
 * 一个角色在一首歌里的陪听语音
 */
class AiGlobalAccompanySongRole {
    /**
     * Stays 0 when the reply gives no id.
     */
    @SerializedName(value = "role_id", alternate = ["roleId"])
    var roleId: Long = 0L

    /** 按播放时间点排列的语音 */
    @SerializedName(value = "listen_info", alternate = ["listenInfo"])
    var listenInfo: List<AiGlobalAccompanyRoleSongInfo>? = null
}
