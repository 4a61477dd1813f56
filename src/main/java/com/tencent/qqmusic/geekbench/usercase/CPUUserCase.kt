/*
 * Gathers the CPU core count, speed, brand and model into a string map. On Android 12 and later it
 * uses the SoC fields from Build. On older releases the brand comes from Build.HARDWARE and the
 * model from probing system properties. Any exception is logged, and the entries written up to
 * that point are still returned.
 */
package com.tencent.qqmusic.geekbench.usercase

import android.os.Build
import com.tencent.qqmusic.geekbench.tools.GeekbenchLog
import com.tencent.qqmusic.geekbench.tools.GeekbenchUtils
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_CPU_BRAND
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_CPU_CORE_COUNT
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_CPU_FREQUENCY
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_CPU_MODEL

class CPUUserCase : IHardwareInterface {
    private val logTag = "CPUUserCase"

    override fun getHardwareInfo(): HashMap<String, String> {
        val cpuInfo = HashMap<String, String>()
        try {
            cpuInfo[KEY_CPU_CORE_COUNT] = Runtime.getRuntime().availableProcessors().toString()
            // The stored value is readCpuFrequency's scaled figure, or "0" when /proc/cpuinfo
            // yields nothing usable.
            cpuInfo[KEY_CPU_FREQUENCY] = GeekbenchUtils.readCpuFrequency().toString()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                cpuInfo[KEY_CPU_BRAND] = Build.SOC_MANUFACTURER
                cpuInfo[KEY_CPU_MODEL] = Build.SOC_MODEL
            } else {
                var cpuDetail = "unknown"
                // Every key is read, and a later match overwrites an earlier one, so the list
                // order sets priority. With ro.board.platform = "ab123" and ro.mediatek.platform =
                // "cd456", the model is "cd456". Values without digits are ignored, and "unknown"
                // remains if none qualify.
                for (prop in propertyKeys) {
                    val propertyKey = GeekbenchUtils.getSystemProperty(prop)
                    GeekbenchLog.i(logTag, "$prop = $propertyKey")
                    if ("unknown" == propertyKey) {
                        continue
                    }
                    if (GeekbenchUtils.containsDigit(propertyKey)) {
                        cpuDetail = propertyKey
                    }
                }
                cpuInfo[KEY_CPU_BRAND] = Build.HARDWARE
                cpuInfo[KEY_CPU_MODEL] = cpuDetail
            }
            GeekbenchLog.i(
                logTag, "[getHardwareInfo] CPU Brand = ${cpuInfo[KEY_CPU_BRAND]}, " +
                        "CPU Model = ${cpuInfo[KEY_CPU_MODEL]}, " +
                        "CPU Core Count = ${cpuInfo[KEY_CPU_CORE_COUNT]}, " +
                        "CPU FREQUENCY = ${cpuInfo[KEY_CPU_FREQUENCY]}"
            )
        } catch (e: Exception) {
            GeekbenchLog.e(logTag, e)
        }

        return cpuInfo
    }
    private val propertyKeys = listOf("ro.soc.model", "ro.board.platform", "ro.mediatek.platform")
}
