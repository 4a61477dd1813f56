package com.lordaren.cyclone.builder.controller

/**
 * [进程配置]
 */
open class ProcessController {

    /**
     * 最多进程数
     */
    open fun getMaxProcessCount(): Int {
        // Both counts default to 0, so no process limit is set unless overridden.
        return 0
    }

    /**
     * 最少进程数
     */
    open fun getMinProcessCount(): Int {
        return 0
    }

    /**
     * Added to every request id of this process, so ids of different processes do not collide.
     */
    open fun idBase(): Int {
        return 0
    }

    /**
     * Client type (ct) of the host app, as given in its environment.
     */
    open fun clientType(): Int {
        return com.lordaren.cyclone.Cyclone.environment?.ct ?: 0
    }
}
