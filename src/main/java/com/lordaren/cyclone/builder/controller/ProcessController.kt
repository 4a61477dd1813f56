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
}
