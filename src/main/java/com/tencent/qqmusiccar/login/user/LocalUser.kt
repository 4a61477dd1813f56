/*
 * Holds a logged-in user's extra state on top of NewUser: a last-login timestamp, a string-keyed
 * map of extras, and values derived from the inherited icon and VIP flags. Every accessor and
 * method first checks one bit of a SwordSwitches byte. When that bit is set and SwordProxy reports
 * the call as supported, the proxy's result is returned and the local body is skipped. vipLevel
 * turns two parallel icon lists into a bit mask, while vipStatus packs six VIP flags into decimal
 * digits. feedBackUrl lives in the companion object, so one value is shared by all instances.
 */
package com.tencent.qqmusiccar.login.user

import android.util.Pair
import androidx.annotation.Keep
import com.tencent.qqmusic.componentframework.ILocalUser
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
@Deprecated("")
class LocalUser(uin: String?, type: Int) : NewUser(uin, type), ILocalUser {
    /**
     * Created eagerly but declared nullable; putExtras recreates it if it is ever null, and
     * findExtras treats null as having no entries.
     */
    private var extras: HashMap<String, Any>? = HashMap<String, Any>()

    /**
     * Starts at -1 until a login time is set; the getter and setter are each proxied by their own
     * bit (1 and 2) of switch byte 476.
     */
    var mLastLoginTime: Long = -1
        get() {
            val swordTest = SwordSwitches.switches1
            if (swordTest != null && swordTest.get(476).toInt().ushr(1) and 1 > 0) {
                val swordReturn = SwordProxy.proxyOneArg(null, this, 3810)
                if (swordReturn.isSupported) {
                    return swordReturn.result as Long
                }
            }
            return field
        }
        set(lastLoginTime) {
            val swordTest = SwordSwitches.switches1
            if (swordTest != null && swordTest.get(476).toInt().ushr(2) and 1 > 0) {
                val swordReturn = SwordProxy.proxyOneArg(lastLoginTime, this, 3811)
                if (swordReturn.isSupported) {
                    return
                }
            }
            field = lastLoginTime
        }

    // Splits a "<width>x<height>" string into its two numbers
    private fun calSize(str: String): Pair<Int?, Int?> {
        val swordTest = SwordSwitches.switches1
        if (swordTest != null && swordTest.get(476).toInt().ushr(3) and 1 > 0) {
            val swordReturn = SwordProxy.proxyOneArg(str, this, 3812)
            if (swordReturn.isSupported) {
                return swordReturn.result as Pair<Int?, Int?>
            }
        }
        // Splitting "1920x1080" gives ["1920", "1080"] and the pair (1920, 1080); dropLastWhile
        // removes trailing empty pieces, so the input needs a non-empty part after the x for index
        // 1 to exist.
        val split = Regex("x").split(str, 0)
        val split1 = split.dropLastWhile { it.isEmpty() }.toTypedArray()
        // An empty or non-numeric piece decodes to 0 rather than throwing, e.g. "x720" gives (0,
        // 720).
        return Pair.create(decodeInteger(split1[0]), decodeInteger(split1[1]))
    }

    /**
     * Returns 0 for null, empty or unparsable input, logging the bad string, so callers get 0
     * instead of a NumberFormatException.
     */
    private fun decodeInteger(str: String?): Int {
        val swordTest = SwordSwitches.switches1
        if (swordTest != null && swordTest.get(476).toInt().ushr(4) and 1 > 0) {
            val swordReturn = SwordProxy.proxyOneArg(str, this, 3813)
            if (swordReturn.isSupported) {
                return swordReturn.result as Int
            }
        }
        if (str == null || str.isEmpty()) {
            return 0
        }
        try {
            return str.toInt()
        } catch (th: Exception) {
            MLog.e(LocalUser.TAG, "decodeInteger error re = " + str)
            return 0
        }
    }

    fun findExtras(key: String): Any? {
        val swordTest = SwordSwitches.switches1
        if (swordTest != null && swordTest.get(477).toInt() and 1 > 0) {
            val swordReturn = SwordProxy.proxyOneArg(key, this, 3817)
            if (swordReturn.isSupported) {
                return swordReturn.result
            }
        }
        // Read once into a local so the null check and the lookup see the same map; stored values
        // are non-null, so a null result here means no entry under that key.
        val extras = this.extras
        return if (extras != null) extras[key] else null
    }

