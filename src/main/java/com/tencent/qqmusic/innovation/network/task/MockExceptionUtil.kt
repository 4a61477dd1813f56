/*
 * Injects simulated network faults into a CommonResponse according to the engine's mockMode. Mode
 * 1 sleeps the calling thread, mode 2 marks the response as failed, and mode 3 picks one of these
 * or nothing at random. Any other value leaves the response untouched.
 */
package com.tencent.qqmusic.innovation.network.task

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.network.NetworkEngineManager
import com.tencent.qqmusic.innovation.network.response.CommonResponse
import kotlin.random.Random

/**
 * 模拟网络异常
 */

internal object MockExceptionUtil {
    fun applyMock(response: CommonResponse) {
        when (NetworkEngineManager.get().mockMode) {
            1 -> {
                // Random.nextInt(10) gives 0 to 9, so the delay is a whole number of seconds from
                // 0 to 9000 ms.
                val delay = Random.nextInt(10) * 1000
                // mock最多9s的延迟
                MLog.i("MockExceptionUtil", "mock delay $delay")
                try {
                    Thread.sleep(delay.toLong())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            2 -> {
                response.resultCode = 1
                response.errorCode = 1100008
                MLog.i("MockExceptionUtil", "mock no network")
            }

            3 -> {
                // 随机3种状态：随机延迟(60%)，无网络(20%)，不mock(20%)
                val random = Random.nextInt(10) * 1000
                if (random >= 1000 * 4) {
                    MLog.i("MockExceptionUtil", "random mock delay $random")
                    try {
                        Thread.sleep(random.toLong())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (random >= 1000 * 2) {
                    response.resultCode = 1
                    response.errorCode = 1100008
                    MLog.i("MockExceptionUtil", "random mock no network")
                } else {
                    MLog.i("MockExceptionUtil", "random no mock")
                }
            }
        }
    }
}
