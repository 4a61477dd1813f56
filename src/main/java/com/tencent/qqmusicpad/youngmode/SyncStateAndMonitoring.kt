/*
 * Starts young-mode monitoring when the manager reports a restriction, passing whether the stored
 * activation date is a different day; otherwise it pulls the server state into local storage.
 */
package com.tencent.qqmusicpad.youngmode

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusiccommon.SimpleMMKV
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

private suspend fun syncStateAndMonitoring() {
    val manager = YoungModeManager
    if (manager.isRestricted()) {
        MLog.i(
            "YoungModeManager",
            "[syncStateAndMonitoring] local password exists"
        )
        val activeTime =
            SimpleMMKV.mmkv.getString("KEY_YOUNG_MODE_ACTIVE_TIME", null)
                ?.let { jsonStr ->
                    GsonHelper.safeFromJsonString(jsonStr, LocalDateTime::class.java)?.toLocalDate()
                }

        // True only when a stored date exists and differs from today; a missing or unparsable
        // value gives false.
        manager.startYoungModeMonitoring(activeTime != null && activeTime.compareTo(LocalDate.now()) != 0)
    } else {
        syncYoungModeServerStateToLocal()
    }
}
