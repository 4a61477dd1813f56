/*
 * Relays the SDK's song-cache events to registered ILocalSongStateInterface listeners, with each
 * listener call posted to the main thread. The first addListener triggers a one-time setup. It
 * registers the cache callback with the SDK, starts a collector that refreshes on every user-id
 * emission, and registers a local receiver for the service-exit broadcast. Cache progress becomes
 * a download event and a finished cache becomes a full refresh. A cache error becomes a delete, or
 * a refresh when no song is given. The exit broadcast cancels the collector and removes the
 * receiver. The SDK callback and the listener list stay in place.
 */
package com.tencent.qqmusiccar.v2.business.icon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.config.BroadcastAction
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.SongCacheCallback
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccommon.util.runOnMainThread
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

object LocalCacheStateRegistry : ILocalSongStateInterface {

    /**
     * The initializer reads songCacheCallback, systemExitReceiver and job, which are declared
     * below. It runs only when value is first read, after the object's fields are set. Kotlin's
     * default lazy is synchronized, so concurrent first calls run it once. After it completes,
     * later reads do not repeat it, even after unregister.
     */
    private val runOnce = lazy {
        MLog.i("LocalCacheStateRegistry", "registerLocalCacheState")
        OpenApiSDK.getSongCacheApi().registerCallback(songCacheCallback)
        //切换用户监听
        val context = MusicApplication.getInstance()
        // The UserViewModel comes from the application's ViewModelStore, so the collector runs in
        // that model's viewModelScope rather than in any screen's scope.
        val userViewModel = ViewModelProvider(context, UserViewModel.provideFactory())
            .get(UserViewModel::class.java)
        // The Job is kept so unregister can cancel the collection. collectLatest drops an
        // unfinished handler when a newer user id arrives.
        job = userViewModel.viewModelScope.launch {
            userViewModel.userIdStateFlow
                .collectLatest {
                    onLocalMediaRefresh()
                }
        }
        //退出的时候取消
        LocalBroadcastManager.getInstance(MusicApplication.getContext())
            .registerReceiver(systemExitReceiver, IntentFilter().apply {
                addAction(BroadcastAction.serviceExit)
            })
        // This value is what shouldRegister returns on the normal path.
        true
    }
    private var job: Job? = null
    private val systemExitReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[844].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(context, intent),
                    this,
                    17960
                ).isSupported
            ) {
                return
            }
            // The receiver is registered only for serviceExit. The action check still guards
            // against other intents delivered to it.
            if (intent?.action == BroadcastAction.serviceExit) {
                LocalCacheStateRegistry.unregister()
            }
        }
    }

    private val songCacheCallback = object : SongCacheCallback {
        override fun onSongProgress(info: SongInfo, cacheSize: Int) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[843].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(info, cacheSize),
                    this,
                    17949
                ).isSupported
            ) {
                return
            }
            MLog.i("LocalCacheStateRegistry", "onCacheSuccess song: $info")
            // Every progress report is forwarded as a download, so listeners may get several calls
            // for the same song.
            LocalCacheStateRegistry.onLocalSongDownload(info)
        }

        override fun onSongFinished() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[843].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 17947).isSupported
            ) {
                return
            }
            MLog.i("LocalCacheStateRegistry", "onCacheRefreshed")
            LocalCacheStateRegistry.onLocalMediaRefresh()
        }

        override fun onSongError(info: SongInfo?) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[843].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyOneArg(info, this, 17948).isSupported
            ) {
                return
            }
            MLog.i("LocalCacheStateRegistry", "onCacheRemoved song: $info")
            if (info != null) {
                // Listeners receive a new SongInfo carrying only songId and songTypeInner, not the
                // other fields of the errored song.
                LocalCacheStateRegistry.onLocalSongDelete(
                    SongInfo(
                        songId = info.songId,
                        songTypeInner = info.songTypeInner
                    )
                )
            } else {
                // Without a song to name, listeners are asked to reload everything instead.
                LocalCacheStateRegistry.onLocalMediaRefresh()
            }
        }
    }

    /**
     * 收到退出广播时取消监听
     */
    private fun unregister() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[843].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(
                null,
                this,
                17952
            ).isSupported
        ) {
            return
        }
        // Clearing job leaves no handle to the cancelled collector. The SDK cache callback is not
        // unregistered here.
        job?.cancel()
        job = null
        LocalBroadcastManager.getInstance(MusicApplication.getContext())
            .unregisterReceiver(systemExitReceiver)
    }

    /**
     * 首次调用时完成注册
     */
    private fun shouldRegister(): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[843].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null,
                this,
                17950
            )
            if (result.isSupported) {
                // When the proxy handles the call, its result replaces the lazy value, and the
                // lazy setup is not run on this call.
                return result.result as Boolean
            }
        }
        return runOnce.value
    }

    private fun ensureRegistered() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[843].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(
                null,
                this,
                17951
            ).isSupported
        ) {
            return
        }
        // The Boolean is discarded. The call exists only to force runOnce to evaluate.
        shouldRegister().hashCode()
    }

    override fun onLocalSongDelete(info: SongInfo) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[844].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(
                info,
                this,
                17957
            ).isSupported
        ) {
            return
        }
        // CopyOnWriteArrayList iterates over a snapshot. A listener removed after the snapshot but
        // before its posted block runs can still receive this event.
        listeners.forEach { listener ->
            runOnMainThread {
                listener.onLocalSongDelete(info)
            }
        }
    }

    override fun onLocalMediaRefresh() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[844].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(
                null,
                this,
                17955
            ).isSupported
        ) {
            return
        }
        listeners.forEach { listener ->
            runOnMainThread {
                listener.onLocalMediaRefresh()
            }
        }
    }

    override fun onLocalSongDownload(info: SongInfo) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[844].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(
                info,
                this,
                17956
            ).isSupported
        ) {
            return
        }
        listeners.forEach { listener ->
            runOnMainThread {
                listener.onLocalSongDownload(info)
            }
        }
    }

    /**
     * The copy-on-write list lets SDK callback threads iterate while other threads add or remove
     * listeners, without extra locking.
     */
    private val listeners = CopyOnWriteArrayList<ILocalSongStateInterface>()

    fun addListener(listener: ILocalSongStateInterface) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[844].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(
                listener,
                this,
                17953
            ).isSupported
        ) {
            return
        }
        // Setup happens before the listener joins, so the SDK callback is in place by the time the
        // first listener is stored.
        ensureRegistered()
        // Adding the same listener twice keeps a single entry, so it is notified once per event.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: ILocalSongStateInterface) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[844].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(
                listener,
                this,
                17954
            ).isSupported
        ) {
            return
        }
        // Removing the last listener does not undo the one-time setup. Events keep arriving and
        // are dropped for lack of listeners.
        listeners.remove(listener)
    }
}
