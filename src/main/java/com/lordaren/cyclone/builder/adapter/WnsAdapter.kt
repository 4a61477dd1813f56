package com.lordaren.cyclone.builder.adapter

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
}
