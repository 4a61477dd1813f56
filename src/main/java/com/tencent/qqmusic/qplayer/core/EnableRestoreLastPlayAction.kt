/*
 * Logs the flag, then stores it under KEY_ENABLE_RESTORE_LAST_PLAYLIST so the setting persists in
 * MMKV storage.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.SimpleMMKV

internal class EnableRestoreLastPlayAction(
    private val flag: Boolean
) {
    suspend fun run() {
        MLog.i("PlayerManagerImpl", "enable restore last play $flag")
        SimpleMMKV.mmkv.putBoolean("KEY_ENABLE_RESTORE_LAST_PLAYLIST", flag)
    }
}
