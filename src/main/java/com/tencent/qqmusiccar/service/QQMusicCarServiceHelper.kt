/*
 * Runs callbacks once the player service is connected, binding the service when it is not.
 * runOnPlayerServiceOpen does its check inside a block passed to EdgeUtils.runOnEdgeInit. From
 * there it either runs the callback at once or queues it and binds through
 * QQMusicServiceProxyHelper with the shared connection. On connect, the connection unbinds itself
 * and drains the queue, while on disconnect it only unbinds. The callback queue is the one piece
 * of shared state.
 */
package com.tencent.qqmusiccar.service

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.MusicApplication

import java.util.concurrent.CopyOnWriteArrayList

object QQMusicCarServiceHelper {
    private const val TAG = "QQMusicCarServiceHelper"

    /**
     * CopyOnWriteArrayList iterates over a snapshot. This lets onServiceConnected remove entries
     * inside its loop without a ConcurrentModificationException, and adds from other threads do
     * not disturb that loop.
     */
    private val mServiceConnectionCallbacks: CopyOnWriteArrayList<Runnable> = CopyOnWriteArrayList()
    /**
     * One connection object serves every bind, and both of its callbacks unbind it. The binding
     * therefore lasts only until the first connect or disconnect event.
     */
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[498].toInt() shr 7 and 1) > 0 && SwordProxy.proxyMoreArgs(
                    arrayOf(
                        name,
                        service
                    ), this, 3992
                ).isSupported
            ) {
                return
            }
            QQMusicServiceProxyHelper.unbindService(this)
            MLog.i(
                TAG,
                "[runOnPlayerServiceOpen] onServiceConnected."
            )
            // Runs every queued callback once, removing each as it runs. A callback added while the
            // loop runs stays queued for a later connect.
            for (r in mServiceConnectionCallbacks) {
                // Each callback is removed before it runs, so one that throws is not retried. Its
                // exception leaves the loop, and the callbacks after it stay queued.
                mServiceConnectionCallbacks.remove(r)
                r.run()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[499].toInt() and 1) > 0 && SwordProxy.proxyOneArg(name, this, 3993).isSupported) return
            // Queued callbacks are left in place here, so they run on the next successful connect.
            QQMusicServiceProxyHelper.unbindService(this)
            MLog.i(
                TAG,
                "[runOnPlayerServiceOpen] onServiceDisconnected."
            )
        }
    }

    /**
     * 在播放服务打开后运行
     */
    @JvmStatic
    fun runOnPlayerServiceOpen(runnable: Runnable) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[506].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(runnable, null, 4053).isSupported) return
        EdgeUtils.runOnEdgeInit {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[504].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(
                    null,
                    this,
                    4040
                ).isSupported
            ) return@runOnEdgeInit
            // If the service is connected, the callback runs right away inside the runOnEdgeInit
            // block. Otherwise it is queued and a bind is requested. Several calls before a
            // connect each request a bind, but they all share one queue.
            if (QQMusicServiceProxyHelper.isServiceConnected()) {
                MLog.i(
                    TAG,
                    "[runOnPlayerServiceOpen] isPlayerServiceOpen."
                )
                runnable.run()
            } else {
                mServiceConnectionCallbacks.add(runnable)
                val context: Context = MusicApplication.getContext()
                QQMusicServiceProxyHelper.bindService(context, mServiceConnection)
            }
        }
    }
}
