/*
 * Builds a layered composition view inside the given container when the widget is bound, and keeps
 * it in step with the view model. onBind registers observers for weather, style, song info and
 * play state, with this widget as their owner. The first two only log; the others push the song
 * name and play state into named layers. A value callback gives the view the current cover bitmap
 * on request. A text layer is added at bind time and removed 5 seconds later on the main thread.
 * The helpers sit in the companion, so they take the view as an argument. Every method first
 * checks a switch bit and, if the proxy reports the call as supported, returns early.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.wallpaper

import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.data.EffectSongInfo
import com.tencent.qqmusic.openapisdk.playerui.data.EffectWeatherInfo
import com.tencent.qqmusic.openapisdk.playerui.t2cview.T2CCompositionLayerView
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.ContainerLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.LayerProperties
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.LayerContent
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.ViewLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.manager.SimpleLayerValueCallback
import com.tencent.qqmusic.openapisdk.playerui.t2cview.parser.LayerParser
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.WallpaperViewModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class WallpaperBackgroundViewWidget(
    private var viewModel: WallpaperViewModel,
    private var container: ViewGroup,
) : ViewWidget() {

    companion object {
        /**
         * Only logs the new weather; it changes no layer.
         */
        private fun onWeatherChanged(info: EffectWeatherInfo?) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1290].toInt() shr 1 and 1) > 0
                && SwordProxy.proxyOneArg(info, null, 55122).isSupported
            ) {
                return
            }
            MLog.i("WeatherBackgroundViewWidget", "weatherLiveData $info")
        }

        private fun onPlayerStyleChanged(style: PlayerStyle?) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1290].toInt() shr 4 and 1) > 0
                && SwordProxy.proxyOneArg(style, null, 55125).isSupported
            ) {
                return
            }
            MLog.i("WeatherBackgroundViewWidget", "playerStyleLiveData $style")
        }

        /**
         * Removes the layer by the same id that onBind gives the added text layer.
         */
        private fun hideDynamicButton(view: T2CCompositionLayerView) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1291].toInt() shr 7 and 1) > 0
                && SwordProxy.proxyOneArg(view, null, 55136).isSupported
            ) {
                return
            }
            view.removeLayer("dynamic_button")
        }

        /**
         * A null info writes an empty string, so the old name is cleared rather than kept.
         */
        private fun updateSongName(view: T2CCompositionLayerView, info: EffectSongInfo?) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1292].toInt() and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, info), null, 55137).isSupported
            ) {
                return
            }
            view.setLayerText("songName", info?.songName ?: "")
        }

        /**
         * Writes the state into the "playState" value of the "albumPagView" layer.
         */
        private fun updatePlayState(view: T2CCompositionLayerView, playState: Int?) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1292].toInt() shr 1 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, playState), null, 55138).isSupported
            ) {
                return
            }
            MLog.i("WeatherBackgroundViewWidget", "playStateLiveData $playState")
            view.setLayerValue("albumPagView", playState!!, "playState")
        }
    }

    override fun onBind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1289].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 55119).isSupported
        ) {
            return
        }
        // The weather and style observers are registered before the view is built, since they do
        // not need it.
        viewModel.weatherInfo.observe(this) {
            onWeatherChanged(it)
        }
        viewModel.styleData.observe(this) {
            onPlayerStyleChanged(it)
        }

        // The as cast throws ClassCastException if the parser returns anything other than a
        // ContainerLayer.
        val mScene = LayerParser.parse("") as ContainerLayer
        MLog.i("WeatherBackgroundViewWidget", "json ${""}")
        val view = T2CCompositionLayerView(container, mScene)
        view.addValueCallback(object : SimpleLayerValueCallback {
            // Answers the view's value lookups by key; only "albumPagView/Bitmap" has a value, and
            // every other key yields null.
            override fun getValue(key: String): Any? {
                val switches5 = SwordSwitches.switches5
                if (switches5 != null && (switches5[1287].toInt() shr 1 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(key, this, 55098)
                    if (result.isSupported) {
                        return result.result
                    }
                }
                return when (key) {
                    "albumPagView/Bitmap" -> {
                        // The safe cast yields null when the cover is missing or is not a
                        // BitmapDrawable, instead of throwing.
                        val bitmap =
                            (viewModel.coverDrawable.value as? BitmapDrawable)?.bitmap
                        MLog.i("WeatherBackgroundViewWidget", "albumPagView/Bitmap $bitmap")

                        bitmap
                    }

                    else -> {
                        null
                    }
                }
            }
        })
        // Adds a text layer, 100 high and centred, under the "root_container" layer; its id
        // matches the one hideDynamicButton removes.
        view.addLayer(
            "root_container", ViewLayer(
                id = "dynamic_button",
                type = "TextLayer",
                properties =
                    LayerProperties(
                        width = -2,
                        height = 100,
                        gravity = "center",
                    ),
                content = LayerContent(
                    text = "动态添加 5s后消失",
                    textSize = 30f,
                ),
            )
        )
        // Posting to the main looper runs the removal on the main thread 5000 ms later, whatever
        // thread onBind ran on; the callback keeps view referenced until then.
        Handler(Looper.getMainLooper()).postDelayed({
            hideDynamicButton(
                view
            )
        }, 5000)
        // These observers are registered after the view is built, because they capture it.
        viewModel.effectSongInfo.observe(this) {
            updateSongName(view, it)
        }
        viewModel.playState.observe(this) {
            updatePlayState(view, it)
        }
    }
}
