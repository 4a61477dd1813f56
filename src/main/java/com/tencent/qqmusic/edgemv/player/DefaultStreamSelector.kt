/*
 * Picks which stream of a camera to play and returns its streamId, or -1 when no stream passes
 * auth. The camera's default stream wins if it passes auth. Otherwise the result is the
 * lowest-resolution passing stream that reaches the player's preferred resolution, or failing
 * that, the highest passing one.
 */
package com.tencent.qqmusic.edgemv.player

import com.tencent.qqmusic.edgemv.data.LiveCameraInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 预定选择策略
 */
internal class DefaultStreamSelector(private val player: EdgeLivePlayer) : (LiveCameraInfo) -> Int {

    override fun invoke(camera: LiveCameraInfo): Int {

        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[40].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(camera, this, 45122)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        camera.streams.firstOrNull { it.streamId == camera.defaultStreamId }?.let {
            if (it.auth.pass()) {
                return it.streamId
            }
        }
        // Suppose the passing resolutions are 480, 720 and 1080. A preference of 700 yields 720. A
        // preference of 2000 matches none, so the last one in ascending order, 1080, is returned.
        val streams = camera.streams.filter { it.auth.pass() }.sortedBy { it.resolution }
        if (streams.isNotEmpty()) {
            streams.firstOrNull {
                it.resolution >= player.getPreferredResolution()
            }?.let {
                return it.streamId
            }
            return streams.last().streamId
        }
        return -1
    }
}
