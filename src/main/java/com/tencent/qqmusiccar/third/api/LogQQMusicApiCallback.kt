/*
 * Wraps an IQQMusicApiCallback so each reply is logged with its action and request params before
 * it is passed to the wrapped callback. The reply Bundle is read for its "code", "error" and
 * "data" entries. logSync writes the same two log lines for a Bundle the caller already holds,
 * without forwarding it. Logging failures are caught and logged, so they never block the reply.
 */
package com.tencent.qqmusiccar.third.api

import android.os.Bundle
import android.os.IBinder
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback

class LogQQMusicApiCallback(
    private val action: String,
    private val params: Bundle?,
    private val callback: IQQMusicApiCallback
) : IQQMusicApiCallback {
    override fun onReturn(returnBundle: Bundle) {
        try {
            // A missing "code" key reads as 0 and a missing "error" key reads as null.
            val code = returnBundle.getInt("code")
            val errMsg = returnBundle.getString("error")
            val returnData = returnBundle.get("data")
            MLog.i(TAG, "aidl call >>> action: $action, params: ${params?.formatParams()}")
            MLog.i(
                TAG,
                "aidl response >>> action: $action, ret: {code=$code, msg=$errMsg, data=${returnData.formatReturnData()}}"
            )
        } catch (e: Exception) {
            MLog.e(TAG, "log failed", e)
        }
        // This call sits outside the try, so the reply still reaches the wrapped callback if
        // logging threw; an exception from the wrapped callback itself propagates.
        callback.onReturn(returnBundle)
    }

    /**
     * The wrapper returns the wrapped callback's binder, so both present the same binder identity.
     */
    override fun asBinder(): IBinder {
        return callback.asBinder()
    }

    companion object {

        private const val TAG = "LogQQMusicApiCallback"

        /**
         * BooleanArray and object arrays are joined with ", ", so arrayOf("a", "b") gives "a, b";
         * every other value, other primitive arrays included, uses toString().
         */
        private fun Any?.formatReturnData(): String {
            return if (this == null) {
                "null"
            } else if (this is BooleanArray) {
                (this as BooleanArray).joinToString { it.toString() }
            } else if (this is Array<*>) {
                (this as Array<*>).joinToString { it.toString() }
            } else {
                toString()
            }
        }

        /**
         * Each key is written as key=value followed by ", ", so a Bundle holding a=1 gives "[a=1,
         * ]" and an empty Bundle gives "[]".
         */
        private fun Bundle?.formatParams(): String {
            return if (this == null) {
                "null"
            } else {
                val sb = StringBuilder("[")
                keySet().forEach { key ->
                    sb.append(key).append("=").append(get(key)).append(", ")
                }
                sb.append("]")
                sb.toString()
            }
        }

        /**
         * Logs exactly as onReturn does but forwards nothing; failures are logged as "log sync
         * failed".
         */
        fun logSync(action: String, params: Bundle?, returnBundle: Bundle) {
            try {
                val code = returnBundle.getInt("code")
                val errMsg = returnBundle.getString("error")
                val returnData = returnBundle.get("data")
                MLog.i(TAG, "aidl call >>> action: $action, params: ${params?.formatParams()}")
                MLog.i(
                    TAG,
                    "aidl response >>> action: $action, ret: {code=$code, msg=$errMsg, data=${returnData.formatReturnData()}}"
                )
            } catch (e: Exception) {
                MLog.e(TAG, "log sync failed", e)
            }
        }
    }
}
