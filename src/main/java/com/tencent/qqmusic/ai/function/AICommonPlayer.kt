/*
 * Holds state shared by one AI playback flow: the task, a log tag, a numeric state read by the
 * play block and the link player that the block creates.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.AICreateTaskInfo
import com.tencent.qqmusic.qplayer.core.voiceplay.AICoverLinkPlayer
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AICommonPlayer {

    internal var state = 0
    internal var player: AICoverLinkPlayer? = null
    internal lateinit var taskInfo: AICreateTaskInfo
    internal lateinit var tag: String

    /**
     * Returns SwordProxy's result when bit 7 of switches4[1364] is set and the proxy reports
     * support; otherwise returns taskInfo, which throws if it has not been assigned yet.
     */
    fun getTaskInfo(): AICreateTaskInfo {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1364].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44520)
            if (result.isSupported) {
                return result.result as AICreateTaskInfo
            }
        }
        return taskInfo
    }
}
