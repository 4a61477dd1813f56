/*
 * Exposes player and wallpaper data as LiveData for wallpaper views. Style and weather updates
 * come from WallpaperStyleManager through two observers that checkSupport registers and reset2
 * removes, so the two calls must be paired. Incoming styles are filtered, then copied into
 * styleData, while weather updates are copied into weatherInfo unchanged. Time-slot state is
 * pushed in from outside through setTimeSlotState, and getDefaultStyle gives a fixed fallback
 * style.
 */
package com.tencent.qqmusic.openapisdk.playerui.viewmode

import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.OptionConfig
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.WallpaperStyleManager
import com.tencent.qqmusic.openapisdk.playerui.data.EffectMagicColor
import com.tencent.qqmusic.openapisdk.playerui.data.EffectSongInfo
import com.tencent.qqmusic.openapisdk.playerui.data.EffectUserInfo
import com.tencent.qqmusic.openapisdk.playerui.data.EffectWeatherInfo
import com.tencent.qqmusic.openapisdk.playerui.data.Lyric
import com.tencent.qqmusic.openapisdk.playerui.data.MHSongInfo
import com.tencent.qqmusic.openapisdk.playerui.utils.TimeSlotRelateState
import com.tencent.qqmusic.openapisdk.playerui.view.wallpaper.IWallpaperViewModel
import com.tencent.qqmusic.openapisdk.playerui.viewmodel.IEffectPlayerInfoViewModel

/**
 * 音乐壁纸的 ViewModel，提供播放信息与壁纸样式数据
 */
open class WallpaperViewModel : MusicBaseViewModel(), IEffectPlayerInfoViewModel, IWallpaperViewModel {

    private val effectSongInfoData = MutableLiveData<EffectSongInfo>()
    /**
     * Only this holder starts with a value, a fresh EffectMagicColor, so observers get a colour at
     * once; every other holder starts empty and reports null until set.
     */
    private val magicColorData: MutableLiveData<EffectMagicColor> = MutableLiveData(EffectMagicColor())

    private val mhSongInfo = MutableLiveData<MHSongInfo>()
    private val lyricData = MutableLiveData<Lyric>()
    private val positionMs = MutableLiveData<Long>()
    private val wallpaper = MutableLiveData<Drawable>()
    private val playStateData = MutableLiveData<Int>()
    private val speedPair = MutableLiveData<Pair<Float, Long>>()
    private val weatherInfoData = MutableLiveData<EffectWeatherInfo>()
    private val styleLiveData = MutableLiveData<PlayerStyle>()
    private val timeSlotStateData = MutableLiveData<TimeSlotRelateState>()
    private val userInfoData = MutableLiveData<EffectUserInfo>()
    private var currentIndexValue = -1
    override val magicColor: LiveData<EffectMagicColor>
        get() = magicColorData

    /**
     * duration and positionMs share one holder, so any value written to positionMs is what
     * duration observers receive.
     */
    override val duration: LiveData<Long>
        get() = positionMs

    override val songInfo: LiveData<MHSongInfo>
        get() = mhSongInfo

    /**
     * The observers are registered without a lifecycle owner, so WallpaperStyleManager keeps them
     * until reset2 removes these same instances; calling checkSupport twice without reset2 in
     * between registers them again.
     */
    override fun checkSupport() {
        WallpaperStyleManager.observeForever(styleObserver)
        WallpaperStyleManager.addEffectWeatherObserver(weatherObserver)
    }

    override val lyric: LiveData<Lyric>
        get() = lyricData

    override val coverDrawable: LiveData<Drawable>
        get() = wallpaper

    override val currentPosition: Long
        // 固定返回 0
        get() = 0L

    override val playState: LiveData<Int>
        get() = playStateData

    override val progress: LiveData<Pair<Float, Long>>
        get() = speedPair

    /**
     * A null value, before any play state is set, also counts as not playing.
     */
    override fun isPlaying(): Boolean {
        // 播放状态为 1 时视为正在播放
        return playStateData.value == 1
    }

    override fun doDecryptionLyric(lyric: String?): String? {
        // 使用接口默认的歌词解密
        return super<IEffectPlayerInfoViewModel>.doDecryptionLyric(lyric)
    }

    private val styleObserver: Observer<PlayerStyle> = Observer {
        onPlayerStyleChanged(it)
    }

    /**
     * Built once per instance and never published to styleData by this class; the user_info entry
     * is attached in also, so callers always get it already configured.
     */
    private val defaultStyle: PlayerStyle = PlayerStyle(
        10000, "默认音乐壁纸", null, "10000.zip", null, null, "", 0, 0, false)
        .also {
            it.setDiyStyleConfig("user_info", OptionConfig("userType", null, "1", null))
        }

    /**
     * 默认的音乐壁纸兜底
     */
    fun getDefaultStyle(): PlayerStyle {
        return defaultStyle
    }

    private fun onPlayerStyleChanged(style: PlayerStyle) {
        // A style with a null or empty url is logged and dropped, so styleData keeps whatever
        // style it held before, or stays empty.
        if (style.url.isNullOrEmpty()) {
            MLog.e("WallpaperViewModel", "playerStyle changed $style, url is empty")
            return
        }
        MLog.i("WallpaperViewModel", "playerStyle changed ${style.name}" + ",from = " + style.from)
        // LiveData setValue must run on the main thread, so the manager has to deliver style
        // changes there.
        styleLiveData.value = style
    }

    private val weatherObserver: Observer<EffectWeatherInfo> = Observer {
        onWeatherChanged(it)
    }

    private fun onWeatherChanged(info: EffectWeatherInfo) {
        MLog.i("WallpaperViewModel", "weather changed $info")
        // There is no filtering or deduplication, so every delivered weather object is
        // republished, even one equal to the current value.
        weatherInfoData.value = info
    }

    /**
     * Removing the observers leaves the last style and weather values in place; observers of
     * styleData and weatherInfo still see them.
     */
    override fun reset2() {
        WallpaperStyleManager.removeObserver(styleObserver)
        WallpaperStyleManager.removeEffectWeatherObserver(weatherObserver)
    }

    companion object {}

    open val weatherInfo: LiveData<EffectWeatherInfo>
        get() = weatherInfoData

    open val styleData: LiveData<PlayerStyle>
        get() = styleLiveData

    // 时间相关的信息变化
    open val timeSlotState: LiveData<TimeSlotRelateState>
        get() = timeSlotStateData

    fun setTimeSlotState(state: TimeSlotRelateState) {
        // Like the other setters here, this uses setValue and so must be called on the main
        // thread.
        timeSlotStateData.value = state
    }

    open val currentIndex: Int
        get() = currentIndexValue

    // 用户信息数据
    open val userInfo: LiveData<EffectUserInfo>
        get() = userInfoData

    override val effectSongInfo: LiveData<EffectSongInfo>
        get() = effectSongInfoData
}
