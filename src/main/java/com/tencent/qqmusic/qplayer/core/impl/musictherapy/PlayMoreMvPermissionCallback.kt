/*
 * Handles the permission check that comes before a therapy play. On success it stores the chosen
 * info and item on MusicTherapyImpl, validates and saves the parameters, then plays through a
 * MoreMvResultHandler. On failure it clears the playing flag and reports the status with an empty
 * string pair.
 */
package com.tencent.qqmusic.qplayer.core.impl.musictherapy

import com.tencent.qqmusic.openapisdk.business_common.player.BlockManage
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyParam
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyStatus
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyInfo
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem
import com.tencent.qqmusic.qplayer.baselib.util.QLog

internal class PlayMoreMvPermissionCallback(
    private val impl: MusicTherapyImpl,
    private val pair: Pair<TherapyInfo, TherapyItem>,
    private val param: MusicTherapyParam,
    private val callback: (Pair<MusicTherapyStatus, Pair<String, String>>) -> Unit
) : (MusicTherapyStatus) -> Unit {
    override fun invoke(it: MusicTherapyStatus) = onPermissionResult(it)

    private fun onPermissionResult(it: MusicTherapyStatus) {
        if (it.isSuccess()) {
            // Info and item are set before playInternal, so the impl already holds the new pair
            // when playback starts.
            impl.currentInfo = pair.first
            impl.currentItem = pair.second
            // The validation result is computed before saving and is passed to the result handler.
            // Play proceeds either way.
            val result = impl.validateParam(param)
            impl.saveMusicTherapyParam(param)
            impl.playInternal(pair, param, MoreMvResultHandler(impl, result, callback))
        } else {
            QLog.info("MusicTherapyImpl", "play permissionResult = $it")
            // The playing flag is cleared because no play follows on this path.
            impl.isPlaying.set(false)
            if (it == MusicTherapyStatus.getNoPermission()) {
                // Only the no-permission status marks the block id. Other failures are just
                // reported.
                BlockManage.markBlockId(11)
            }
            callback(it to ("" to ""))
        }
    }
}
