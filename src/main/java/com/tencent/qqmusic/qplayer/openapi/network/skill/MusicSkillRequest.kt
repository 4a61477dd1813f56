package com.tencent.qqmusic.qplayer.openapi.network.skill

import com.google.gson.annotations.SerializedName

/**
 * 网络请求模型定义
 */

private data class MusicSkillRequest(
    @SerializedName("request_id")
    val requestId: String
) // 请求ID，用于追踪请求
