/*
 * Reports total and currently available RAM in MiB, read from ActivityManager.MemoryInfo.
 */
package com.tencent.qqmusic.geekbench.usercase

import android.app.ActivityManager
import android.content.Context
import com.tencent.qqmusic.geekbench.tools.GeekbenchLog
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_AVA_RAM
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_MAX_RAM

class MemoryUserCase(private val context: Context) : IHardwareInterface {
    private val logTag = "MemoryUserCase"

    /**
     * Queries ActivityManager on every access, so the two reads below take separate snapshots, and
     * availMem can change between them.
     */
    private val memoryInfo: ActivityManager.MemoryInfo
        get() {
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            return memoryInfo
        }

    override fun getHardwareInfo(): HashMap<String, String> {
        val map = HashMap<String, String>()
        try {
            // Long division truncates to whole MiB: 3221225472 bytes / 1048576 = 3072.
            map[KEY_MAX_RAM] = (this.memoryInfo.totalMem / (1024 * 1024)).toString()
            map[KEY_AVA_RAM] = (this.memoryInfo.availMem / (1024 * 1024)).toString()
            GeekbenchLog.i(
                logTag,
                "MaxRam = ${map[KEY_MAX_RAM]}, " +
                        "AvaRam = ${map[KEY_AVA_RAM]}"
            )
        } catch (e: Exception) {
            // On failure the map can be empty or hold only the total RAM.
            GeekbenchLog.e(logTag, e)
        }
        return map
    }
}
