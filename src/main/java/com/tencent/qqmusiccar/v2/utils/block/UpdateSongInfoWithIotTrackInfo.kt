/*
 * Suspending block that asks BlockAlertHelper.refreshSongInfo to refresh a song for an activity
 * with default ShowAlertExtras, and logs any Exception instead of letting it reach the caller.
 */
package com.tencent.qqmusiccar.v2.utils.block

import android.app.Activity
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.util.MLogEx
import kotlinx.coroutines.CoroutineScope
import java.lang.ref.WeakReference

internal class UpdateSongInfoWithIotTrackInfo(
    private val activity: Activity,
    private val info: SongInfo?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[744].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(Unit, this, 17156)
            if (proxyOneArg.isSupported) {
                return
            }
        }

        // The activity is wrapped in a WeakReference so the refresh does not hold it strongly; a
        // null info makes !! throw, and the catch below logs it.
        try {
            BlockAlertHelper.refreshSongInfo(
                WeakReference(activity),
                info!!,
                BlockAlertHelper.ShowAlertExtras()
            )
        } catch (e: Exception) {
            MLogEx.getPlayer().errorWithMessage(
                "BlockHelper",
                "[showBlockDialog] updateSongInfoWithIotTrackInfo exception.",
                e
            )
        }
    }
}
