/*
 * Holds one lyric image entry: a start time string, a start timestamp and a picture URL, read from
 * the JSON keys start_time, start_timestamp and pic_url into private fields. The getters,
 * componentN functions, copy, equals, hashCode and toString each test their own bit in
 * switches6[550] or switches6[551], and otherwise work from those fields. Because equals, hashCode
 * and copy read the fields directly, a value a proxy returns for a getter never feeds into
 * equality, hashing or copies.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each member first hands the call to SwordProxy when its bit in SwordSwitches.switches6 is set;
// a supported proxy result is returned instead of the normal one.
class LyricImage(
    startTime: String = "",
    startTimestamp: Long = 0L,
    url: String = ""
) {
    /**
     * Gson binds this key to the private field. Every constructor parameter has a default, so
     * Kotlin also emits a no-argument constructor, and a JSON object without the key keeps the
     * empty string or 0.
     */
    @SerializedName("start_time")
    private val startTimeField: String = startTime

    @SerializedName("start_timestamp")
    private val startTimestampField: Long = startTimestamp

    @SerializedName("pic_url")
    private val urlField: String = url

    val startTime: String
        get() {
            val switches6 = SwordSwitches.switches6
            // This checks bit 0 of switches6[550]. For example, a byte of 0x05 has bits 0 and 2
            // set, so startTime and url go to the proxy while startTimestamp reads its field. A
            // null switches6 array skips every proxy check.
            if (switches6 != null && (switches6[550].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60401)
                if (result.isSupported) {
                    // A supported result must really be a String. Any other type, or null, makes
                    // this cast throw instead of falling back to the field.
                    return result.result as String
                }
            }
            return startTimeField
        }

    val startTimestamp: Long
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[550].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60402)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return startTimestampField
        }

    val url: String
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[550].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60403)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return urlField
        }

    /**
     * Destructuring follows constructor order, so val (time, stamp, pic) = image yields start
     * time, timestamp and URL. Each component uses its own bit (3, 4 and 5), separate from the
     * matching getter's bit.
     */
    operator fun component1(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[550].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60404)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return startTimeField
    }

    operator fun component2(): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[550].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60405)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return startTimestampField
    }

    operator fun component3(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[550].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60406)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return urlField
    }

    /**
     * The defaults read the private fields rather than the getters, so a proxied getter value is
     * not carried into the copy. The three arguments reach proxyMoreArgs as one array in parameter
     * order.
     */
    fun copy(
        startTime: String = this.startTimeField,
        startTimestamp: Long = this.startTimestampField,
        url: String = this.urlField
    ): LyricImage {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[550].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(startTime, startTimestamp, url), this, 60407)
            if (result.isSupported) {
                return result.result as LyricImage
            }
        }
        return LyricImage(startTime, startTimestamp, url)
    }


    /**
     * The other object is passed to the proxy as its argument. Without a proxy, the three fields
     * are compared in order and the first mismatch returns false.
     */
    override fun equals(any: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[551].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(any, this, 60410)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === any) return true
        if (any !is LyricImage) return false
        if (this.startTimeField != any.startTimeField) return false
        if (this.startTimestampField != any.startTimestampField) return false
        if (this.urlField != any.urlField) return false
        return true
    }

    /**
     * The fields are folded with the factor 31. For LyricImage("", 1L, "") the empty string hashes
     * to 0, then 0 * 31 + 1 = 1, then 1 * 31 + 0 = 31. It reads the same fields as equals, so
     * equal instances hash alike on the non-proxied path.
     */
    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[551].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60409)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        var result: Int = this.startTimeField.hashCode()
        result = result * 31 + this.startTimestampField.hashCode()
        result = result * 31 + this.urlField.hashCode()
        return result
    }


    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        // Bit 7 still reads correctly after toInt() sign-extends a negative byte: 0x80 becomes
        // -128, and -128 shr 7 and 1 is 1.
        if (switches6 != null && (switches6[550].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60408)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "LyricImage(" + "startTime=" + this.startTimeField + ", " + "startTimestamp=" + this.startTimestampField + ", " + "url=" + this.urlField + ")"
    }
}
