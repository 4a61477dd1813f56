/*
 * Stores the recent-play list size limit in MMKV, replacing any earlier value; the number is saved
 * as given, with no range check.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.SimpleMMKV

internal class SetLastPlayListLimitedSizeCoroutine(private val limitSize: Int) {
	suspend operator fun invoke(): Unit {
        MLog.i("RecentPlayAPIImpl", "limit last play list size to $limitSize")
        SimpleMMKV.mmkv.putInt(
            "KEY_LIMIT_LAST_PLAYLIST_SIZE",
            limitSize
        )
    }
}
