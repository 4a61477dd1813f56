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

    private val songInfo = MutableLiveData<EffectSongInfo>()
    /**
     * Starts with an empty EffectMagicColor so observers get a value before any color is produced,
     * unlike the other streams, which begin unset.
     */
    private val magicColor: MutableLiveData<EffectMagicColor> = MutableLiveData(EffectMagicColor())

    private val mhSongInfo = MutableLiveData<MHSongInfo>()
    private val lyric = MutableLiveData<Lyric>()
    private val positionMs = MutableLiveData<Long>()
    private val wallpaper = MutableLiveData<Drawable>()
    private val playState = MutableLiveData<Int>()
    private val speedPair = MutableLiveData<Pair<Float, Long>>()
    private val weatherInfo = MutableLiveData<EffectWeatherInfo>()
    private val styleData = MutableLiveData<PlayerStyle>()
    private val timeSlotState = MutableLiveData<TimeSlotRelateState>()
    private val userInfo = MutableLiveData<EffectUserInfo>()
    /**
     * Starts at -1, and nothing in this class changes it.
     */
    private var currentIndex = -1
    override fun getMagicColor(): LiveData<EffectMagicColor> {
        return magicColor
    }

    /**
     * Returns the positionMs stream, so observers of "duration" get the position value, not the
     * track length.
     */
    override fun getDuration(): LiveData<Long> {
        return positionMs
    }

    override fun getSongInfo(): LiveData<MHSongInfo> {
        return mhSongInfo
    }

    /**
     * Registers forever-observers on WallpaperStyleManager; each call here must be matched by
     * reset2(), or this view model stays referenced and keeps receiving updates.
     */
    override fun checkSupport() {
        WallpaperStyleManager.observeForever(styleObserver)
        WallpaperStyleManager.addEffectWeatherObserver(weatherObserver)
    }

    override fun getLyric(): LiveData<Lyric> {
        return lyric
    }

    override fun getCoverDrawable(): LiveData<Drawable> {
        return wallpaper
    }

    /**
     * Always 0 whatever is playing; the live position is published through getDuration() as
     * positionMs instead.
     */
    override fun getCurrentPosition(): Long {
        // 固定返回 0
        return 0L
    }

    override fun getPlayState(): LiveData<Int> {
        return playState
    }

    override fun getProgress(): LiveData<Pair<Float, Long>> {
        return speedPair
    }

    /**
     * True only when the last posted state equals 1; an unset state counts as not playing.
     */
    override fun isPlaying(): Boolean {
        // 播放状态为 1 时视为正在播放
        return playState.value == 1
    }

    override fun doDecryptionLyric(lyric: String?): String? {
        // 使用接口默认的歌词解密
        return super<IEffectPlayerInfoViewModel>.doDecryptionLyric(lyric)
    }

    /**
     * Declared as a field so add and remove receive the identical Observer instance.
     */
    private val styleObserver: Observer<PlayerStyle> = Observer {
        onPlayerStyleChanged(it)
    }

    /**
     * Fallback style with id 10000 and package 10000.zip; its "user_info" option is preset to
     * userType "1".
     */
    private val defaultStyle: PlayerStyle = PlayerStyle(
        10000, "默认音乐壁纸", null, "10000.zip", null, null, null, 0, 0, false)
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
        // A style with a null or empty url is logged and dropped, so styleData keeps its previous
        // value.
        if (style.url.isNullOrEmpty()) {
            MLog.e("WallpaperViewModel", "playerStyle changed $style, url is empty")
            return
        }
        MLog.i("WallpaperViewModel", "playerStyle changed ${style.name}" + ",from = " + style.from)
        // Assigns value directly, so this must run on the main thread like any LiveData setValue.
        styleData.value = style
    }

    private val weatherObserver: Observer<EffectWeatherInfo> = Observer {
        onWeatherChanged(it)
    }

    private fun onWeatherChanged(info: EffectWeatherInfo) {
        MLog.i("WallpaperViewModel", "weather changed $info")
        weatherInfo.value = info
    }

    /**
     * Removes both observers added in checkSupport(); the same observer instances are passed so
     * the removal matches.
     */
    override fun reset2() {
        WallpaperStyleManager.removeObserver(styleObserver)
        WallpaperStyleManager.removeEffectWeatherObserver(weatherObserver)
    }

    companion object {}

    open fun getWeatherInfo(): LiveData<EffectWeatherInfo> {
        return weatherInfo
    }

    open fun getStyleData(): LiveData<PlayerStyle> {
        return styleData
    }

    open fun getTimeSlotState(): LiveData<TimeSlotRelateState> {
        // 时间相关的信息变化
        return timeSlotState
    }

    fun setTimeSlotState(state: TimeSlotRelateState) {
        timeSlotState.value = state
    }

    open fun getCurrentIndex() = currentIndex

    // 用户信息数据
    open fun getUserInfo(): LiveData<EffectUserInfo> {
        return userInfo
    }

    override fun getEffectSongInfo(): LiveData<EffectSongInfo> {
        return songInfo
    }
}
