/*
 * Installs a process-wide uncaught exception handler that wraps whatever default handler existed
 * when install() ran. Crashes on other threads go straight to that previous handler. On the main
 * thread, a crash whose message and top stack frame both match a pair from
 * UniteConfig.getCrashIgnoreKeys() is swallowed and the main Looper is entered again, so the app
 * keeps handling messages; each later exception is checked the same way. A crash that is not
 * ignored reaches the previous handler. An OutOfMemoryError thrown from StatisticsManager code
 * also clears that manager's local file. Every method starts with a SwordSwitches bit test that
 * lets SwordProxy replace the call.
 */
package com.tencent.qqmusiccar.utils

import android.os.Looper
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusicplayerprocess.statistics.StatisticsManager

object CrashHook {

    private val TAG = "CrashHook"

    /**
     * Returns true when some ignore pair matches: the pair's first string must appear in the
     * exception message, and its second string in the text of the top stack frame. A null message
     * or a null key list never matches. The out-of-memory cleanup runs only when nothing matches,
     * so it is skipped for ignored crashes and runs again for each exception checked in the loop
     * below.
     */
    private fun shouldIgnoreCrash(e: Throwable): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[134].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(e, this, 23474)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val ignoreKeys =
            UniteConfig.getCrashIgnoreKeys()
        val message = e.message
        val firstStack = e.stackTrace.getOrNull(0)?.toString() ?: ""

        MLog.d(
            TAG,
            "ignoreKey listSize: " + ignoreKeys?.size
                .toString() + " message: " + message + " firstStack: " + firstStack
        )
        if (ignoreKeys != null) {
            for (ignoreKey in ignoreKeys) {
                // Both halves must match: a pair whose first part is in the message but whose
                // second part only appears in a deeper frame does not count.
                if (message?.contains(ignoreKey.first) == true && firstStack.contains(ignoreKey.second)) {
                    MLog.d(
                        TAG,
                        "ignore crash because of: " + ignoreKey.first + " with " + ignoreKey.second
                    )
                    return true
                }
            }
        }
        handleOutOfMemory(e)
        return false
    }

    /**
     * Runs for every uncaught exception once install() has been called. The previous handler is
     * captured at install time and may be null.
     */
    @JvmStatic
    private fun handleUncaughtException(
        defaultHandler: Thread.UncaughtExceptionHandler?,
        thread: Thread,
        e: Throwable
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[134].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(defaultHandler, thread, e), null, 23476).isSupported
        ) {
            return
        }
        MLog.d(
            TAG,
            "Thread (" + thread.id + "-" + thread.name + "): isMain:" + (Looper.myLooper() == Looper.getMainLooper()) + ",crashMsg:" + e.message
        )
        // Only the main thread can be kept alive by entering its looper again, so every other
        // thread gets the previous handler's behaviour.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            defaultHandler?.uncaughtException(thread, e)
            return
        }
        if (shouldIgnoreCrash(e)) {
            // Keep the main looper running for as long as the crash stays on the ignore list
            while (true) {
                try {
                    MLog.d(TAG, "Looper before")

                    if (Looper.myLooper() == null || Looper.myLooper() != Looper.getMainLooper()) return
                    // Blocks while dispatching the main message queue. An Exception thrown by a
                    // message unwinds out of it into the catch below instead of reaching this
                    // handler again.
                    Looper.loop()

                    // Reached only if loop() returns normally, after which the while loop enters
                    // it again.
                    MLog.d(TAG, "Looper after")
                } catch (exception: Exception) {
                    MLog.d(TAG, "Looper exception: " + exception.message)
                    // The check runs again on every new exception, so one that is not on the
                    // ignore list ends the loop and goes to the previous handler.
                    if (!shouldIgnoreCrash(exception)) {
                        defaultHandler?.uncaughtException(thread, exception)
                        return
                    }
                }
            }
        }

        // Reached when the crash is not ignored; a null previous handler means the crash is
        // dropped here.
        defaultHandler?.uncaughtException(thread, e)
    }

    /**
     * Deletes the statistics manager's local file when an OutOfMemoryError has any frame whose
     * class name contains the StatisticsManager class name; other throwables are left alone.
     */
    private fun handleOutOfMemory(e: Throwable) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[134].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(e, this, 23475).isSupported
        ) {
            return
        }
        if (e is OutOfMemoryError) {
            var found = false
            for (element in e.stackTrace) {
                val className = element.className

                if (className.contains("com.tencent.qqmusicplayerprocess.statistics.StatisticsManager")) {
                    found = true
                    break
                }
            }
            if (found) {
                StatisticsManager.getInstance().deleteLocalFile()
            }
        }
    }

    /**
     * Each call wraps the handler that is current at that moment, so a second call adds another
     * layer around the first.
     */
    fun install() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[134].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 23473).isSupported
        ) {
            return
        }
        val originalHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(Thread.UncaughtExceptionHandler { thread: Thread, e: Throwable ->
            CrashHook.handleUncaughtException(originalHandler, thread, e)
        })
    }
}
