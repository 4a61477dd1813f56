/*
 * Hands out numbered request ids with matching trace strings. A shared atomic counter gives each
 * call a new index, and nextRequestPair turns that one index into both parts so they stay paired.
 * The trace string joins a configured prefix, an account value chosen by the stored login type,
 * and the start second plus the index.
 */
package com.tencent.qqmusic.network.request

import com.tencent.qqmusic.LoginModule
import com.tencent.qqmusic.login.business.LoginConfig
import com.tencent.qqmusic.login.common.sp.LoginPreference
import java.util.concurrent.atomic.AtomicInteger

/**
 * RequestId / TraceId 管理器。
 */
object RequestIdManager {

    /**
     * Shared by all threads; incrementAndGet makes the first index 1 and each later call one
     * higher, wrapping only on Int overflow.
     */
    private val counter = AtomicInteger(0)
    /**
     * Epoch seconds taken once when the object is first used, so every trace suffix in one process
     * run is offset from the same base.
     */
    private val startTime = System.currentTimeMillis() / 1000

    /**
     * 由递增序号得到 requestId。
     */
    private fun toRequestId(index: Int): Int {
        return index
    }

    /**
     * traceId 格式：前缀_账号标识_(启动秒数 + 序号)，账号标识按登录方式选取。
     */
    private fun buildTraceId(index: Int): String {
        val prefix = LoginConfig.tracePrefix
        val loginType = LoginPreference.getInstance(LoginModule.getAppContext()).getLoginType()
        // Type 1 uses the last QQ number, type 2 the music id, and any other type the text 0.
        val payload = when (loginType) {
            1 -> LoginPreference.getInstance(LoginModule.getAppContext()).getLastLoginQq()
            2 -> LoginPreference.getInstance(LoginModule.getAppContext()).getMusicid()
            else -> "0"
        }
        // Example: prefix p, login type 2 with music id 123, startTime 1000 and index 5 give
        // p_123_1005.
        return "${prefix}_${payload}_${startTime + index}"
    }

    /**
     * 获取新的 requestId + traceId 组合。
     */
    fun nextRequestPair(): Pair<Int, String> {
        LoginPreference.getInstance(LoginModule.getAppContext()).getMusicid()
        val index = counter.incrementAndGet()
        // Both values come from the same index, so the request id and the trace suffix match for
        // one request.
        return Pair(toRequestId(index), buildTraceId(index))
    }
}
