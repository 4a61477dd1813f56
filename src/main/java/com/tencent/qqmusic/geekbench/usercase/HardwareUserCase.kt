/*
 * Builds one flat string map of device identity. It holds the device id, OS type and channel
 * passed to the constructor, the Build identity fields, a 64-bit flag, the Android release and the
 * ro.product.name property. All values are strings, so the flag is converted to text first. An
 * exception is logged, and the map is returned with whatever was filled before it.
 */
package com.tencent.qqmusic.geekbench.usercase

import android.os.Build
import com.tencent.qqmusic.geekbench.tools.GeekbenchLog
import com.tencent.qqmusic.geekbench.tools.GeekbenchUtils
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_ANDROID_ROM
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_ANDROID_VERSION
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_BUILD_BOARD
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_BUILD_BRAND
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_BUILD_DEVICE
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_BUILD_HARDWARE
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_BUILD_MANUFACTURER
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_BUILD_MODEL
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_BUILD_PRODUCT
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_CHANNEL_ID
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_DEVICE_ID
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_OS_TYPE
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_SUPPORT_64

class HardwareUserCase(
    private val deviceId: String,
    private val osType: String,
    private val channelID: String,
) : IHardwareInterface {
    private val logTag = "HardwareUserCase"
    override fun getHardwareInfo(): HashMap<String, String> {
        val map = HashMap<String, String>()
        try {
            // The constructor values are stored as given; they are not checked or read from the
            // device.
            map[KEY_DEVICE_ID] = deviceId
            map[KEY_OS_TYPE] = osType
            map[KEY_CHANNEL_ID] = channelID
            map[KEY_BUILD_HARDWARE] = Build.HARDWARE
            map[KEY_BUILD_PRODUCT] = Build.PRODUCT
            map[KEY_BUILD_DEVICE] = Build.DEVICE
            map[KEY_BUILD_BOARD] = Build.BOARD
            map[KEY_BUILD_BRAND] = Build.BRAND
            map[KEY_BUILD_MANUFACTURER] = Build.MANUFACTURER
            map[KEY_BUILD_MODEL] = Build.MODEL
            // Stored as "1" when any supported ABI name contains "64", otherwise "0".
            map[KEY_SUPPORT_64] =
                if (GeekbenchUtils.supports64Bit()) "1" else "0"
            map[KEY_ANDROID_VERSION] = Build.VERSION.RELEASE
            // Falls back to "unknown" when the property is empty or cannot be read through
            // reflection.
            val androidRom = GeekbenchUtils.getSystemProperty("ro.product.name")
            map[KEY_ANDROID_ROM] = androidRom
            // Most fields are logged straight from Build, but support64 and the version are read
            // back from the map.
            GeekbenchLog.i(
                logTag,
                "Build.HARDWARE = ${Build.HARDWARE},\n" +
                        "Build.PRODUCT = ${Build.PRODUCT},\n" +
                        "Build.DEVICE = ${Build.DEVICE},\n" +
                        "Build.BOARD = ${Build.BOARD},\n" +
                        "Build.MANUFACTURER = ${Build.MANUFACTURER},\n" +
                        "Build.MODEL = ${Build.MODEL},\n" +
                        "support64 = ${map[KEY_SUPPORT_64]},\n" +
                        "Android_Version = ${map[KEY_ANDROID_VERSION]}\n" +
                        "Android_Rom = $androidRom"
            )
        } catch (e: Exception) {
            GeekbenchLog.e(logTag, e)
        }
        return map
    }
}
