/*
 * Holds the records used to track URL errors. UrlErr pairs an error code with a message, and Pack
 * carries song names, a download source number and an optional user and can be serialized. Each
 * tracker owns a private ErrorRecordMap of UrlErr records keyed by string. Both toString methods
 * can be answered by SwordProxy when their switch bit is set.
 */
package com.tencent.qqmusicplayerprocess.url

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.Serializable

class IotUrlErrorTracker {
    /**
     * errCode starts at 0. errMsg is lateinit and must be assigned before toString, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    class UrlErr {
        var errCode: Int = 0
        lateinit var errMsg: String

        override fun toString(): String {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1338].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null, this,
                    33112
                )
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "UrlErr{" +
                    "errCode=" + this.errCode +
                    ", errMsg=" + this.errMsg +
                    "}"
        }
    }

    /**
     * songNameList is lateinit and must be set before toString. authUser may stay null and then
     * prints as null.
     */
    class Pack : Serializable {
        lateinit var songNameList: List<String>
        var downloadFrom: Int = 0
        var authUser: String? = null

        override fun toString(): String {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1349].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null, this,
                    33196
                )
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "Pack{" +
                    "songNameList=" + this.songNameList +
                    ", downloadFrom=" + this.downloadFrom +
                    ", authUser=" + this.authUser +
                    "}"
        }
    }

    /**
     * Created empty together with the tracker, through ErrorRecordMap's internal constructor.
     */
    private val errorRecord: ErrorRecordMap = ErrorRecordMap()

    companion object {
    }
}
