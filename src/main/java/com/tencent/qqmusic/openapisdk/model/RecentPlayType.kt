/*
 * Int type codes for recently played items; the sequence skips 1, 7–11 and 13.
 */
package com.tencent.qqmusic.openapisdk.model

object RecentPlayType {
	const val SONG: Int = 2
	const val ALBUM: Int = 3
	const val FOLDER: Int = 4
	const val RADIO: Int = 5
	const val MV: Int = 6
	const val LONG_AUDIO_BOOK: Int = 12
	const val LONG_AUDIO_BLOG: Int = 14
}
