/*
 * Models a yearly holiday setting that Gson can fill from JSON: a year string plus a nested
 * HolidayConfigData holding two string lists under the keys "week" and "weekend". Both classes
 * hand-write equals, hashCode and toString over all their fields. Every method first tests one bit
 * of SwordSwitches.switches7; when that bit is set and SwordProxy.proxyOneArg reports isSupported,
 * the proxy's result is returned instead of the normal logic. The config field has no
 * SerializedName, so Gson matches it by its field name.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class HolidayConfig(
    @SerializedName("year")
    private val year: String? = "",
    private val config: HolidayConfigData? = null,
) {
    /**
     * Holds two nullable lists; either may be null when the JSON omits its key, and the methods
     * below treat null as a valid value.
     */
    class HolidayConfigData(
        @SerializedName("week")
        private val week: List<String>? = null,
        @SerializedName("weekend")
        private val weekend: List<String>? = null,
    ) {
        /**
         * Bit test example: if byte 156 is 40 (binary 101000), 40 shr 3 = 5 and 5 and 1 = 1, so
         * the proxy is consulted here; the same byte gives 40 shr 4 = 2, then 0, so hashCode below
         * skips it.
         */
        override fun toString(): String {
            val switches7: ByteArray? = SwordSwitches.switches7;
            if (switches7 != null && (switches7[156].toInt() shr 3 and 1) > 0) {
                val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68452);
                if (swordTestProxy.isSupported) {
                    return swordTestProxy.result as String;
                }
            }
            // A null list prints as "null", e.g. "HolidayConfigData(week=null, weekend=[a])".
            return "HolidayConfigData(week=" + week + ", weekend=" + weekend + ")";
        }

        override fun hashCode(): Int {
            val switches7: ByteArray? = SwordSwitches.switches7;
            if (switches7 != null && (switches7[156].toInt() shr 4 and 1) > 0) {
                val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68453);
                if (swordTestProxy.isSupported) {
                    return swordTestProxy.result as Int;
                }
            }
            // Standard 31-multiplier combination with null counted as 0: week hash 2 and weekend
            // hash 5 give 2*31+5 = 67, and two null lists give 0.
            return ((week?.hashCode() ?: 0) * 31) + (weekend?.hashCode() ?: 0);
        }

        override fun equals(other: Any?): Boolean {
            val switches7: ByteArray? = SwordSwitches.switches7;
            if (switches7 != null && (switches7[156].toInt() shr 5 and 1) > 0) {
                val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 68454);
                if (swordTestProxy.isSupported) {
                    return swordTestProxy.result as Boolean;
                }
            }
            if (this === other) {
                return true;
            }
            if (other !is HolidayConfigData) {
                return false;
            }
            // List != uses List.equals, so lists with the same elements in a different order are
            // unequal.
            if (week != other.week) {
                return false;
            }
            if (weekend != other.weekend) {
                return false;
            }
            return true;
        }

        fun getWeek(): List<String>? {
            val switches7: ByteArray? = SwordSwitches.switches7;
            if (switches7 != null && (switches7[155].toInt() shr 6 and 1) > 0) {
                val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68447);
                if (swordTestProxy.isSupported) {
                    return swordTestProxy.result as List<String>?;
                }
            }
            return week;
        }

        fun getWeekend(): List<String>? {
            val switches7: ByteArray? = SwordSwitches.switches7;
            // Bit 7 still reads correctly on a negative byte: -128 widens to -128, shr 7 gives -1,
            // and -1 and 1 is 1.
            if (switches7 != null && (switches7[155].toInt() shr 7 and 1) > 0) {
                val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68448);
                if (swordTestProxy.isSupported) {
                    return swordTestProxy.result as List<String>?;
                }
            }
            return weekend;
        }

    }

    override fun hashCode(): Int {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[157].toInt() shr 4 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68461);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Int;
            }
        }
        // The config part comes from HolidayConfigData.hashCode, which keeps it consistent with
        // the config != check in equals.
        return ((year?.hashCode() ?: 0) * 31) + (config?.hashCode() ?: 0);
    }

    override fun equals(other: Any?): Boolean {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[157].toInt() shr 5 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 68462);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Boolean;
            }
        }
        if (this === other) {
            return true;
        }
        if (other !is HolidayConfig) {
            return false;
        }
        // year is compared with String equality, so "" and null differ.
        if (year != other.year) {
            return false;
        }
        if (config != other.config) {
            return false;
        }
        return true;
    }

    override fun toString(): String {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[157].toInt() shr 3 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68460);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as String;
            }
        }
        return "HolidayConfig(year=" + year + ", config=" + config + ")";
    }

    /**
     * Returns the stored HolidayConfigData itself, or null when no config was set or parsed.
     */
    fun getConfig(): HolidayConfigData? {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[156].toInt() shr 7 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68456);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as HolidayConfigData?;
            }
        }
        return config;
    }
}
