/*
 * Tests permission bits in a Long bit mask. Bit 1 is a base bit that must be set before any other
 * bit counts, and resolution names map to single bits.
 */
package com.tencent.qqmusictv.player.core

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlin.math.sign

/**
 * 视频权限信息
 */
class VideoSwitchInfo {
    companion object {
        @JvmStatic
        fun hasResolutionSwitch(switchInfo: Long, resolution: String): Boolean {
            // Any name other than the three listed falls back to bit 8. For example, switchInfo 3
            // with "sd" gives 3 and 2 = 2 with the base bit set, so the result is true; switchInfo
            // 2 gives false because bit 1 is clear.
            val switch = when (resolution) {
                "sd" -> {
                    2L
                }
                "hd" -> {
                    4L
                }
                "fhd" -> {
                    16L
                }
                else -> {
                    8L
                }
            }
            return hasSwitchPermission(switchInfo, switch)
        }

        @JvmStatic
        fun hasSwitchPermission(switchInfo: Long, switch: Long): Boolean {
            val hasBaseSwitch = hasBaseSwitch(switchInfo)
            val hasSwitch = hasBaseSwitch && (switchInfo and switch) > 0

            // 该权限位不输出日志
            if (switch == 8796093022208L) {
                return hasSwitch
            }

            // 仅清晰度相关权限位输出日志
            if (switch and 0x1eL > 0) {
                MLog.i(
                    "MvSwitchInfo", "MvInfo#hasSwitch:$hasSwitch($switch,${switch.sign},${switchInfo})\n" +
                            "二进制:${java.lang.Long.toBinaryString(switchInfo)}\n" +
                            "权限位:${java.lang.Long.toBinaryString(switch)}"
                )
            }

            return hasSwitch
        }

        @JvmStatic
        fun hasBaseSwitch(switchInfo: Long): Boolean {
            return switchInfo and 1L > 0
        }
    }
}
