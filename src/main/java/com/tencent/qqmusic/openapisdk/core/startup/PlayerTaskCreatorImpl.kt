/*
 * Maps a boot task name to a new instance of one of four player startup tasks, and returns null
 * for any other name so a caller can try another creator. A guard runs first and lets SwordProxy
 * supply the result instead, when switches4 is loaded with the checked bit set and the proxy
 * reports support.
 */
package com.tencent.qqmusic.openapisdk.core.startup

import com.tencent.bootloader.ITaskCreator
import com.tencent.bootloader.Task
import com.tencent.qqmusic.openapisdk.core.startup.task.NotificationTask
import com.tencent.qqmusic.openapisdk.core.startup.task.QQMusicRemoteConfigTask
import com.tencent.qqmusic.openapisdk.core.startup.task.SPBridgeTask
import com.tencent.qqmusic.openapisdk.core.startup.task.SoLoaderTask
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

object PlayerTaskCreatorImpl : ITaskCreator {
    override fun createTask(name: String?): Task? {
        val switches4 = SwordSwitches.switches4
        // The proxy is consulted only when this bit is set; an unsupported result falls through to
        // the name lookup.
        if (switches4 != null && (switches4[999].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(name, this, 41600)
            if (result.isSupported) {
                return result.result as Task?
            }
        }
        // Each match builds a fresh task, so repeated calls with the same name give distinct
        // objects; a null name matches no branch and ends at null.
        when (name) {
            "SoLoaderTask" -> return SoLoaderTask()
            "SPBridgeTask" -> return SPBridgeTask()
            "QQMusicRemoteConfigTask" -> return QQMusicRemoteConfigTask()
            "NotificationTask" -> return NotificationTask()
        }
        return null
    }
}
