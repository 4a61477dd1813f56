package com.tencent.qqmusiccar.v2.utils

import com.tencent.qqmusicsdk.protocol.PlayStateHelper

/**
 * Codes 1 and 3 both count as playing.
 */
private val playStates = arrayOf(
	1,
	3
)

fun Int.isPlayState(): Boolean {
	return this in playStates
}

/**
 * Whether this player state code is a buffering state as the UI shows it.
 */
fun Int.isBuffering(): Boolean {
	return PlayStateHelper.isBufferingForUI(this)
}
