/*
 * Defines a base ad manager whose methods are all open. Queries return neutral values: true, an
 * empty string, an empty array, a null view, or -1. Every command except setAdCommonInterface does
 * nothing, so a subclass supplies the real behaviour by overriding only what it needs.
 * AmsLifeCycle reaches an instance through AdManagerProxy and calls isAdEnabled and notifyAdStatus
 * on it. Each method first tests a bit in SwordSwitches.switches1; if the bit is set and
 * SwordProxy reports support, the proxy's result is returned and the body does not run.
 */
package com.tencent.qqmusiccar.ad.ams

import android.content.Context
import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 广告管理接口
 */
abstract class IAdManager {

    /**
     * Written only by setAdCommonInterface; it is private, so subclasses cannot read it directly.
     */
    private var adCommonInterface: AdCommonInterface? = null

    open fun prepareAd() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[142].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 1143)
            if (proxy.isSupported) return
        }
    }

    /**
     * Defaults to true; a subclass that returns false makes AmsLifeCycle.getAdScene return -1, so
     * no splash ad is shown.
     */
    open fun isAdEnabled(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[145].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 1163)
            if (proxy.isSupported) return proxy.result as Boolean
        }
        return true
    }

    open fun getAdId(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[143].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 1147)
            if (proxy.isSupported) return proxy.result as String
        }
        return ""
    }

    open fun getAdIds(): Array<String> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[143].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 1152)
            if (proxy.isSupported) return proxy.result as Array<String>
        }
        return arrayOf()
    }

    /**
     * The base never creates a view, so callers must handle null.
     */
    open fun getAdView(): View? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[143].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 1145)
            if (proxy.isSupported) return proxy.result as View?
        }
        return null
    }

    /**
     * The base ignores both flags and returns the same value whatever they are.
     */
    open fun getAdExtraInfo(reportClickResult: Boolean, reportSendPhoneResult: Boolean): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[145].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf(reportClickResult, reportSendPhoneResult), this, 1164)
            if (proxy.isSupported) return proxy.result as String
        }
        return ""
    }

    open fun getAdSource(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[143].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 1146)
            if (proxy.isSupported) return proxy.result as String
        }
        return ""
    }

    /**
     * The base body never calls loadFinishListener, so only an override delivers a load result to
     * the caller.
     */
    open fun loadAd(needPreloadAd: Boolean, loadFinishListener: LoadAdResultListener) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[144].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(needPreloadAd, loadFinishListener), this, 1155).isSupported) return
    }

    /**
     * AmsLifeCycle passes 1 for a return within the timeout, 7 when AppStarterActivity comes
     * forward, or a non-zero code from getAdScene, always with isPlaying false. The base drops all
     * of these.
     */
    open fun notifyAdStatus(state: Int, isPlaying: Boolean?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[144].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf(state, isPlaying), this, 1159)
            if (proxy.isSupported) return
        }
    }

    open fun setAdScene(adScene: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[144].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(adScene, this, 1160)
            if (proxy.isSupported) return
        }
    }

    open fun reportAdShow() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[145].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 1162)
            if (proxy.isSupported) return
        }
    }

    open fun initAd(context: Context, createJsInterface: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[144].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(context, createJsInterface), this, 1153).isSupported) return
    }

    open fun setAdVisible(isVisible: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[144].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(isVisible, this, 1158)
            if (proxy.isSupported) return
        }
    }

    /**
     * Unlike the other commands, this one keeps its argument, so an override that skips super
     * leaves the field unset.
     */
    open fun setAdCommonInterface(adCommonInterface: AdCommonInterface?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[144].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(adCommonInterface, this, 1157).isSupported) return
        this.adCommonInterface = adCommonInterface
    }

    open fun onAdDismissed(reason: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[145].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(reason, this, 1161)
            if (proxy.isSupported) return
        }
    }

    /**
     * The base returns -1 and calls neither callback; an override decides when the callbacks run
     * and what the returned code means.
     */
    open fun showAdWithCallbacks(needToPlaySplashAudio: Boolean, sendToPhoneClockCallBack: () -> Unit, obtainClickOrSendPhoneResultCallBack: (Boolean) -> Unit): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[142].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf(needToPlaySplashAudio, sendToPhoneClockCallBack, obtainClickOrSendPhoneResultCallBack), this, 1144)
            if (proxy.isSupported) return proxy.result as Int
        }
        return -1
    }

    open fun setAdDisplayMode(mode: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[143].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(mode, this, 1149)
            if (proxy.isSupported) return
        }
    }

    open fun hideAd() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[144].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 1154)
            if (proxy.isSupported) return
        }
    }
}
