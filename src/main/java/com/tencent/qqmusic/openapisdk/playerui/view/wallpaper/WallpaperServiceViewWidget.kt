/*
 * Renders a GL layer wallpaper for music playback and keeps it in step with the data in
 * WallpaperViewModel. The engine callbacks drive the lifecycle: creation binds the widget, surface
 * creation hands the size and surface to GLLayerPlayer, visibility plays or pauses, and
 * destruction unbinds and releases it. A new style starts an IO job that checks the style's
 * assets, then switches to the main thread to parse a composition and attach or detach the weather
 * child widget. Song, cover, play-state and lyric changes refresh named layers. Layers pull their
 * current values through layerValueCallback.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.wallpaper

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.data.EffectSongInfo
import com.tencent.qqmusic.openapisdk.playerui.data.EffectUserInfo
import com.tencent.qqmusic.openapisdk.playerui.data.Lyric
import com.tencent.qqmusic.openapisdk.playerui.parse.DefaultWallpaperStyleParse
import com.tencent.qqmusic.openapisdk.playerui.t2cview.manager.SimpleLayerValueCallback
import com.tencent.qqmusic.openapisdk.playerui.t2cview.parser.GLLayerParser
import com.tencent.qqmusic.openapisdk.playerui.t2cview.parser.StyleLayerFileLoader
import com.tencent.qqmusic.openapisdk.playerui.t2cview.view.GLLayerPlayer
import com.tencent.qqmusic.openapisdk.playerui.utils.AssetsUpdateManager
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.WallpaperViewModel
import com.tencent.qqmusic.qplayer.baselib.extensions.withDefault
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class WallpaperServiceViewWidget(
    private val context: Context,
    val viewModel: WallpaperViewModel
) : ViewWidget(), IWallpaperEngine {

    /**
     * The one renderer for this widget. Its value callback is added in onBind and removed in
     * onUnbind after release2.
     */
    private var player: GLLayerPlayer = GLLayerPlayer()

    private var weatherWidget: WeatherInfoViewWidget? = null

    private var styleLoadJob: Job? = null

    private var playState: Int = -1

    private var playStateJob: Job? = null

    /**
     * Holds the last style passed to loadPlayerStyle, so that an equal style arriving again does
     * not start a reload.
     */
    private var playerStyle: PlayerStyle? = null

    /**
     * Holds urls whose asset check succeeded, with each url as both key and value. It is written
     * from the IO job, hence the concurrent map, and it lasts as long as the widget.
     */
    private var updatedUrls: MutableMap<String, String> = ConcurrentHashMap()

    private val layerValueCallback = object : SimpleLayerValueCallback {

        // Returns the live view-model value for a layer key. Unknown keys give null. "album" gives
        // a bitmap only when the cover is a BitmapDrawable, and null otherwise.
        override fun getValue(key: String): Any? {
            return when (key) {
                "playState" -> viewModel.playState.value
                "album" -> (viewModel.coverDrawable.value as? BitmapDrawable)?.bitmap
                "singerName" -> viewModel.effectSongInfo.value?.singer
                "weather" -> viewModel.weatherInfo.value?.cityName
                "songName" -> viewModel.effectSongInfo.value?.songName
                else -> null
            }
        }
    }

    private fun loadPlayerStyle(style: PlayerStyle) {
        MLog.i(TAG, "loadPlayerStyle ${style.id}")
        // Cancelling the earlier load, together with the isActive check below, stops a superseded
        // style from being applied over a newer one.
        styleLoadJob?.cancel()
        styleLoadJob = AppScope.launchIO {
            // A null url becomes "", and that string is used both for the update manager and as
            // the map key.
            val url = style.url.orEmpty()
            val updateManager = AssetsUpdateManager(
                context,
                url
            )
            // A url already in the map skips the asset check and counts as updated; a url is
            // recorded only after a check that succeeded.
            val updateSuccess = if (updatedUrls.contains(url)) {
                MLog.i(TAG, "checkUpdateCacheMap $url")
                true
            } else {
                updateManager.checkAndUpdate().also {
                    if (it) updatedUrls[url] = url
                }
            }
            // Returns here if the job was cancelled during the possibly long asset check, so a
            // stale load never touches the player.
            if (!isActive) return@launchIO
            withContext(Dispatchers.Main) {
                if (updateSuccess) {
                    val wrapper =
                        DefaultWallpaperStyleParse().parseStyle(style)
                    if (wrapper != null) {
                        // The parsed config and style number are written back onto the PlayerStyle
                        // object itself.
                        style.styleConfig = wrapper
                        style.style = wrapper.style
                        // The file loader is replaced before the composition is set. A null file
                        // map becomes an empty one.
                        player.layerLoader = StyleLayerFileLoader(wrapper.files ?: emptyMap())
                        val composition = GLLayerParser.parse(wrapper.dsl)

                        // With index 1, the "bmp" layer gets a state binding to playState 1. With
                        // index 2, its extra map gets "play" set to 0. With any other index, or
                        // with no "bmp" layer, the composition is used as parsed.
                        when (viewModel.currentIndex) {
                            1 -> {
                                composition?.run {
                                    children?.firstOrNull {
                                        it.id == "bmp"
                                    }?.properties?.stateBindMap =
                                        mapOf(
                                            "playState" to 1
                                        )
                                }
                            }

                            2 -> {
                                composition?.run {
                                    val layer = children?.firstOrNull {
                                        it.id == "bmp"
                                    }
                                    layer?.properties?.extra?.set("play", 0)
                                }
                            }
                        }
                        // When the dsl fails to parse, the player keeps its previous composition
                        // but already has the new file loader from above.
                        if (composition != null) {
                            player.setComposition(composition)
                        } else {
                            MLog.e(
                                TAG,
                                "parse error ,json $wrapper"
                            )
                        }
                        // The weather widget is created only the first time a style with value 32
                        // arrives. Later loads of such a style reuse it, together with the player
                        // and wrapper it was built with. Any other style unbinds it if it exists.
                        if (32 == wrapper.style) {
                            if (weatherWidget == null) {
                                weatherWidget =
                                    WeatherInfoViewWidget(
                                        viewModel,
                                        player,
                                        wrapper
                                    )
                            }
                            weatherWidget?.let {
                                bindChildren(it)
                            }
                        } else {
                            weatherWidget?.let {
                                unbindChildren(it)
                            }
                        }
                    } else {
                        // After a parse failure the cached md5 is cleared. If the url is already
                        // in updatedUrls, though, a later load of the same url still skips
                        // checkAndUpdate.
                        updateManager.clearCachedMd5()
                        MLog.e(TAG, "解析失败")
                    }
                } else {
                    // Nothing is applied and the url is not recorded, so the next load of this
                    // style runs the asset check again.
                    MLog.e(TAG, "资源更新失败 ->$style")
                }
            }
        }
    }


    override fun onEngineVisibilityChanged(visible: Boolean) {
        MLog.i(TAG, "onVisibilityChanged $visible")
        if (visible) {
            makeVisible()
        } else {
            makeInvisible()
        }
    }

    override fun onEngineCreated(holder: SurfaceHolder) {
        viewModel.checkSupport()
        bind()
        MLog.i(TAG, "onCreate")
    }

    override fun onEngineSurfaceCreated(holder: SurfaceHolder) {
        // Uses the surface frame size in pixels as the design size, and sets it before the surface
        // is handed over.
        val width = holder.surfaceFrame.width()
        val height = holder.surfaceFrame.height()
        player.setDesignSize(width, height)
        player.setSurface2(holder.surface)
        MLog.i(TAG, "onSurfaceCreated")
    }

    override fun onEngineTouch(event: MotionEvent) {
        // Touch input is not handled by the wallpaper.
    }

    override fun onEngineSurfaceDestroyed(holder: SurfaceHolder) {
        MLog.i(TAG, "onSurfaceDestroyed")
    }

    override fun onDestroy() {
        // The view model is reset first, and then unbind runs onUnbind, which stops and releases
        // the player.
        viewModel.reset2()
        unbind()
        MLog.i(TAG, "onDestroy")
    }

    override fun onBind() {
        // Each observer forwards to a companion function that takes the widget explicitly.
        viewModel.styleData.observe(this) { onPlayerStyleChanged(this, it) }
        player.addValueCallback(layerValueCallback)
        viewModel.effectSongInfo.observe(this) { onSongChanged(this, it) }
        viewModel.coverDrawable.observe(this) { onSongDrawableChanged(this, it) }
        viewModel.playState.observe(this) { onPlayStateChanged(this, it) }
        viewModel.lyric.observe(this) { onLyricChanged(this, it) }
        viewModel.userInfo.observe(this, ::onUserInfoChanged)
    }

    override fun onInvisible() {
        super.onInvisible()
        player.pause()
    }

    override fun onUnbind() {
        super.onUnbind()
        // Both jobs are cancelled before the player is stopped and released. This keeps a pending
        // style load or play-state update from reaching a released player.
        styleLoadJob?.cancel()
        playStateJob?.cancel()
        player.stop()
        player.release2()
        player.removeValueCallback(layerValueCallback)
    }

    override fun onVisible() {
        super.onVisible()
        player.play()
    }

    companion object {

        private const val TAG = "WallpaperServiceViewWidget"

        private fun onPlayerStyleChanged(
            widget: WallpaperServiceViewWidget,
            style: PlayerStyle?
        ) {
            MLog.i(TAG, "playerStyleLiveData $style")
            // A reload happens only when the new style differs from the last one. playerStyle is
            // updated right after the job is launched, not when the job completes.
            if (widget.playerStyle != style) {
                widget.loadPlayerStyle(style!!)
                widget.playerStyle = style
            }
        }

        private fun onSongChanged(
            widget: WallpaperServiceViewWidget,
            info: EffectSongInfo?
        ) {
            // The text layers re-read songName and singerName through the callback. Both lyric
            // layers are cleared so that the previous song's lines do not stay shown until a new
            // lyric arrives.
            widget.player.refreshLayer("songName")
            widget.player.refreshLayer("singerName")
            widget.player.updateLayerValue("lyric1", "")
            widget.player.updateLayerValue("lyric2", "")
            MLog.i(TAG, "playSongLiveData $info")
        }

        private fun onSongDrawableChanged(
            widget: WallpaperServiceViewWidget,
            drawable: Drawable?
        ) {
            widget.player.refreshLayer("album")
            MLog.i(TAG, "playSongDrawableLiveData $drawable")
        }

        private fun onPlayStateChanged(
            widget: WallpaperServiceViewWidget,
            integer: Int?
        ) {
            MLog.i(TAG, "playStateLiveData1 $integer，${widget.playState}")
            // Acts as a 500 ms debounce, because each change cancels the pending job. For example,
            // if state 1 arrives and state 2 follows 200 ms later, only state 2 is applied.
            widget.playStateJob?.cancel()
            widget.playStateJob = AppScope.launchIO {
                delay (500)
                withDefault {
                    // visibleState is 0 only when the state is exactly 1. Any other value,
                    // including null, gives 1.
                    widget.player.putResource(
                        "visibleState",
                        if (integer != null && integer == 1) {
                            0
                        } else {
                            1
                        }
                    )
                    widget.player.invalidateLayer("songInfo")
                    widget.player.refreshLayer("playState")
                    MLog.i(TAG, "playStateLiveData2 $integer")
                }
            }
        }

        private fun onLyricChanged(
            widget: WallpaperServiceViewWidget,
            lyric: Lyric?
        ) {
            // Only lyric1 is updated here; lyric2 is only ever cleared, in onSongChanged. A null
            // lyric or null text leaves the current lyric on screen.
            val lyricText = lyric?.qrcLyricString
            if (Global.isDebug) {
                MLog.i(TAG, "playLyricLiveData $lyricText")
            }
            if (lyricText != null) {
                if (lyricText.contains("{br}")) {
                    // Each "{br}" marker becomes a newline, so one lyric string can span several
                    // lines in the layer.
                    val replace = lyricText.replace("{br}", "\n")
                    widget.player.updateLayerValue("lyric1", replace)
                } else {
                    widget.player.updateLayerValue("lyric1", lyricText)
                }
            }
        }

        private fun onUserInfoChanged(
            info: EffectUserInfo?
        ) {
            // User info changes are only logged. No layer is updated.
            MLog.i(TAG, "userInfoLiveData $info")
        }

    }
}
