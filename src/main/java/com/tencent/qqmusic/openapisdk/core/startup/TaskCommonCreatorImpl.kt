/*
 * Combines registered task creators into one. createTask asks each registered creator in insertion
 * order and returns the first non-null task, or null when none matches or none is registered.
 * addTaskCreator appends a creator only once and logs a warning for a duplicate, so a creator must
 * be added before the names it serves are requested. Each method can be answered by SwordProxy
 * instead when its switch bit is set.
 */
package com.tencent.qqmusic.openapisdk.core.startup

import com.tencent.bootloader.ITaskCreator
import com.tencent.bootloader.Task
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

object TaskCommonCreatorImpl : ITaskCreator {
    /**
     * Registration order decides which creator wins when two accept the same name.
     */
    private val creators = mutableListOf<ITaskCreator>()
    override fun createTask(name: String?): Task? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[957].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(name, this, 52463)
            if (result.isSupported) {
                return result.result as Task?
            }
        }
        creators.forEach { creator ->
            creator.createTask(name)?.let {
                return it
            }
        }
        return null
    }

    fun addTaskCreator(taskCreator: ITaskCreator) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[958].toInt() and 1) > 0 && SwordProxy.proxyOneArg(taskCreator, this, 52465).isSupported) {
            return
        }
        if (creators.contains(taskCreator)) {
            MLog.w("TaskCommonCreatorImpl", "addTaskCreator: taskCreator is already added")
            return
        }
        creators.add(taskCreator)
    }
}
