/*
 * Shows the lyric page's weather row (an area name, a temperature and a phenomena icon) and keeps
 * its tint in step with the player's magic color. onBind subscribes to two LiveData sources: color
 * changes go to applyMagicColor, and weather updates go to updateWeatherInfo, which sets the texts
 * and then passes the icon and the current tint to loadPhenomenaIcon. The icon is fetched with
 * Glide only when a tint color is already known; otherwise the whole row is hidden and cleared.
 * currentIconUrl is the only mutable state and remembers the last icon requested, so repeat
 * updates do not reload it.
 */
package com.tencent.qqmusiccar.v2.fragment.player.lyric

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.WeatherInfoData
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

class LyricWeatherWidget(
    private val viewModel: PlayerRootViewModel,
    private val lyricFragmentViewModel: LyricFragmentViewModel,
    private val rootView: View
) : PlayerViewWidget() {
    /**
     * Views are looked up on first use, so rootView must already hold the inflated layout by the
     * time the observers registered in onBind fire.
     */
    private val areaViewLazy = lazy {
        rootView.findViewById<AppCompatTextView>(R.id.area)
    }
    private val areaView : AppCompatTextView by areaViewLazy
    private val temperatureViewLazy = lazy {
        rootView.findViewById<AppCompatTextView>(R.id.temperature)
    }
    private val temperatureView : AppCompatTextView by temperatureViewLazy
    private val weatherIconViewLazy = lazy {
        rootView.findViewById<AppCompatImageView>(R.id.weather_icon)
    }
    private val weatherIconView : AppCompatImageView by weatherIconViewLazy

    /**
     * Last icon passed to loadPhenomenaIcon; it starts at the same value the hide path resets it
     * to.
     */
    private var currentIconUrl: String? = ""

    @SuppressLint("SetTextI18n")
    override fun onBind() {
        viewModel.magicColorData.observe(this) {
            applyMagicColor(it)
        }
        lyricFragmentViewModel.weatherInfo.observe(this) {
            updateWeatherInfo(it)
        }
    }

    private fun applyMagicColor(color: MagicColor) {
        // The tint comes from the magic color's foreground through the view model, and the icon
        // gets the same color as a filter so all three pieces match.
        val textColor = viewModel.getLyricTextColor(color.foregroundColor)
        areaView.setTextColor(textColor)
        temperatureView.setTextColor(textColor)
        weatherIconView.setColorFilter(textColor)
    }

    private fun updateWeatherInfo(weatherInfoData: WeatherInfoData?) {
        // Text is rewritten only when the area name differs; a null name hides the view and leaves
        // empty text.
        if (weatherInfoData?.areaName != areaView.text) {
            areaView.visibility = if (TextUtils.isEmpty(weatherInfoData?.areaName)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            areaView.text = weatherInfoData?.areaName ?: ""
        }
        if (weatherInfoData?.temperature != temperatureView.text) {
            temperatureView.visibility = if (TextUtils.isEmpty(weatherInfoData?.temperature)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            temperatureView.text = "${weatherInfoData?.temperature}°"
        }
        // Null when no magic color has arrived yet, which sends loadPhenomenaIcon down its hide
        // path, for example when a weather update lands before the first color.
        val textColor = viewModel.magicColorData.value?.let {
            viewModel.getLyricTextColor(it.foregroundColor)
        }
        loadPhenomenaIcon(weatherInfoData?.phenomena, textColor)
    }

    private fun loadPhenomenaIcon(icon: String?, color: Int?) {
        // Skips reloading the same icon once a load for it has been requested; the hide path
        // resets the cache, so it runs again on the next update.
        if (icon == currentIconUrl) {
            return
        }
        currentIconUrl = icon
        val request = icon?.let {
            weatherIconView.visibility = if (TextUtils.isEmpty(it)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            if (color != null) {
                Glide.with(rootView.context).asDrawable().load(it)
                    .into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable?>?
                        ) {
                            weatherIconView.setImageDrawable(resource)
                            // The tint captured when the request was made is applied once the
                            // drawable arrives; later color changes reach the icon through
                            // applyMagicColor.
                            weatherIconView.setColorFilter(color)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            } else {
                null
            }
        }
        // No icon or no tint color: hide the whole weather row
        if (request == null) {
            MLog.e("LyricWeatherWidget", "loadPhenomenaIcon weatherInfoData is null")
            // Clearing the texts makes the next update's comparisons see a change, so visibility
            // is recomputed for any non-empty area or temperature.
            currentIconUrl = ""
            areaView.text = ""
            temperatureView.text = ""
            areaView.visibility = View.GONE
            weatherIconView.visibility = View.GONE
            temperatureView.visibility = View.GONE
        }
    }

    companion object
}
