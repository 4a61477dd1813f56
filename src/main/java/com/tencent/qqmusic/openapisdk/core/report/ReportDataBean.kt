/*
 * Carries one report record: an action id, song mid and song id fixed by the constructor, plus the
 * mutable slots abt, ext, trace, int1 to int5 and str1 to str5, and an extra map filled through
 * addExtra. Every accessor and method first checks its own bit in SwordSwitches.switches6. When
 * SwordProxy reports isSupported, the member returns the proxy's result or skips its own body. The
 * data-class style members, meaning the component functions, copy, equals, hashCode and toString,
 * use only the three constructor values and never the slots or extras.
 */
package com.tencent.qqmusic.openapisdk.core.report

import androidx.annotation.Keep
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class ReportDataBean(
    private val actionIdValue: Long,
    private val songMidValue: String? = "",
    private val songIdValue: Long? = 0L,
) {

    /**
     * Only addExtra writes here. mutableMapOf gives a LinkedHashMap, so entries iterate in the
     * order their keys were first added.
     */
    private val extraMap = mutableMapOf<String, Any>()

    var abt: String? = null
        get() {
            // The getter tests (value shr 3) and 1 on element 357. A byte of 0x08 there gives 1
            // and sends the read to the proxy, so the stored field is returned only when the bit
            // is clear or the proxy declines.
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[357].toInt() shr 3 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58860)
                if (proxyRet.isSupported) {
                    return proxyRet.result as String?
                }
            }
            return field
        }
        set(value) {
            // When the proxy handles the write, this returns before field = value. The old value
            // stays stored, and later reads still see it unless their own proxy answers.
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[357].toInt() shr 4 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(value, this, 58861)
                if (proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    /**
     * This is the only constructor value with no default and no null, so every caller must pass
     * it.
     */
    val actionId: Long
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[353].toInt() shr 7 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58832)
                if (proxyRet.isSupported) {
                    // The cast throws if the proxy result is null or not a Long, because the
                    // property type is non-null.
                    return proxyRet.result as Long
                }
            }
            return actionIdValue
        }

    /**
     * Unlike the other slots, ext is a non-null String that starts as "", so its proxy result is
     * cast to a non-null String.
     */
    var ext: String = ""
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[354].toInt() shr 3 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58836)
                if (proxyRet.isSupported) {
                    return proxyRet.result as String
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[354].toInt() shr 4 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(value, this, 58837)
                if (proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    val extra: Map<String, Any>
        get() {
            // Returns the backing map itself, not a snapshot, so entries added later through
            // addExtra show up in a map a caller already holds. The read-only Map type only hides
            // put from this reference.
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[357].toInt() shr 5 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58862)
                if (proxyRet.isSupported) {
                    return proxyRet.result as Map<String, Any>
                }
            }
            return extraMap
        }

    /**
     * int1 to int5, str1 to str5 and trace follow the pattern of abt. Each is a nullable slot that
     * starts at null, and its getter and setter are guarded by two separate bits.
     */
    var int1: Int? = null
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[354].toInt() shr 5 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58838)
                if (proxyRet.isSupported) {
                    return proxyRet.result as Int?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[354].toInt() shr 6 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(value, this, 58839)
                if (proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    var int2: Int? = null
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[354].toInt() shr 7 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58840)
                if (proxyRet.isSupported) {
                    return proxyRet.result as Int?
                }
            }
            return field
        }
        set(value) {
            // After bit 7 of element 354, the next bit in use is bit 0 of element 355, so this
            // setter reads a new index.
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[355].toInt() and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(value, this, 58841)
                if (proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    var int3: Int? = null
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[355].toInt() shr 1 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58842)
                if (proxyRet.isSupported) {
                    return proxyRet.result as Int?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[355].toInt() shr 2 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(value, this, 58843)
                if (proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    var int4: Int? = null
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[355].toInt() shr 3 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58844)
                if (proxyRet.isSupported) {
                    return proxyRet.result as Int?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[355].toInt() shr 4 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(value, this, 58845)
                if (proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    var int5: Int? = null
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[355].toInt() shr 5 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58846)
                if (proxyRet.isSupported) {
                    return proxyRet.result as Int?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[355].toInt() shr 6 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(value, this, 58847)
                if (proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    val songId: Long?
        get() {
            // Read-only: the value comes from the constructor and does not change afterwards; copy
            // gives a new record with other values.
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[354].toInt() shr 2 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58835)
                if (proxyRet.isSupported) {
                    return proxyRet.result as Long?
                }
            }
            return songIdValue
        }

    val songMid: String?
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[354].toInt() shr 1 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58834)
                if (proxyRet.isSupported) {
                    return proxyRet.result as String?
                }
            }
            return songMidValue
        }

    var str1: String? = null
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[355].toInt() shr 7 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58848)
                if (proxyRet.isSupported) {
                    return proxyRet.result as String?
                }
            }
            return field
        }
        set(value) {
            // Bit 0 of element 356 follows bit 7 of element 355 used by the getter above, in the
            // same way the int slots roll over.
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[356].toInt() and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(value, this, 58849)
                if (proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    var str2: String? = null
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[356].toInt() shr 1 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58850)
                if (proxyRet.isSupported) {
                    return proxyRet.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[356].toInt() shr 2 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(value, this, 58851)
                if (proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    var str3: String? = null
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[356].toInt() shr 3 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58852)
                if (proxyRet.isSupported) {
                    return proxyRet.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[356].toInt() shr 4 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(value, this, 58853)
                if (proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    var str4: String? = null
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[356].toInt() shr 5 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58854)
                if (proxyRet.isSupported) {
                    return proxyRet.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[356].toInt() shr 6 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(value, this, 58855)
                if (proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    var str5: String? = null
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[356].toInt() shr 7 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58856)
                if (proxyRet.isSupported) {
                    return proxyRet.result as String?
                }
            }
            return field
        }
        set(value) {
            // Bit 0 of element 357 follows bit 7 of element 356; abt, trace, extra and addExtra
            // use the higher bits of the same element.
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[357].toInt() and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(value, this, 58857)
                if (proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    var trace: String? = null
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[357].toInt() shr 1 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58858)
                if (proxyRet.isSupported) {
                    return proxyRet.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[357].toInt() shr 2 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(value, this, 58859)
                if (proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    /**
     * The value is a non-null Any, so null cannot be stored. A repeated key overwrites the earlier
     * value. When the proxy handles the call, nothing is stored.
     */
    fun addExtra(key: String, value: Any) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[357].toInt() shr 6 and 1) > 0) {
            val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(key, value), this, 58863)
            if (proxyRet.isSupported) {
                return
            }
        }
        extraMap[key] = value
    }

    /**
     * Lets val (actionId, songMid, songId) = bean take apart the three constructor values. The
     * mutable slots and extras have no component functions.
     */
    operator fun component1(): Long {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[358].toInt() and 1) > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 58865)
            if (proxyRet.isSupported) {
                return proxyRet.result as Long
            }
        }
        return actionIdValue
    }

    operator fun component2(): String? {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[358].toInt() shr 1 and 1) > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 58866)
            if (proxyRet.isSupported) {
                return proxyRet.result as String?
            }
        }
        return songMidValue
    }

    operator fun component3(): Long? {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[358].toInt() shr 2 and 1) > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 58867)
            if (proxyRet.isSupported) {
                return proxyRet.result as Long?
            }
        }
        return songIdValue
    }

    /**
     * Builds a new record from the three constructor values only. abt, ext, trace and the int and
     * str slots start again at their defaults, and the extra map starts empty, so nothing stored
     * in them carries over.
     */
    fun copy(
        actionId: Long = actionIdValue,
        songMid: String? = songMidValue,
        songId: Long? = songIdValue,
    ): ReportDataBean {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[358].toInt() shr 3 and 1) > 0) {
            val proxyRet = SwordProxy.proxyMoreArgs(arrayOf<Any?>(actionId, songMid, songId), this, 58868)
            if (proxyRet.isSupported) {
                return proxyRet.result as ReportDataBean
            }
        }
        return ReportDataBean(actionId, songMid, songId)
    }

    /**
     * Compares backing values rather than the getters, so a proxied getter result does not change
     * equality. Two records that differ only in slots or extras are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[360].toInt() shr 7 and 1) > 0) {
            val proxyRet = SwordProxy.proxyOneArg(other, this, 58888)
            if (proxyRet.isSupported) {
                return proxyRet.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is ReportDataBean) {
            return false
        }
        // The checks run in constructor order and stop at the first difference. songMid and songId
        // compare with !=, which is null-aware, so two nulls count as equal.
        if (actionIdValue != other.actionIdValue) {
            return false
        }
        if (songMidValue != other.songMidValue) {
            return false
        }
        if (songIdValue != other.songIdValue) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[360].toInt() shr 5 and 1) > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 58886)
            if (proxyRet.isSupported) {
                return proxyRet.result as Int
            }
        }
        // Example: action id 5 with songMid and songId null gives (5 * 31 + 0) * 31 + 0 = 4805.
        // The defaults "" and 0L each hash as 0 as well, so a record made with only action id 5
        // also hashes to 4805.
        val result = (actionIdValue.hashCode() * 31 + (songMidValue?.hashCode() ?: 0)) * 31
        return result + (songIdValue?.hashCode() ?: 0)
    }

    override fun toString(): String {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[358].toInt() shr 4 and 1) > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 58869)
            if (proxyRet.isSupported) {
                return proxyRet.result as String
            }
        }
        // Prints only the three constructor values, so records that differ only in slots or extras
        // print the same text.
        return "ReportDataBean(actionId=$actionIdValue, songMid=$songMidValue, songId=$songIdValue)"
    }
}
