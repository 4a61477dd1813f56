package com.lordaren.cyclone.builder.adapter

import android.content.Intent
import com.tencent.qqmusicplayerprocess.network.base.RequestExecutor

/**
 * Hooks the network library uses to send requests over WNS and to read WNS error codes. The
 * default has no WNS channel: no executor, and no code is a WNS code, so requests go over HTTP.
 */
abstract class WnsAdapter {

    /** Error codes above this value (and below 3000000) come from WNS. */
    open val errorCodeBase: Int
        get() = Int.MAX_VALUE

    /** Executor that sends requests over WNS, or null when there is none. */
    open fun getWnsExecutor(): RequestExecutor? = null

    /** The WNS id of this device; 0 while WNS has not handed one out. */
    open fun getWid(): Long = 0L

    /** Whether [code] means the network was unreachable. */
    open fun isNetBroken(code: Int): Boolean = false

    /** Whether [code] means the request timed out. */
    open fun isNetTimeout(code: Int): Boolean = false

    /**
     * Registers the phone maker's push token with WNS, so its pushes reach this device (an empty or
     * null token registers the WNS channel alone). The default has no WNS channel to register with.
     */
    open fun registerPushToken(token: String?) {
    }

    /**
     * The payloads of a WNS push broadcast ("wns.push.to.<package>"), or null when it holds none.
     * The default has no WNS channel, so no push comes from it.
     */
    open fun onWnsPushReceive(intent: Intent): List<String>? = null
}
