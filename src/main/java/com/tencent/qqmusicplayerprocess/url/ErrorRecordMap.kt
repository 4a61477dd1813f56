/*
 * A ConcurrentHashMap from string keys to UrlErr records whose lookups, removals, size and views
 * can be answered by SwordProxy instead of the map. Each overridden member first tests one bit of
 * an element of SwordSwitches.switches3 and, when that bit is set, asks SwordProxy with its own
 * id. A result whose isSupported is true is returned as is. Otherwise the override calls a named
 * helper such as hasKey or getCount, which may run its own check before reaching the superclass,
 * so one call can pass up to two checkpoints. The helpers must keep calling super, because calling
 * the overrides back would recurse without end.
 */
package com.tencent.qqmusicplayerprocess.url

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.url.IotUrlErrorTracker.UrlErr
import java.util.concurrent.ConcurrentHashMap

/**
 * The constructor is internal, so instances can only be created within the same module. The map
 * starts empty and, like any ConcurrentHashMap, rejects null keys and values.
 */
class ErrorRecordMap internal constructor() : ConcurrentHashMap<String, UrlErr>() {
    fun hasKey(key :String):Boolean{
        // The test shifts the element right and masks the lowest bit, so here it reads bit 1. An
        // element of 6 (binary 110) gives 6 shr 1 = 3 and 3 and 1 = 1, which enables the proxy,
        // while the bit 3 used by hasValue gives 0. A null switches3 skips the proxy entirely.
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1350].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                key, this,
                33202
            )
            // When isSupported is false the proxy's result is ignored and the real map answers.
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Calls super.containsKey directly, because calling containsKey here would loop back
        // through the override.
        return super.containsKey(key)
    }

    fun hasValue(value : UrlErr):Boolean{
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1350].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                value, this,
                33204
            )
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // super.containsValue scans the values, so its cost grows with the number of records.
        return super.containsValue(value)
    }

    override fun containsKey(key : String): Boolean {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1350].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                key, this,
                33203
            )
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Delegates to hasKey, so a call that passes this bit-2 check still meets hasKey's bit-1
        // check before it reaches the map.
        return hasKey(key)
    }

    override fun containsValue(value : UrlErr): Boolean {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1350].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                value, this,
                33205
            )
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Passes through hasValue, whose bit-3 check follows this bit-4 check.
        return hasValue(value)
    }

    /**
     * Reads the superclass directly with no proxy check and returns null when the key has no
     * record.
     */
    fun getUrlErr ( key:String):UrlErr?{
        return super.get(key)
    }

    /**
     * Returns the superclass entry set, a view backed by the map, unless the bit-1 check on
     * element 1351 hands back a proxied set instead.
     */
    fun allEntries() : MutableSet<MutableMap.MutableEntry<String, UrlErr>>{
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1351].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null, this,
                33210
            )
            if (result.isSupported) {
                return result.result as MutableSet<MutableMap.MutableEntry<String, UrlErr>>
            }
        }
        return super.entries
    }

    /**
     * KeySetView is ConcurrentHashMap's own key view, and removing a key from it removes that
     * mapping from the map.
     */
    fun allKeys() : java.util.concurrent.ConcurrentHashMap.KeySetView<String, UrlErr> {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1351].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null, this,
                33212
            )
            if (result.isSupported) {
                return result.result as java.util.concurrent.ConcurrentHashMap.KeySetView<String, UrlErr>
            }
        }
        return super.keys
    }

    /**
     * Returns defaultValue when the key has no mapping, and no proxy check happens here.
     */
    fun getUrlErrOrDefault(key:String,defaultValue : UrlErr):UrlErr{
        return super.getOrDefault(key,defaultValue)
    }

    /**
     * Guarded by bit 5 of element 1350. Otherwise getUrlErr reads the map, so get never re-enters
     * itself.
     */
    override fun get(key:String): UrlErr? {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1350].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                key, this,
                33206
            )
            if (result.isSupported) {
                return result.result as UrlErr?
            }
        }
        return getUrlErr(key)
    }

    override fun getOrDefault(key: String,defaultValue : UrlErr): UrlErr {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1350].toInt() shr 7 and 1) > 0) {
            // Two arguments do not fit proxyOneArg, so they are packed in the order key, then
            // defaultValue, for proxyMoreArgs.
            val params = arrayOfNulls<Any>(2)
            params[0] = key
            params[1] = defaultValue
            val result = SwordProxy.proxyMoreArgs(
                params, this,
                33208
            )
            if (result.isSupported) {
                return result.result as UrlErr
            }
        }
        return getUrlErrOrDefault(key,defaultValue)
    }

    /**
     * Reads super.size rather than size, because the size getter calls back into getCount.
     */
    fun getCount():Int{
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1351].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null, this,
                33216
            )
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return super.size
    }

    /**
     * Returns the superclass values view, which reflects later changes to the map.
     */
    fun getErrors() : MutableCollection<UrlErr>{
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1351].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null, this,
                33214
            )
            if (result.isSupported) {
                return result.result as MutableCollection<UrlErr>
            }
        }
        return super.values
    }

    /**
     * Removes and returns the record, or null if there is none, without any proxy check.
     */
    fun removeUrlErr ( key:String):UrlErr?{
        return super.remove(key)
    }

    /**
     * Removes the key only while it is still mapped to value, as one atomic step, and returns true
     * on removal. It is guarded by bit 7 of element 1349.
     */
    fun removeEntry(key:String,value: UrlErr):Boolean{
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1349].toInt() shr 7 and 1) > 0) {
            val params = arrayOfNulls<Any>(2)
            params[0] = key
            params[1] = value
            val result = SwordProxy.proxyMoreArgs(params, this, 33200)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return super.remove(key,value)
    }

    /**
     * Adds a bit-2 check on element 1351 to the inherited property, then goes to allEntries, which
     * has its own bit-1 check and reads super.entries.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<String, UrlErr>>
        get() {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1351].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null, this,
                    33211
                )
                if (result.isSupported) {
                    return result.result as MutableSet<MutableMap.MutableEntry<String, UrlErr>>
                }
            }
            return allEntries()
        }

    /**
     * Checks bit 4 of element 1351, then allKeys checks bit 3 before reading super.keys.
     */
    override val keys: java.util.concurrent.ConcurrentHashMap.KeySetView<String, UrlErr>
        get() {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1351].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null, this,
                    33213
                )
                if (result.isSupported) {
                    return result.result as java.util.concurrent.ConcurrentHashMap.KeySetView<String, UrlErr>
                }
            }
            return allKeys()
        }

    /**
     * Masks bit 0 of element 1352 without shifting, so an element of 1 enables the proxy and 2
     * does not. Otherwise it falls back to getCount.
     */
    override val size: Int
        get() {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1352].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null, this,
                    33217
                )
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return getCount()
        }

    /**
     * Checks bit 6 of element 1351, then getErrors checks bit 5 before reading super.values.
     */
    override val values: MutableCollection<UrlErr>
        get() {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1351].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null, this,
                    33215
                )
                if (result.isSupported) {
                    return result.result as MutableCollection<UrlErr>
                }
            }
            return getErrors()
        }

    /**
     * Checks bit 5 of element 1349, then removeUrlErr calls super.remove with no further check.
     */
    override fun remove(key: String): UrlErr? {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1349].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                key, this,
                33198
            )
            if (result.isSupported) {
                return result.result as UrlErr?
            }
        }
        return removeUrlErr(key)
    }

    /**
     * Checks bit 0 of element 1350, then removeEntry adds its own bit-7 check on element 1349
     * before the conditional removal.
     */
    override fun remove(key: String,value : UrlErr): Boolean {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1350].toInt() and 1) > 0) {
            val params = arrayOfNulls<Any>(2)
            params[0] = key
            params[1] = value
            val result = SwordProxy.proxyMoreArgs(params, this, 33201)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return removeEntry(key,value)
    }
}
