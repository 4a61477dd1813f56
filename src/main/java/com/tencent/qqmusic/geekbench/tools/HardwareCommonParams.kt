/*
 * Holds the map keys shared by the user cases, and each constant's value is its own name. No two
 * user cases write the same key, so their maps can be combined without one overwriting another.
 */
package com.tencent.qqmusic.geekbench.tools

object HardwareCommonParams {
    const val KEY_CPU_BRAND = "KEY_CPU_BRAND"
    const val KEY_CPU_MODEL = "KEY_CPU_MODEL"
    const val KEY_CPU_CORE_COUNT = "KEY_CPU_CORE_COUNT"
    const val KEY_CPU_FREQUENCY = "KEY_CPU_FREQUENCY"

    const val KEY_MAX_RAM = "KEY_MAX_RAM"
    const val KEY_AVA_RAM = "KEY_AVA_RAM"

    /**
     * Holds the display refresh rate in whole hertz, as written by ScreenUserCase.
     */
    const val KEY_SCREEN_RATE = "KEY_SCREEN_RATE"
    const val KEY_SCREEN_DENSITY = "KEY_SCREEN_DENSITY"

    const val KEY_OS_TYPE = "KEY_OS_TYPE"

    const val KEY_CHANNEL_ID = "KEY_CHANNEL_ID"
    const val KEY_DEVICE_ID = "KEY_DEVICE_ID"

    const val KEY_BUILD_HARDWARE = "KEY_BUILD_HARDWARE"

    const val KEY_BUILD_PRODUCT = "KEY_BUILD_PRODUCT"

    const val KEY_BUILD_DEVICE = "KEY_BUILD_DEVICE"

    const val KEY_BUILD_BRAND = "KEY_BUILD_BRAND"

    const val KEY_BUILD_MODEL = "KEY_BUILD_MODEL"

    const val KEY_BUILD_MANUFACTURER = "KEY_BUILD_MANUFACTURER"

    const val KEY_BUILD_BOARD = "KEY_BUILD_BOARD"

    /**
     * Its value is the string "1" or "0", not a boolean.
     */
    const val KEY_SUPPORT_64 = "KEY_SUPPORT_64"

    const val KEY_ANDROID_VERSION = "KEY_ANDROID_VERSION"

    const val KEY_ANDROID_ROM = "KEY_ANDROID_ROM"
}
