/*
 * Holds memory-monitoring thresholds that Gson fills from JSON by each private field's
 * @SerializedName key. Because the class has a no-argument constructor, a field keeps its
 * initializer when its key is absent. Callers read the read-only properties, not the fields. Each
 * getter first tests its own bit of SwordSwitches.switches7: bits 1, 3, 5 and 7 of entries 313,
 * 314 and 315, in declaration order. If that bit is set and SwordProxy.proxyOneArg reports
 * isSupported, the getter returns the proxy result cast to the property type; otherwise it returns
 * the stored field.
 */
package com.lordaren.fireeye.memory.common

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class MemoryThresholdConfig {
    @SerializedName("fd")
    private var fdValue:Int = 1000
    val fd:Int
        get() {
            // The test parses as (sw[313].toInt() shr 1) and 0x01, because shr and and are infix
            // calls of equal precedence evaluated left to right. For example, a byte of 0b00000010
            // gives 1 and takes the proxy path, while 0b00000001 gives 0 and skips it. A null
            // array also skips the proxy.
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[313].toInt() shr 1 and 0x01) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69706)
                if (result.isSupported) {
                    // The cast throws if the proxy result is null or not an Int, because Int here
                    // is non-null.
                    return result.result as Int
                }
            }
            return fdValue
        }

    @SerializedName("thread")
    private var threadValue:Int = 450
    val thread:Int
        get() {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[313].toInt() shr 3 and 0x01) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69708)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return threadValue
        }

    @SerializedName("dalvik")
    private var dalvikValue:Int = 80
    val dalvik:Int
        get() {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[313].toInt() shr 5 and 0x01) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69710)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return dalvikValue
        }

    @SerializedName("native")
    private var nativeValue:Int = 100
    val native:Int
        get() {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[313].toInt() shr 7 and 0x01) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69712)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return nativeValue
        }

    /**
     * The default 3984588800 is above Int.MAX_VALUE (2147483647), so this field and its getter
     * must be Long; as Int the literal would not compile. The JSON key is vm, not vm32.
     */
    @SerializedName("vm")
    private var vm32Value:Long = 3984588800
    val vm32:Long
        get() {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[314].toInt() shr 1 and 0x01) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69714)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return vm32Value
        }

    /**
     * 1024L * 1024 * 1024 = 1073741824. The L makes the whole product Long from the first
     * multiply, matching the field type.
     */
    @SerializedName("pss")
    private var pssValue:Long = 1024L * 1024 * 1024
    val pss:Long
        get() {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[314].toInt() shr 3 and 0x01) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69716)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return pssValue
        }

    /**
     * 1024 * 1024 * 5 = 5242880, which is well inside Int range.
     */
    @SerializedName("big_bitmap")
    private var bigBitmapValue:Int = 1024 * 1024 * 5
    val bigBitmap:Int
        get() {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[314].toInt() shr 5 and 0x01) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69718)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return bigBitmapValue
        }

    /**
     * This field and invisibleViewValue are Float, unlike the other thresholds, so their proxy
     * results are cast to Float.
     */
    @SerializedName("exceed_bitmap")
    private var exceedBitmapValue:Float = 1.5f
    val exceedBitmap:Float
        get() {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[314].toInt() shr 7 and 0x01) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69720)
                if (result.isSupported) {
                    return result.result as Float
                }
            }
            return exceedBitmapValue
        }

    /**
     * 500 * 1024 = 512000. The JSON key exceed_invisible_bitmap lacks the Size suffix that the
     * property name carries.
     */
    @SerializedName("exceed_invisible_bitmap")
    private var exceedInvisibleBitmapSizeValue:Int = 500 * 1024
    val exceedInvisibleBitmapSize:Int
        get() {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[315].toInt() shr 1 and 0x01) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69722)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return exceedInvisibleBitmapSizeValue
        }


    @SerializedName("invisible_view")
    private var invisibleViewValue:Float = 0.5f
    val invisibleView:Float
        get() {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[315].toInt() shr 3 and 0x01) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69724)
                if (result.isSupported) {
                    return result.result as Float
                }
            }
            return invisibleViewValue
        }

    /**
     * 5 * 1024 * 1024 = 5242880, the same default as bigBitmapValue.
     */
    @SerializedName("big_object")
    private var bigObjectValue:Int = 5 * 1024 * 1024
    val bigObject:Int
        get() {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[315].toInt() shr 5 and 0x01) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69726)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return bigObjectValue
        }

    /**
     * 20 * 1024 * 1024 = 20971520, four times the bigObjectValue default.
     */
    @SerializedName("big_object_path")
    private var bigObjectPathValue:Int = 20 * 1024 * 1024
    val bigObjectPath:Int
        get() {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[315].toInt() shr 7 and 0x01) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69728)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return bigObjectPathValue
        }
}
