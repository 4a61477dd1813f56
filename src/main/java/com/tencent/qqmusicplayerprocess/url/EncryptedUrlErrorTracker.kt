/*
 * Holds URL error records keyed by string in a concurrent map, with UrlErr as the record type.
 * Pack is a Serializable bundle of song names, a downloadFrom code and an authUser string. Both
 * nested types print their fields through toString, unless SwordProxy takes the call over when its
 * switch bit is set.
 */
package com.tencent.qqmusicplayerprocess.url

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class EncryptedUrlErrorTracker {

    /**
     * An anonymous subclass of ConcurrentHashMap, so single reads and writes on it need no outside
     * lock.
     */
    private val errorRecord = object : ConcurrentHashMap<String, UrlErr>() {}

    class Pack : Serializable {
        /**
         * lateinit, so toString throws until songNameList is set. authUser may stay null and then
         * prints as "null".
         */
        private lateinit var songNameList: List<String>
        private var downloadFrom: Int = 0
        private var authUser: String? = null

        override fun toString(): String {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[564].toInt() shr 1) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 4514)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return ("Pack{" +
                    "songNameList=" + songNameList +
                    ", downloadFrom=" + downloadFrom +
                    ", authUser=" + authUser +
                    '}').toString()
        }
    }

    class UrlErr {
        private var errCode: Int = 0
        /**
         * Also lateinit, so UrlErr.toString throws until errMsg is assigned.
         */
        private lateinit var errMsg: String

        override fun toString(): String {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[578].toInt() shr 4) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 4629)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return ("UrlErr{" +
                    "errCode=" + errCode +
                    ", errMsg=" + errMsg +
                    '}').toString()
        }
    }

}
