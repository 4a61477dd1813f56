/*
 * Pairs the current play time with the total time, both Long.
 */
package com.tencent.qqmusic.openapisdk.playerui.repository

data class PlayTimeState(
    val curPlayTime: Long,
    val totalTime: Long
)
