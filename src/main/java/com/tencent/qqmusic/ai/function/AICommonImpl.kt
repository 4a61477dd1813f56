package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.AICreateTaskInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * When this switch bit is set and the proxy handles the call, its result replaces the default
 * behaviour below.
 */
@Suppress("UNCHECKED_CAST")
fun List<AICreateTaskInfo>.applySceneToTasks(scene: String): List<AICreateTaskInfo> {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && switches4[1358].toInt() shr 4 and 1 > 0) {
        val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, scene), null, 44469)
        if (result.isSupported) {
            return result.result as List<AICreateTaskInfo>
        }
    }
    // Mutates the tasks in place and returns the same list. Every playUrl is cleared and every
    // task gets the same scene.
    return this.also {
        forEach {
            it.playUrl = null
            it.scene = scene
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun List<AICreateTaskInfo>.applySceneMapToTasks(sceneMap: Map<String, String>): List<AICreateTaskInfo> {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && switches4[1358].toInt() shr 1 and 1 > 0) {
        val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, sceneMap), null, 44466)
        if (result.isSupported) {
            return result.result as List<AICreateTaskInfo>
        }
    }
    return this.also {
        forEach {
            it.playUrl = null
            // Tasks whose taskId has no entry in sceneMap fall back to the scene "0". Their
            // playUrl is cleared either way.
            it.scene = sceneMap[it.taskId] ?: "0"
        }
    }
}
