/*
 * Marks requests whose priority field is 4 as priority requests; applyPriority does nothing unless
 * overridden.
 */
package com.lordaren.cyclone.builder.controller

import com.tencent.qqmusicplayerprocess.network.RequestArgs

/**
 * [请求优先级配置]
 */
interface RequestPriorityController {
    /**
     * 判定请求优先保证成功
     */
    fun isPriorityRequest(reqArgs: RequestArgs): Boolean {
        // Any other value, including 0, gives false.
        return when (reqArgs.priority) {
            4 -> true
            else -> false
        }
    }

    /**
     * 对请求添加处理
     */
    fun applyPriority(reqArgs: RequestArgs) {
    }
}
