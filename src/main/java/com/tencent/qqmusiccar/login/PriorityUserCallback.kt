/*
 * Pairs a user listener with an integer priority so that callbacks can be sorted.
 */
package com.tencent.qqmusiccar.login

import androidx.annotation.Keep

/**
 * @Description: 带优先级的登录回调
 * @param priority 优先级
 * @param callback 回调
 */
@Keep
data class PriorityUserCallback(
    @UserCallbackPriority
    val priority: Int,
    val callback: LoginCallbackHolder.UserManagerListener?
) : Comparable<PriorityUserCallback> {
    /**
     * Sorts in ascending order: priority 1 against 5 gives -4, so 1 comes first.
     */
    override fun compareTo(other: PriorityUserCallback): Int {
        return priority - other.priority
    }
}
