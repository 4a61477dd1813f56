/*
 * Passes each Loader.Listener callback on to whatever listener getDelegate returns, so an
 * implementer only has to supply getDelegate to have load events forwarded. Each callback first
 * checks its own SwordSwitches bit and may return early through SwordProxy. Otherwise it calls the
 * same method on the delegate, or does nothing when the delegate is null.
 */
package com.tencent.qqmusic.mediaplayer.upstream

import android.os.Bundle

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import java.io.IOException

/**
 * @desc 将回调转发给 getDelegate() 返回的 Listener
 */
interface P2PLoaderListener : Loader.Listener {

    override fun onLoadCompleted() {
        val switches5 = SwordSwitches.switches5
        // Returning here skips the delegate, so a supported proxy call suppresses the forwarded
        // event.
        if (switches5 != null && (switches5[681].toInt() shr 5 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(this, null, 50254)
            if (swordProxy.isSupported) {
                return
            }
        }
        // With a null delegate the event is dropped without any error.
        getDelegate()?.onLoadCompleted()
    }

    override fun onLoadError(e: IOException?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[681].toInt() shr 6 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(
                arrayOf(
                    this,
                    e
                ), null, 50255
            )
            if (swordProxy.isSupported) {
                return
            }
        }
        getDelegate()?.onLoadError(e)
    }

    override fun onLoadCancelled(isCancel: Boolean) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[681].toInt() shr 7 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(
                arrayOf(
                    this,
                    isCancel
                ), null, 50256
            )
            if (swordProxy.isSupported) {
                return
            }
        }
        getDelegate()?.onLoadCancelled(isCancel)
    }

    override fun onLoadStarted(bundle: Bundle?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[681].toInt() shr 3 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(
                arrayOf(
                    this,
                    bundle
                ), null, 50252
            )
            if (swordProxy.isSupported) {
                return
            }
        }
        getDelegate()?.onLoadStarted(bundle)
    }

    /**
     * The default returns null, so an implementation that does not override this forwards nothing.
     * It is called again on every callback, so a delegate that is swapped later receives the later
     * events.
     */
    fun getDelegate(): Loader.Listener? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[681].toInt() shr 1 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(this, null, 50250)
            if (swordProxy.isSupported) {
                return swordProxy.result as Loader.Listener?
            }
        }
        return null
    }

    override fun onLoadProgress(bytesLoaded: Long, bytesTotal: Long) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[681].toInt() shr 4 and 1) > 0) {
            // The longs are boxed explicitly because the proxy takes an Object array.
            val swordProxy = SwordProxy.proxyMoreArgs(
                arrayOf(
                    this,
                    java.lang.Long.valueOf(bytesLoaded),
                    java.lang.Long.valueOf(bytesTotal)
                ), null, 50253
            )
            if (swordProxy.isSupported) {
                return
            }
        }
        getDelegate()?.onLoadProgress(bytesLoaded, bytesTotal)
    }

    /**
     * This is declared here and not inherited from Loader.Listener; apart from the proxy check,
     * its default body does nothing with the three values.
     */
    fun onProgress(bytesLoaded: Long, bytesTotal: Long, packageSize: Long) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[681].toInt() shr 2 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(
                arrayOf(
                    this,
                    java.lang.Long.valueOf(bytesLoaded),
                    java.lang.Long.valueOf(bytesTotal),
                    java.lang.Long.valueOf(packageSize)
                ), null, 50251
            )
            if (swordProxy.isSupported) {
                return
            }
        }
    }
}
