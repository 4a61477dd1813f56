/*
 * Pairs the current play time with the total time, both as Long values.
 */
package com.tencent.qqmusiccar.v2.viewmodel.player

data class PlayTimeState(
    val curPlayTime: Long,
    val totalTime: Long
)
