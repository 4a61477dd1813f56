/*
 * Releases and trims GPU memory held by Android's ThreadedRenderer by calling its non-public
 * methods through reflection. Each member first tests a bit of SwordSwitches.switches7. When that
 * bit is set and SwordProxy reports the call supported, the proxy takes over and the member's own
 * logic is skipped. The companion's init enables hidden API access when shouldLimit holds.
 * loopLimit reposts itself on the main thread and calls trimMemory through limitToHalf each round
 * while limitTime stays positive.
 */
package com.lordaren.fireeye.memory.operation

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.Reflection
import com.lordaren.fireeye.memory.util.postToMainDelayed

class GraphicsMemoryUtil {
    companion object {
        /**
         * When true, shouldLimit reports false whatever the API level.
         */
        private var flag = false

        /**
         * Delay between loopLimit rounds, in the unit postToMainDelayed expects. It is volatile so
         * a write from another thread is seen by the main-thread loop, and zero or less ends the
         * chain at its next check.
         */
        @Volatile
        private var limitTime = 0L

        /**
         * Unless the proxy supplies the answer, this is true only on API 28 (P) or later with flag
         * false. For example, API 27 gives false, and API 30 with flag false gives true.
         */
        private val shouldLimit: Boolean
            get() {
                if (SwordSwitches.switches7 != null) {
                    val bArr = SwordSwitches.switches7
                    if (bArr[347].toInt() shr 7 and 1 > 0) {
                        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 69984)
                        if (proxyOneArg.isSupported) {
                            return proxyOneArg.result as Boolean
                        }
                    }
                }
                var z = true
                val api = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                if (flag) {
                    z = false
                }
                return if (api && z) {
                    true
                } else {
                    false
                }
            }

        @SuppressLint("SoonBlockedPrivateApi")
        internal fun destroyHardwareResources(view: View?) {
            // The body runs when switches7 is null, the bit is clear, or the proxy does not
            // support the call.
            val bArr = SwordSwitches.switches7
            if (bArr == null || bArr[348].toInt() shr 2 and 1 <= 0 || !SwordProxy.proxyOneArg(
                    view,
                    this,
                    69987
                ).isSupported
            ) {
                MLog.info("GraphicsMemoryUtil", "destroyHardwareResources $view")
                try {
                    // With a null view, invoking this instance method throws, and the catch below
                    // absorbs that like any other reflection failure.
                    val mThreadRenderer = View::class.java.getMethod("getThreadedRenderer")
                        .invoke(view)
                    val method = Class.forName("android.view.ThreadedRenderer").getDeclaredMethod(
                        "destroyHardwareResources",
                        View::class.java
                    )
                    // getDeclaredMethod finds the method whatever its visibility, and
                    // setAccessible lets it be called even if it is not public.
                    method.isAccessible = true
                    method.invoke(mThreadRenderer, view)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        private fun limitToHalf() {
            val bArr = SwordSwitches.switches7
            if (bArr == null || bArr[348].toInt() shr 4 and 1 <= 0 || !SwordProxy.proxyOneArg(
                    null,
                    this,
                    69989
                ).isSupported
            ) {
                // Passes the fixed level 20 unchanged to trimMemory.
                trimMemory(20)
            }
        }

        private fun loopLimit() {
            val bArr = SwordSwitches.switches7
            if (bArr == null || bArr[348].toInt() shr 7 and 1 <= 0 || !SwordProxy.proxyOneArg(
                    null,
                    this,
                    69992
                ).isSupported
            ) {
                // Each round reschedules itself, so one call starts a chain that trims memory once
                // per limitTime until limitTime is zero or less. The delay is read when posting,
                // and the positivity check is made again when the task runs.
                postToMainDelayed({
                    val bArr = SwordSwitches.switches7
                    if (bArr == null || bArr[347].toInt() shr 2 and 1 <= 0 || !SwordProxy.proxyOneArg(
                            null,
                            this,
                            69979
                        ).isSupported
                    ) {
                        if (limitTime > 0) {
                            limitToHalf()
                            loopLimit()
                            return@postToMainDelayed
                        }
                    }
                }, limitTime)
            }
        }

        /**
         * Calls the static ThreadedRenderer.trimMemory(int) with a null receiver. Integer.TYPE
         * selects the primitive int overload, and the boxed argument is unboxed by invoke.
         */
        private fun trimMemory(i: Int) {
            val bArr = SwordSwitches.switches7
            if (bArr == null || bArr[348].toInt() and 1 <= 0 || !SwordProxy.proxyOneArg(
                    Integer.valueOf(i),
                    this,
                    69985
                ).isSupported
            ) {
                MLog.info("GraphicsMemoryUtil", "limitToHalf")
                try {
                    Class.forName("android.view.ThreadedRenderer").getMethod(
                        "trimMemory",
                        *arrayOf<Class<out Any?>>(Integer.TYPE)
                    ).invoke(null, *arrayOf<Any?>(Integer.valueOf(i)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Runs once, when the companion is first initialized, which happens before any of its
         * reflective methods can execute.
         */
        init {
            // Hidden API reflection is restricted from API 28 on
            if (shouldLimit) {
                Reflection.enableHiddenApiAccess()
            }
        }
    }
}
