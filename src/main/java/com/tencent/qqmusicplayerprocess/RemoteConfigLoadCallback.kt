package com.tencent.qqmusicplayerprocess

import com.tencent.qqmusic.innovation.common.util.GsonUtils

// Parses a remote config value as JSON and passes the result (or null on failure) to the callback
class RemoteConfigLoadCallback : (String?) -> Unit {
    /**
     * Must be assigned before invoke runs, or lateinit access throws.
     */
    lateinit var callback: (Any?) -> Unit

    override fun invoke(value: String?) {
        val result = try {
            GsonUtils.fromJsonString<Any>(value, Any::class.java)
        } catch (e: Exception) {
            null
        }
        // Called once per invoke, with null when parsing fails.
        callback(result)
    }
}
