/*
 * Holds a Gson-mapped style configuration made of a raw DSL JSON object and an optional map from
 * string keys to string lists, and extends StyleConfig. Each getter first tests one bit of
 * SwordSwitches.switches4. When that bit is set and SwordProxy reports the call supported, the
 * getter returns the proxy's result instead of the stored field.
 */
package com.tencent.qqmusic.openapisdk.playerui

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class DslConfig(
    @SerializedName("dsl") private val _dsl: JsonObject,
    @SerializedName("recommend") private val _recommend: Map<String, List<String>>? = null,
) : StyleConfig() {
    /**
     * The stored path returns the required constructor value, so it is non-null unless the proxy
     * supplies the result; a proxied result is cast to JsonObject, so a null or another type there
     * throws.
     */
    val dsl: JsonObject
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1303].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 44029)
                if (result.isSupported) {
                    return result.result as JsonObject
                }
            }
            return _dsl
        }

    /**
     * Null when the object was built without a recommend map; a proxied result replaces the stored
     * map whole.
     */
    val recommend: Map<String, List<String>>?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1303].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 44030)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as Map<String, List<String>>?
                }
            }
            return _recommend
        }
}
