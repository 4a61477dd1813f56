/*
 * Stateless helpers that the hardware user cases call to read device facts: a shared Gson
 * instance, a digit test used to filter property values, a CPU speed parsed from /proc/cpuinfo, a
 * 64-bit ABI check and reflective system property reads. A failed read returns a fixed fallback (0
 * or "unknown") instead of throwing, so callers can store the result directly.
 */
package com.tencent.qqmusic.geekbench.tools

import android.os.Build
import android.text.TextUtils
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStreamReader

object GeekbenchUtils {
    /**
     * Gson is built on the first read of gson. Kotlin's default lazy mode is synchronized, so
     * concurrent first calls still share one instance.
     */
    private val gsonLazy: Lazy<Gson> = lazy {
        Gson()
    }

    val gson: Gson
        get() = gsonLazy.value

    /**
     * Character.isDigit also accepts non-ASCII digits. An empty string returns false.
     */
    fun containsDigit(input: String): Boolean {
        for (i in input.indices) {
            if (Character.isDigit(input.get(i))) {
                return true
            }
        }
        return false
    }

    // Reads the first usable BogoMIPS / CPU MHz entry from /proc/cpuinfo, scaled by 1000
    fun readCpuFrequency(): Int {
        var mhz = 0
        try {
            val process = Runtime.getRuntime().exec("cat /proc/cpuinfo")
            val bufferedReader =
                BufferedReader(InputStreamReader(process.getInputStream()))

            var line: String?
            while ((bufferedReader.readLine().also { line = it }) != null) {
                // Only the first line that starts with either label and contains a colon counts.
                // For example, "CPU MHz : 1804.8" gives 1804.8 * 1000 = 1804800. A non-numeric
                // value throws into the catch and leaves the result at 0.
                if (line!!.startsWith("BogoMIPS") || line!!.startsWith("CPU MHz")) {
                    val strings = line!!.split(":")
                    if (strings.size > 1) {
                        mhz = (strings.get(1).trim().toDouble() * 1000).toInt()
                        break
                    }
                }
            }
            bufferedReader.close()
            process.destroy()
        } catch (exception: Exception) {
            GeekbenchLog.e("CpuFrequency", exception)
        }
        return mhz
    }

    fun supports64Bit(): Boolean {
        val abiList = Build.SUPPORTED_ABIS
        if (abiList == null || abiList.size == 0) {
            return false
        }
        for (abi in abiList) {
            // Matches ABI names such as "arm64-v8a" or "x86_64"; "armeabi-v7a" does not match.
            if (abi.contains("64")) {
                return true
            }
        }

        return false
    }

    // android.os.SystemProperties is a hidden API, so it is called through reflection
    fun getSystemProperty(property: String): String {
        var line = "unknown"
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getDeclaredMethod("get", String::class.java)
            // get is static, so the receiver passed to invoke is ignored. A null or empty value
            // keeps the "unknown" fallback, which CPUUserCase tests for.
            val value = get.invoke(c, property) as String?
            if (!TextUtils.isEmpty(value)) {
                line = value!!
            }
        } catch (_: Exception) {
        }
        return line
    }
}
