/*
 * A process-wide singleton that drives one muted, looping 1080p MV player, taken lazily from the
 * SDK's EdgeMvProvider. Callers register a play-scene check, a started callback and a video-size
 * callback, attach a Surface, then choose media through setMvInfo or setMvVid. These look the
 * media up over the provider's network and apply the result on the main thread. On PREPARED the
 * player starts only if the scene check allows it, and STARTED and size events are forwarded on
 * the UI scope. stop() drops the callbacks, invalidates pending lookups and detaches media and
 * surface.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import android.os.Bundle
import android.view.Surface
import com.tencent.qqmusic.edgemv.IEdgeMediaPlayer
import com.tencent.qqmusic.edgemv.data.MediaQuality
import com.tencent.qqmusic.edgemv.player.IPlayEventCallback
import com.tencent.qqmusic.edgemv.player.PlayError
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.hologram.EdgeMvProvider
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object HealMvPlayer {

    private const val TAG = "HealMvPlayer"

    private val providerLazy = lazy {
        OpenApiSDK.getProviderByClass(EdgeMvProvider::class.java)
    }

    /**
     * Configured once on first access. If the provider or its player is missing this yields null,
     * and most calls below then do nothing.
     */
    private val mPlayerLazy = lazy {
        provider()?.getMediaPlayer()?.apply {
            setQuality(MediaQuality.BR_1080)
            setLooping(true)
            setMuted(true)  // 设置为静音
        }
    }
    private var stateCallBack: (Boolean) -> Unit = {}

    private var videoSizeChangeCallBack: (Int, Int) -> Unit = {_,_ ->}

    private var isPlayScene : () -> Boolean = { false }

    // 记录当前播放的 vid
    private var currentVid: String? = null

    // Incremented on each media request so only the latest lookup result is applied.
    @Volatile
    private var mediaRequestId = 0

    private val eventListener = object : IPlayEventCallback {
        // Null dimensions are passed on as 0.
        override fun onVideoSizeChanged(width: Int?, height: Int?) {
            AppScope.launchUI {
                videoSizeCallback().invoke(width ?: 0,height ?: 0)
            }
        }

        override fun onPlayerStateChanged(state: PlayerState, bundle: Bundle?) {
            // Playback on PREPARED depends on the scene check, but currentVid is recorded whether
            // or not it plays.
            if (state == PlayerState.PREPARED) {
                if (playSceneChecker().invoke()) {
                    player()?.play()
                }
                currentVid = player()?.getCurrentMedia()?.vid
            }
            if (state == PlayerState.STARTED) {
                AppScope.launchUI {
                    stateCallback().invoke(true)
                }
            }
        }

        override fun onPlayError(error: PlayError, extra: Any?) {
        }
    }

    init {
        // Runs on first access to the object, which forces the player lazy to initialize and
        // attaches the listener before any media is set.
        player()?.setPlayEventCallback(eventListener)
    }

    private fun provider(): EdgeMvProvider? {
        return providerLazy.value
    }

    fun player(): IEdgeMediaPlayer? {
        return mPlayerLazy.value
    }

    fun stateCallback(): (Boolean) -> Unit {
        return stateCallBack
    }

    fun videoSizeCallback(): (Int, Int) -> Unit {
        return videoSizeChangeCallBack
    }

    fun playSceneChecker(): () -> Boolean {
        return isPlayScene
    }

    fun pausePlayback() {
        // The non-null assertion holds because isPlaying() returning true implies the player
        // exists.
        if (player()?.isPlaying() == true) {
            player()!!.pause()
        }
    }

    fun resumePlayback() {
        if (player()?.getCurrentMedia() != null) {
            player()?.play()
        }
    }

    fun setMvVid(vid: String?) {
        // The counter is bumped before the early returns, so a clear or same-vid call also cancels
        // an in-flight lookup. Example: setMvVid("a") then setMvVid("b") before a's reply gives
        // ids 1 and 2, and a's callback sees 1 != 2 and is dropped.
        val requestId = ++mediaRequestId
        if (vid.isNullOrEmpty()) {
            player()?.setMedia(null)
            return
        }
        // vid 相同时不重新加载
        if (player()?.getCurrentMedia()?.vid == vid) {
            // For the same vid, a paused player is resumed instead of reloading.
            if (player()?.isPlaying() == false) {
                player()?.play()
            }
            return
        }
        provider()?.getNetWork()?.getMediaInfo(listOf(vid)) {
            // Failed lookups are ignored and the previous media stays loaded.
            if (it.isSuccess()) {
                AppScope.launch(Dispatchers.Main) {
                    if (requestId == mediaRequestId) {
                        player()?.setMedia(it.data?.firstOrNull())
                    }
                }
            }
        }
    }

    private var mvInfoListener: (Pair<String, String>?) -> Unit = {}

    /** Listener told of every MV pair set through [setMvInfo] (null when cleared). */
    fun setListener(listener: (Pair<String, String>?) -> Unit) {
        mvInfoListener = listener
    }

    /**
     * Sets the scene's MV as the pair (landscape vid, portrait vid) and loads the one fitting the
     * screen; null clears the media. The listener receives the pair.
     */
    fun setMvInfo(info: Pair<String, String>?) {
        // Portrait screens take the second vid, other orientations the first.
        setMvVid(if (info == null) null else if (UIResolutionHandle.isCurrentPortrait()) info.second else info.first)
        mvInfoListener(info)
    }

    fun setPlaySceneChecker(callback: () -> Boolean) {
        isPlayScene = callback
    }

    fun setStateCallBack(callback: (Boolean) -> Unit) {
        stateCallBack = callback
    }

    fun setSurface(surface: Surface?) {
        player()?.setSurface(surface)
    }

    fun setVideoSizeChangeCallBack(callback: (Int, Int) -> Unit) {
        videoSizeChangeCallBack = callback
    }

    fun stop() {
        stateCallBack = {}
        videoSizeChangeCallBack = {_,_ ->}
        // Invalidates any lookup still in flight, so its result cannot reattach media after
        // stopping.
        mediaRequestId++
        player()?.setMedia(null)
        player()?.setSurface(null)
    }
}
