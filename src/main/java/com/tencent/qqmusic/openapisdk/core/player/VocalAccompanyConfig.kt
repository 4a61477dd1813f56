/*
 * Immutable options with defaults: vocal percent hundredForty, replay off, play state not kept.
 */
package com.tencent.qqmusic.openapisdk.core.player

data class VocalAccompanyConfig(
    val defaultVocalPercent: VocalPercent = VocalPercent.hundredForty,
    val replay: Boolean = false,
    val keepPlayStateWhenVocalStateChange: Boolean = false // 人声伴奏下，歌曲播放中，操作【开关人声按钮】是否保持当前播放、暂停状态都不变
)
