/*
 * Supplies edge MV playback pieces to the hologram framework: onCreate registers an EdgeMvService
 * with HologramManager, getNetWork hands out one lazily built EdgeMediaNetImpl, and getMediaPlayer
 * creates or reuses EdgeMediaPlayer instances keyed by a string id. The first getMediaPlayer call
 * sets up the video player manager once and then keeps its user and device info in step with
 * session changes. Players are tracked in weak maps, so destroy tears down only those still held.
 * Almost every member first checks a bit in SwordSwitches.switches5; when that bit is set and
 * SwordProxy reports the call as supported, the proxy's result replaces the method's own body.
 */
package com.tencent.qqmusic.openapisdk.hologram

import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.QQMusicVideoPlayerManager
import com.tencent.qqmusic.edgemv.IEdgeLivePlayer
import com.tencent.qqmusic.edgemv.IEdgeMediaNetWork
import com.tencent.qqmusic.edgemv.IEdgeMediaPlayer
import com.tencent.qqmusic.edgemv.impl.EdgeMediaNetImpl
import com.tencent.qqmusic.edgemv.player.EdgeMediaPlayer
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.session.Session
import com.tencent.qqmusic.openapisdk.business_common.session.SessionManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONObject
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean

class EdgeMvProvider : IProvider {
    private var context: Context? = null

    private var playerFlag = false
    /**
     * Built on first read and kept for the provider's lifetime; if the proxy supports the call,
     * its result becomes the cached value instead of a new EdgeMediaNetImpl.
     */
    private val netImplLazy = lazy {
        val switches5 = SwordSwitches.switches5
        // Tests bit 6 of byte 150: a byte of 0x40 gives 64 shr 6 = 1, and 1 & 1 = 1, so the proxy
        // is consulted; 0x20 gives 0 and the proxy is skipped.
        if (switches5 != null && (switches5[150].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46007)
            if (result.isSupported) {
                return@lazy result.result as EdgeMediaNetImpl
            }
        }
        EdgeMediaNetImpl()
    }
    /**
     * The proxy may answer each read separately; otherwise every read returns the single lazily
     * built instance.
     */
    private val netImpl: EdgeMediaNetImpl
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[151].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 46010)
                if (result.isSupported) {
                    return result.result as EdgeMediaNetImpl
                }
            }
            return netImplLazy.value
        }

    /**
     * Makes initMvEnvironment do its work once per provider instance, even when several threads
     * ask for players at the same time.
     */
    private val environmentInitialized = AtomicBoolean(false)

    private fun initMvEnvironment() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[152].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 46023).isSupported
        ) {
            return
        }
        if (environmentInitialized.compareAndSet(false, true)) {
            QQMusicVideoPlayerManager.init()
            // On each session change, the device id and the new session's uid go to the video
            // player manager; until the first change, nothing here sets them.
            SessionManager.addListener(object : SessionManager.Listener {
                override fun onSessionChanged(session: Session) {
                    val listenerSwitches = SwordSwitches.switches5
                    if (listenerSwitches != null && (listenerSwitches[150].toInt() shr 5 and 1) > 0 &&
                        SwordProxy.proxyOneArg(session, this, 46006).isSupported
                    ) {
                        return
                    }
                    QQMusicVideoPlayerManager.setUserAndDeviceInfo(
                        DeviceInfoManager.getDeviceId(),
                        session.uid,
                    )
                }
            })
        }
    }


    /**
     * Weak keys: a player that no caller still references can be collected, and a later
     * getMediaPlayer call with the same id then builds a fresh one. The values are the ids used
     * for lookup.
     */
    private val mediaPlayers = WeakHashMap<IEdgeMediaPlayer, String>()
    private val livePlayers = WeakHashMap<IEdgeLivePlayer, String>()

    override fun isLazyLoad(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[152].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46018)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return false
    }

    override fun onCreate(context: Context, bundle: Bundle?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[151].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, bundle), this, 46013).isSupported
        ) {
            return
        }
        this.context = context
        // Each onCreate call registers a new EdgeMvService instance.
        HologramManager.addService(EdgeMvService())
    }

    /**
     * Apart from the proxy check, the config is ignored.
     */
    override fun onConfig(cfg: JSONObject) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[152].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(cfg, this, 46019).isSupported
        ) {
            return
        }
    }

    /**
     * Unless the proxy answers, every call returns the same cached network object.
     */
    fun getNetWork(): IEdgeMediaNetWork {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[152].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46022)
            if (result.isSupported) {
                return result.result as IEdgeMediaNetWork
            }
        }
        return netImpl
    }

    /**
     * 按 Id 获取播放器，已有则复用，否则新建一个
     */
    fun getMediaPlayer(id: String = "default-${UUID.randomUUID()}"): IEdgeMediaPlayer? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[153].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(id, this, 46028)
            if (result.isSupported) {
                return result.result as IEdgeMediaPlayer?
            }
        }
        // Runs before the lookup, so the video environment is ready before any player exists;
        // after the first call it does nothing.
        initMvEnvironment()
        // Linear search by id: a matching live entry is reused. The default id is a random UUID,
        // so two calls with no id get different players.
        val old = mediaPlayers.entries.find { it.value == id }
        return if (old != null) {
            MLog.i(TAG, "[getMediaPlayer] get player id is $id")
            old.key
        } else {
            EdgeMediaPlayer(id).apply {
                // playerFlag is never changed in this class, so each new player gets false.
                setUseFallback(playerFlag)
                MLog.i(TAG, "[getMediaPlayer] create new player id is $id")
                // Once registered here, a later call with the same id finds this player while it
                // is still referenced.
                mediaPlayers[this] = id
            }
        }
    }

    override fun destroy() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[152].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 46020).isSupported
        ) {
            return
        }
        // Destroys each player still held, then empties both maps; a later getMediaPlayer call
        // will build new players.
        mediaPlayers.entries.forEach {
            it.key.destroy()
        }
        mediaPlayers.clear()

        livePlayers.entries.forEach {
            it.key.destroy()
        }
        livePlayers.clear()
    }

    /**
     * Enabled by default unless the proxy returns otherwise.
     */
    override fun isEnabled(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[152].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46017)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return true
    }

    /**
     * Apart from the proxy check, starting does nothing here.
     */
    override fun onStart(context: Context, bundle: Bundle?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[151].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, bundle), this, 46015).isSupported
        ) {
            return
        }
    }

    companion object {
        private const val TAG = "EdgeMvProvider"
    }
}
