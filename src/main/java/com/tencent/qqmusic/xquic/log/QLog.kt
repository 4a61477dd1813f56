/*
 * Forwards log calls to one replaceable XQuicLogProxy and prefixes every tag with "XQuic#". Each
 * of the five logging methods and replaceLogProxy first checks one bit of the
 * SwordSwitches.switches7 array. When that bit is set and SwordProxy reports the call as
 * supported, the method returns without doing its own work. Until replaceLogProxy installs a
 * non-null proxy, messages are silently dropped.
 */
package com.tencent.qqmusic.xquic.log

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

/**
 * XQUIC 日志代理类
 * 提供静态方法
 */
object QLog {

    private const val PRE_TAG = "XQuic#"

    /**
     * Shared by all five logging methods; while it is null the safe calls drop every message, and
     * replaceLogProxy(null) returns to that state.
     */
    private var logProxy: XQuicLogProxy? = null

    @JvmStatic
    fun d(tag: String, msg: String?) {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[845].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(tag, msg), null, 73962).isSupported) return
        // For tag "Net" the proxy receives "XQuic#Net"; a null msg is passed on unchanged.
        logProxy?.d("$PRE_TAG$tag", msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String?) {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[846].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(tag, msg), null, 73974).isSupported) return
        logProxy?.e("$PRE_TAG$tag", msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String?) {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[845].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(tag, msg), null, 73964).isSupported) return
        logProxy?.i("$PRE_TAG$tag", msg)
    }

    @JvmStatic
    fun v(tag: String, msg: String?) {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[844].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(tag, msg), null, 73956).isSupported) return
        logProxy?.v("$PRE_TAG$tag", msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String?) {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[846].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(tag, msg), null, 73973).isSupported) return
        logProxy?.w("$PRE_TAG$tag", msg)
    }

    fun replaceLogProxy(proxy: XQuicLogProxy?) {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[844].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(proxy, this, 73955).isSupported) return
        logProxy = proxy
    }
}
