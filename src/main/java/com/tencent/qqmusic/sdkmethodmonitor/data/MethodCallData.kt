/*
 * Stores nine values given at construction (a type code, two names, an argument array, a return
 * object and four Long values) in mutable properties, and gives them value-based equals, hashCode
 * and toString. Every accessor and override first reads one bit from SwordSwitches.switches7 and,
 * when that bit is set, calls SwordProxy.proxyOneArg with a fixed number of its own. If the
 * returned result reports isSupported, getters and overrides return that result and setters skip
 * the assignment. Otherwise, or whenever switches7 is null, the backing field or computed value is
 * used.
 */
package com.tencent.qqmusic.sdkmethodmonitor.data

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * dataType: Int, className: String?, methodName: String?, params: Array<Any?>?, returnObject: Any?, duration: Long?, threadId: Long?, callTime: Long?, methodID: Long?
 */
class MethodCallData(
    dataType: Int,
    className: String?,
    methodName: String?,
    params: Array<Any?>?,
    returnObject: Any?,
    duration: Long?,
    threadId: Long?,
    callTime: Long?,
    methodID: Long?
) {
    /**
     * The getter tests bit 1 of switches7[958] and the setter tests bit 2; the later properties
     * continue on successive bits through bytes 959 and 960. Example: a byte value of 6 (binary
     * 110) gives (6 shr 1) and 1 = 1 and (6 shr 2) and 1 = 1, so both accessors go to the proxy,
     * while a byte of 0 sends both straight to the field.
     */
    var dataType: Int = dataType
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null) {
                if (switches7[958].toInt() shr 1 and 1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 74866)
                    if (proxyResult.isSupported) {
                        // The proxy's result must be an Int here, or the cast throws.
                        return proxyResult.result as Int
                    }
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            // When the proxy reports isSupported, the assignment is dropped and the field keeps
            // its previous value; the new value is passed as proxyOneArg's first argument.
            if (switches7 != null && switches7[958].toInt() shr 2 and 1 > 0 && SwordProxy.proxyOneArg(value, this, 74867).isSupported) {
                return
            }
            field = value
        }

    var className: String? = className
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null) {
                if (switches7[958].toInt() shr 3 and 1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 74868)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as String?
                    }
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && switches7[958].toInt() shr 4 and 1 > 0 && SwordProxy.proxyOneArg(value, this, 74869).isSupported) {
                return
            }
            field = value
        }

    var methodName: String? = methodName
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null) {
                if (switches7[958].toInt() shr 5 and 1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 74870)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as String?
                    }
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && switches7[958].toInt() shr 6 and 1 > 0 && SwordProxy.proxyOneArg(value, this, 74871).isSupported) {
                return
            }
            field = value
        }

    /**
     * The getter uses bit 7 of byte 958. Because toInt sign-extends, a byte of -128 becomes -128;
     * shr 7 gives -1, and -1 and 1 is 1, so the top bit still tests correctly.
     */
    var params: Array<Any?>? = params
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null) {
                if (switches7[958].toInt() shr 7 and 1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 74872)
                    if (proxyResult.isSupported) {
                        // At runtime only the array type itself is checked; the suppression covers
                        // the unchecked generic element type.
                        @Suppress("UNCHECKED_CAST")
                        return proxyResult.result as Array<Any?>?
                    }
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            // The params setter moves on to bit 0 of switches7[959], right after the getter's bit
            // 7 of byte 958.
            if (switches7 != null && switches7[959].toInt() and 1 > 0 && SwordProxy.proxyOneArg(value, this, 74873).isSupported) {
                return
            }
            field = value
        }

    /**
     * Unlike the other getters, this one returns the proxy's result without a cast, so any object
     * or null passes through.
     */
    var returnObject: Any? = returnObject
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null) {
                if (switches7[959].toInt() shr 1 and 1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 74874)
                    if (proxyResult.isSupported) {
                        return proxyResult.result
                    }
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && switches7[959].toInt() shr 2 and 1 > 0 && SwordProxy.proxyOneArg(value, this, 74875).isSupported) {
                return
            }
            field = value
        }

    var duration: Long? = duration
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null) {
                if (switches7[959].toInt() shr 3 and 1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 74876)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Long?
                    }
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && switches7[959].toInt() shr 4 and 1 > 0 && SwordProxy.proxyOneArg(value, this, 74877).isSupported) {
                return
            }
            field = value
        }

    var threadId: Long? = threadId
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null) {
                if (switches7[959].toInt() shr 5 and 1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 74878)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Long?
                    }
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && switches7[959].toInt() shr 6 and 1 > 0 && SwordProxy.proxyOneArg(value, this, 74879).isSupported) {
                return
            }
            field = value
        }

    var callTime: Long? = callTime
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null) {
                if (switches7[959].toInt() shr 7 and 1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 74880)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Long?
                    }
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            // The callTime setter moves on to bit 0 of switches7[960].
            if (switches7 != null && switches7[960].toInt() and 1 > 0 && SwordProxy.proxyOneArg(value, this, 74881).isSupported) {
                return
            }
            field = value
        }

    var methodID: Long? = methodID
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null) {
                if (switches7[960].toInt() shr 1 and 1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 74882)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Long?
                    }
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && switches7[960].toInt() shr 2 and 1 > 0 && SwordProxy.proxyOneArg(value, this, 74883).isSupported) {
                return
            }
            field = value
        }

    /**
     * Bit 1 of switches7[963] gates the proxy, whose Boolean answer is returned as is. Otherwise
     * the properties are compared one by one through their getters, so a proxied getter on either
     * object also changes the outcome, and the first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null) {
            if (switches7[963].toInt() shr 1 and 1 > 0) {
                val proxyResult = SwordProxy.proxyOneArg(other, this, 74906)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
        }
        if (this === other) return true
        // Null and objects of any other type are never equal to this.
        if (other !is MethodCallData) return false

        if (dataType != other.dataType) return false
        if (className != other.className) return false
        if (methodName != other.methodName) return false
        if (params != other.params) return false
        if (returnObject != other.returnObject) return false
        if (duration != other.duration) return false
        if (threadId != other.threadId) return false
        if (callTime != other.callTime) return false
        if (methodID != other.methodID) return false

        return true
    }

    /**
     * Bit 6 of switches7[962] gates the proxy. Otherwise the hash starts from dataType, and each
     * later property multiplies the running value by 31 and adds its own hash, with null counting
     * as 0. For example, dataType 1 and a null className give 31 * 1 + 0 = 31 after the second
     * step. Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null) {
            if (switches7[962].toInt() shr 6 and 1 > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 74903)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
        }
        var result = dataType
        result = 31 * result + (className?.hashCode() ?: 0)
        result = 31 * result + (methodName?.hashCode() ?: 0)
        // The array's hash comes from its elements, so distinct arrays with equal contents
        // contribute the same value.
        result = 31 * result + (params?.contentHashCode() ?: 0)
        result = 31 * result + (returnObject?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (threadId?.hashCode() ?: 0)
        result = 31 * result + (callTime?.hashCode() ?: 0)
        result = 31 * result + (methodID?.hashCode() ?: 0)
        return result
    }

    /**
     * Bit 5 of switches7[961] gates the proxy, whose result must be a String. The array is printed
     * element by element through contentToString, and a null array prints as null.
     */
    override fun toString(): String {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null) {
            if (switches7[961].toInt() shr 5 and 1 > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 74894)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
        }
        return "MethodCallData(dataType=$dataType, className=$className, methodName=$methodName, params=${params.contentToString()}, returnObject=$returnObject, duration=$duration, threadId=$threadId, callTime=$callTime, methodID=$methodID)"
    }
}