    // Bit mask of the icon aids, skipping entries whose icon id is 7
    val vipLevel: Long
        get() {
            val swordTest = SwordSwitches.switches1
            if (swordTest != null && swordTest.get(476).toInt().ushr(7) and 1 > 0) {
                val swordReturn = SwordProxy.proxyOneArg(null, this, 3816)
                if (swordReturn.isSupported) {
                    return swordReturn.result as Long
                }
            }
            // Each qualifying aid sets bit (1 shl aid); for aids [1, 3] with ids [5, 7], only aid
            // 1 counts and the mask is 2.
            var vipLevel: Long = 0
            try {
                // Either list being empty yields 0 before the loop runs.
                if (this.mUserInfoIconAids.isEmpty()) {
                    return 0
                }
                if (this.mUserInfoIconIds.isEmpty()) {
                    return 0
                }
                var i = 0
                // The loop walks the aids and reads the id at the same index, so the id list must
                // be at least as long; a shorter id list or a null aid throws and is caught below.
                while (i < this.mUserInfoIconAids.size) {
                    val iconAid: Int? = this.mUserInfoIconAids[i]
                    val iconId: Int? = this.mUserInfoIconIds[i]
                    if (iconId == null || iconId.toInt() != 7) {
                        vipLevel = vipLevel or (1 shl iconAid!!).toLong()
                    }
                    i++
                }
                return vipLevel
            } catch (e: java.lang.Exception) {
                MLog.e(
                    LocalUser.TAG, e
                )
                MLog.e(
                    LocalUser.TAG, (" mUserInfoIconAids.size()="
                            + this.mUserInfoIconAids.size) + " mUserInfoIconIds.size()=" + this.mUserInfoIconIds.size
                )
            }
            return vipLevel
        }

    val vipStatus: Int
        get() {
            val swordTest = SwordSwitches.switches1
            if (swordTest != null && swordTest.get(476).toInt().ushr(5) and 1 > 0) {
                val swordReturn = SwordProxy.proxyOneArg(null, this, 3814)
                if (swordReturn.isSupported) {
                    return swordReturn.result as Int
                }
            }
            // Each flag owns one decimal digit, e.g. normal green plus super VIP gives 1 + 10000 =
            // 10001.
            return ((if (this.isNormalGreen) 1 else 0)
                    + (if (this.isSuperGreen) 10 else 0)
                    + (if (this.isEight) 100 else 0)
                    + (if (this.isTwelve) 1000 else 0)
                    + (if (this.isSuperVip) 10000 else 0)
                    + (if (this.isLongTrackVip) 100000 else 0))
        }

    fun putExtras(key: String, extra: Any) {
        val swordTest = SwordSwitches.switches1
        if (swordTest != null && swordTest.get(477).toInt().ushr(1) and 1 > 0) {
            val swordReturn = SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, extra), this, 3818)
            if (swordReturn.isSupported) {
                return
            }
        }
        // An existing key is overwritten by the new value.
        if (this.extras == null) {
            this.extras = HashMap<String, Any>()
        }
        val extras = this.extras
        if (extras != null) {
            extras.put(key, extra)
        }
    }

    fun getUserExtraInfo(str: String?, num: Int, flag: Boolean) {
        val swordTest = SwordSwitches.switches1
        if (swordTest != null && swordTest.get(477).toInt().ushr(2) and 1 > 0) {
            val swordReturn =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(str, num, flag), this, 3819)
            if (swordReturn.isSupported) {
                return
            }
        }
    }

    fun isFFB(vipLevel: Int): Boolean {
        val swordTest = SwordSwitches.switches1
        if (swordTest != null && swordTest.get(476).toInt().ushr(6) and 1 > 0) {
            val swordReturn = SwordProxy.proxyOneArg(vipLevel, this, 3815)
            if (swordReturn.isSupported) {
                return swordReturn.result as Boolean
            }
        }
        // True for 100 through 9999 inclusive: 1100 gives true, while 99 and 10000 give false.
        return vipLevel in 100 until 10000
    }

    companion object {
        private const val TAG = "LocalUser"

        /**
         * Stored in the companion, so every instance reads and writes the same value; the getter
         * is proxied by bit 7 of byte 475 and the setter by bit 0 of byte 476.
         */
        @JvmStatic
        var feedBackUrl: String? = null
            get() {
                val swordTest = SwordSwitches.switches1
                if (swordTest != null && swordTest.get(475).toInt().ushr(7) and 1 > 0) {
                    val swordReturn = SwordProxy.proxyOneArg(null, this, 3808)
                    if (swordReturn.isSupported) {
                        return swordReturn.result as String?
                    }
                }
                return field
            }
            set(str) {
                val swordTest = SwordSwitches.switches1
                if (swordTest != null && swordTest.get(476).toInt() and 1 > 0) {
                    val swordReturn = SwordProxy.proxyOneArg(str, this, 3809)
                    if (swordReturn.isSupported) {
                        return
                    }
                }
                field = str
            }
    }
}
