package com.tencent.qqmusic.openapisdk.model

/**
 * 歌词动效与mir信息：动效类请求填effect、uniqId、code，mir类请求只填mirInfo
 */
data class EffectAndMirInfo(
    /** 动效模板内容 */
    val effect: String? = null,
    /** 动效唯一id */
    val uniqId: String? = null,
    /** 动效结果码，0为有动效 */
    val code: Int = 0,
    /** mir信息 */
    val mirInfo: String? = null,
)
