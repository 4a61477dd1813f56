/*
 * Supplies the lyric player page with weather data and hands song-control and APK-info calls to
 * the two injected view models. Construction starts one fetch, but only while lyric style 31 is
 * active. Each fetch callback posts the result to LiveData and schedules the next fetch ten
 * minutes later on an IO coroutine, so polling repeats until reset2 cancels the pending job.
 * Observers read the weather through getWeatherInfo.
 */
package com.tencent.qqmusiccar.v2.fragment.player.lyric

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.WeatherInfoData
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MusicBaseViewModel
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.business.player.PlayerPage
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.IPlayerAPKInfoViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.IPlayerFragmentViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.IPlayerSongControlViewMode
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerSongControlViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.minutes

class LyricFragmentViewModel(
    private val playerInfoViewMode: IPlayerAPKInfoViewModel,
    private val playerSongFavorViewModel: PlayerSongControlViewModel
) : MusicBaseViewModel(), IPlayerFragmentViewModel,
    IPlayerSongControlViewMode by playerSongFavorViewModel,
    IPlayerAPKInfoViewModel by playerInfoViewMode {

    /**
     * Holds the pending delayed re-fetch so it can be cancelled later; it is null until the first
     * fetch callback arrives.
     */
    private var fetchJob: Job? = null
    internal val weatherInfo: MutableLiveData<WeatherInfoData?> = MutableLiveData(null)

    init {
        fetchWeatherInfo()
    }

    private fun fetchWeatherInfo() {
        // The style is checked on every fetch, including the delayed ones, so if the style moves
        // away from 31 the loop stops at the next tick without posting anything.
        if (!LyricStyleManager.isStyle31()) {
            MLog.i("PlayerFragmentViewModel", "fetchWeather ignore")
            return
        }
        OpenApiSDK.getOpenApi().fetchWeatherInfo { response ->
            weatherInfo.postValue(response.data)
            repeatFetchWeather()
        }
    }

    // 10 分钟后重新拉取天气
    private fun repeatFetchWeather() {
        // Cancels the earlier timer before starting a new one, so this class keeps at most one
        // delayed fetch pending.
        fetchJob?.cancel()
        fetchJob = AppScope.launchIO {
            delay(10.minutes)
            fetchWeatherInfo()
        }
    }

    fun getWeatherInfo(): LiveData<WeatherInfoData?> {
        return weatherInfo
    }

    override fun reset2() {
        super.reset2()
        // Cancels any pending delayed re-fetch along with the base reset.
        fetchJob?.cancel()
    }

    /**
     * Marks this view model as belonging to the Lyric page.
     */
    override val playerPage: PlayerPage get() {
        return PlayerPage.Lyric
    }

    companion object
}
