/*
 * Variant of BaseCommonBootTask that sets syncTask and defaults wait to true.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

abstract class BaseCommSyncBootTask(
    name: String, wait: Boolean = true
): BaseCommonBootTask(name, wait) {
    init {
        syncTask = true
    }
}
