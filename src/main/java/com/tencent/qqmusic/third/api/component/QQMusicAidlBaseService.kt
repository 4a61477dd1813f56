/*
 * An abstract Android Service that is also its own ServiceConnection and exposes a one-shot latch
 * that opens when a connection is reported. Each override first reads SwordSwitches.switches7 and
 * tests one bit of one entry. If the array is present, the bit is set and SwordProxy reports
 * isSupported, the proxy's result replaces the method body. Otherwise onServiceConnected counts
 * the latch down, onBind returns null and onServiceDisconnected does nothing.
 */
package com.tencent.qqmusic.third.api.component

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.CountDownLatch

abstract class QQMusicAidlBaseService(private var platformType: String) : Service(), ServiceConnection {

    /**
     * The count starts at one, so await() blocks until the first onServiceConnected call. A
     * CountDownLatch cannot be reset, so once it is open, later awaits return at once, even after
     * a disconnect.
     */
    internal val connectedLatch = CountDownLatch(1)

    fun getConnectedLatch(): CountDownLatch {
        val switches7 = SwordSwitches.switches7
        // This tests bit 7 of the entry. For example, a byte of -128 sign-extends to -1, shifts to
        // -1 and masks to 1, so the proxy is consulted.
        if (switches7 != null && ((switches7[1094].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                75960
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as CountDownLatch
            }
        }
        return connectedLatch
    }

    override fun onServiceConnected(
        name: ComponentName?,
        binder: IBinder?
    ) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[1095].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(name, binder),
                this,
                75962
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        connectedLatch.countDown()
    }


    override fun onBind(intent: Intent?): IBinder? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[1095].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                intent,
                this,
                75961
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as IBinder?
            }
        }
        return null
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[1095].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                name,
                this,
                75963
            )
            if (proxyResult.isSupported) {
                return
            }
        }
    }
}
