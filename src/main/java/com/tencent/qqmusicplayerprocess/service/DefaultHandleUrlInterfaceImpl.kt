/*
 * Supplies a fallback IHandleUrlInterface in which each method returns the SwordProxy result or
 * logs an error and returns an empty answer. Each method tests its own bit in
 * SwordSwitches.switches5. If that bit is set and the proxy reports support, the proxy's result is
 * cast to the method's return type. Otherwise the defaults are null for URLs, false for the
 * playability and refresh checks, and 0 for the CDN, error code and expiry values. onUrlExpired
 * does nothing. The class is open, so a subclass can override any method.
 */
package com.tencent.qqmusicplayerprocess.service

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.protocol.SongInfomation

open class DefaultHandleUrlInterfaceImpl : IHandleUrlInterface {
    /**
     * Returns null, so no lower-quality URL is offered. Callers must cope with null.
     */
    override fun onLowdownQuality(type: Int, info: SongInfomation?): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1348].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    type,
                    info
                ),
                this,
                55587
            )
            if (result.isSupported) {
                // The nullable cast lets the proxy report support and still return no URL.
                return result.result as String?
            }
        }
        MLog.e(TAG, "onLowdownQuality return null")
        return null
    }

    /**
     * Defaults to false, so without the proxy every song is reported as not playable.
     */
    override fun canPlay(info: SongInfomation?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1348].toInt() shr 5) and 1) > 0) {
            val result =
                SwordProxy.proxyOneArg(info, this, 55590)
            if (result.isSupported) {
                // The cast is to a non-null Boolean, so when the proxy reports support it must
                // return a Boolean. A null result would throw here.
                return result.result as Boolean
            }
        }
        MLog.e(TAG, "canPlay return false")
        return false
    }

    /**
     * Returns null whatever the url and flags are, so the incoming url is not passed back
     * unchanged. A subclass must override this method to supply a usable URL.
     */
    override fun handleUrl(
        songInfomation: SongInfomation?,
        url: String?,
        needEncrypt: Boolean,
        playReport: Boolean
    ): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1348].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    songInfomation,
                    url,
                    needEncrypt,
                    playReport
                ),
                this,
                55586
            )
            if (result.isSupported) {
                return result.result as String?
            }
        }
        MLog.e(TAG, "onHandleUrl return null")
        return null
    }

    /**
     * Defaults to false, so no refresh is requested.
     */
    override fun needRefreshPlayUrl(info: SongInfomation?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1348].toInt() shr 6) and 1) > 0) {
            val result =
                SwordProxy.proxyOneArg(info, this, 55591)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        MLog.e(TAG, "needEncrypt return false")
        return false
    }

    /**
     * Without the proxy, this method only logs. No state in this class changes.
     */
    override fun onUrlExpired(songId: Long) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1349].toInt() shr 3) and 1) > 0) {
            val result =
                SwordProxy.proxyOneArg(songId, this, 55596)
            if (result.isSupported) {
                return
            }
        }
        MLog.e(TAG, "changeCdn invalidateUrlCache")
    }

    /**
     * The response code reaches only the proxy. The default result is 0 for every url and code.
     */
    override fun changeCdn(url: String?, responseCode: Int): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1349].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    url,
                    responseCode
                ),
                this,
                55595
            )
            if (result.isSupported) {
                return result.result as Int
            }
        }
        MLog.e(TAG, "changeCdn return 0")
        return 0
    }

    /**
     * Like the other Int and Long methods, the proxy result is unboxed. It must be a non-null
     * value of exactly that type.
     */
    override fun getUrlErrorCode(info: SongInfomation?): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1348].toInt() and 1) > 0) {
            val result =
                SwordProxy.proxyOneArg(info, this, 55585)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        MLog.e(TAG, "onHandleSongBitRate return 0")
        return 0
    }

    /**
     * messageType reaches only the proxy. The fallback expiry is 0 for any song and type.
     */
    override fun getUrlExpireTime(info: SongInfomation?, messageType: Int): Long {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1349].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    info,
                    messageType
                ),
                this,
                55593
            )
            if (result.isSupported) {
                return result.result as Long
            }
        }
        MLog.e(TAG, "onHandleSongBitRateSize return 0")
        return 0
    }

    companion object {
        private const val TAG: String = "DefaultHandleUrlInterfaceImpl"
    }
}
