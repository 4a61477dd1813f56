package com.tencent.qqmusiccar.v2.utils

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
