/*
 * Maps a source code to a report source id; any unlisted code maps to 3001.
 */
package com.tencent.qqmusiccar.v2.utils

fun Int.toReportSourceId(): Int {
	return when (this) {
		-4, 1010 -> 10005
		1004 -> 10012
		1006 -> 10058
		4, 6, 1000 -> 10002
		5, 1001 -> 10014
		7, 1002 -> 10004
		else -> 3001
	}
}
