/*
 * Polls the process's open file descriptor count on a Handler and, once it reaches fdThreshold,
 * records the count, sets a one-shot flag and reports through FDHackerManager.onCrashHappened.
 * CheckFdRunnable calls checkThreshold, which either reposts that same runnable after checkDelayMs
 * or stops for good. handler, triggered and checkRunnable are lateinit, so they must be assigned
 * before the first run. dumpFdPaths separately appends every descriptor's link target to a file.
 * Each method first tests a bit of SwordSwitches.switches6 and, when it is set and SwordProxy
 * reports support, returns the proxy's result instead of running its own body.
 */
package com.lordaren.fireeye.fd

import android.os.Handler
import android.system.Os
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fd_core.FDHackerManager
import com.lordaren.fireeye.lib.base.FireEyeLog
import java.io.File
import java.io.FileWriter
import java.io.Writer
import java.util.concurrent.atomic.AtomicBoolean

internal class FDThresholdDetect {
    private lateinit var handler: Handler

    @Volatile
    private var triggeredFdCount = -1
    private var fdThreshold: Int = 0
    private var checkDelayMs: Long = 0

    private lateinit var triggered: AtomicBoolean
    private lateinit var checkRunnable: CheckFdRunnable

    inner class CheckFdRunnable : Runnable {

        override fun run() {
            if (SwordSwitches.switches6 != null && SwordSwitches.switches6[522].toInt() shr 2 and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60179)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            checkThreshold()
        }
    }

    companion object

    private fun checkThreshold() {
        if (SwordSwitches.switches6 != null && SwordSwitches.switches6[523].toInt() shr 6 and 1 > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60191)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Once triggered, later runs return without reposting, so polling ends.
        if (triggered.get()) {
            return
        }
        val fdCount: Int = countFds()
        FireEyeLog.debug("FDThresholdDetect", "fdCount = $fdCount")
        // Reaching the threshold is enough: with fdThreshold 1024, a count of 1024 triggers, while
        // 1023 reposts the check after checkDelayMs.
        if (fdCount >= fdThreshold) {
            triggeredFdCount = fdCount
            triggered.set(true)
            FDHackerManager.onCrashHappened("__FD_SET_chk")
            // Drops any copy of the check still queued, so no further polling follows the report.
            handler.removeCallbacks(checkRunnable)
        } else {
            handler.postDelayed(checkRunnable, checkDelayMs)
        }
    }

    fun getTriggeredFdCount(): Int {
        if (SwordSwitches.switches6 != null && SwordSwitches.switches6[523].toInt() shr 3 and 1 > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60188)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return triggeredFdCount
    }

    private fun countFds(): Int {
        if (SwordSwitches.switches6 != null && SwordSwitches.switches6[524].toInt() and 1 > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 60193)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        return try {
            // Each entry under /proc/<pid>/fd is one open descriptor; a null listing or any
            // exception yields 0, which triggers only when fdThreshold is 0 or less.
            File("/proc/${android.os.Process.myPid()}/fd").listFiles()?.size ?: 0
        } catch (e: Throwable) {
            0
        }
    }

    fun dumpFdPaths(file: File) {
        if (SwordSwitches.switches6 != null && SwordSwitches.switches6[524].toInt() shr 2 and 1 > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(file, this, 60195)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        var writer: Writer? = null
        try {
            // Opens in append mode, so repeated dumps pile up in the same file, each after its own
            // header line.
            val fileWriter = FileWriter(file, true)
            writer = fileWriter
            val dir = File("/proc/" + android.os.Process.myPid() + "/fd")
            fileWriter.write("\n\n\n\nfd file path calculate:\n")
            dir.listFiles()?.map {
                try {
                    // Os.readlink resolves the descriptor to the target it points at; a failure on
                    // one entry skips just that line.
                    fileWriter.write("fdPath = ${Os.readlink(it.absolutePath)}\n")
                } catch (e: Throwable) {
                    //one of the calculate failed will not do anything
                }
            }

            fileWriter.flush()
            fileWriter.close()
        } catch (e: Throwable) {
            //try to catch error while write fd paths , will not be rethrow anyway .
        } finally {
            try {
                // Closes again for the case where writing threw before the explicit close; a
                // second close on an already closed writer has no effect.
                writer?.close()
            } catch (e: Throwable) {
                // closing failures are ignored
            }
        }
    }
}
