/*
 * Adapts a PlayerViewModel into the wallpaper view model. It mirrors the player's song, play state
 * and cover into its own LiveData, feeds lyric lines from the global player API, picks a style by
 * VIP status and switches to a random weather every 30 minutes. The init block wires this up: the
 * lyric callback, the weather loop, a first style post, a global event handler and three
 * observeForever registrations on the player view model. reset2 removes those three observers and
 * cancels the weather loop, so it must run before the instance is dropped. Each overridden member
 * and callback first tests one bit of SwordSwitches.switches6; when that bit is set and SwordProxy
 * reports support, the proxy's result or early return replaces the body.
 */
package com.tencent.qqmusic.openapisdk.playerui.viewmode

import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.openapisdk.business_common.utils.toFormatSinger
import com.tencent.qqmusic.openapisdk.core.player.PlayLyricCallback
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.OptionConfig
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.data.EffectSongInfo
import com.tencent.qqmusic.openapisdk.playerui.data.EffectWeatherInfo
import com.tencent.qqmusic.openapisdk.playerui.data.LocalWeatherEnum
import com.tencent.qqmusic.openapisdk.playerui.data.Lyric
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * DefaultWallpaperViewMode 基于PlayerViewModel的音乐壁纸定制化封装
 *
 **/

class DefaultWallpaperViewMode(private val playerViewModel: PlayerViewModel) :
    WallpaperViewModel() {

    //天气相关
    private val weatherLiveData: MutableLiveData<EffectWeatherInfo> =
        MutableLiveData(EffectWeatherInfo(LocalWeatherEnum.Unknown, "深圳", 0, 0))

    @Volatile
    private var weatherJob: Job? = null

    override fun checkSupport() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[66].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 56530).isSupported
        ) {
            return
        }
        // Delegates to both the base class and the wrapped PlayerViewModel, in that order.
        super.checkSupport()
        playerViewModel.checkSupport()
    }

    override val weatherInfo: LiveData<EffectWeatherInfo>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[63].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 56506)
                if (result.isSupported) {
                    return result.result as LiveData<EffectWeatherInfo>
                }
            }
            // Starts as LocalWeatherEnum.Unknown in 深圳 with both numbers 0. This gives observers a
            // value during the first 30 minutes, before the loop posts anything.
            return weatherLiveData
        }

    //歌曲信息变化相关
    private val songChangeObserver = Observer<SongInfo?> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[67].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, it), null, 56543).isSupported
        ) {
            return@Observer
        }
        MLog.i("WallpaperViewModel", "songChangeObserver $it")
        // A null song clears the published info. Otherwise the singers are formatted and a missing
        // bpm becomes 0: bpm null gives 0L and bpm 120 gives 120L. postValue hands the value to
        // the main thread, so this may run on any thread, and only the last of several quick posts
        // is delivered.
        songInfoLiveData.postValue(
            if (it == null) null else EffectSongInfo(
                it.songId,
                it.songName,
                it.toFormatSinger(), //整理演唱者
                it.bpm?.toLong() ?: 0L//bpm
            )
        )
    }

    override fun reset2() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[66].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 56536).isSupported
        ) {
            return
        }
        // The base class and the wrapped view model reset first. This instance then detaches its
        // three observers, so no further player changes reach its LiveData, and finally the
        // weather loop stops.
        super.reset2()
        playerViewModel.reset2()
        playerViewModel.getSongInfoLiveData().removeObserver(songChangeObserver)
        playerViewModel.getPlayStateLiveData().removeObserver(playStateObserver)
        playerViewModel.getDrawableLiveData().removeObserver(bitmapObserver)
        weatherJob?.cancel()
    }


    private val songInfoLiveData: MutableLiveData<EffectSongInfo> = MutableLiveData()
    override val effectSongInfo: LiveData<EffectSongInfo>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[63].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 56507)
                if (result.isSupported) {
                    return result.result as LiveData<EffectSongInfo>
                }
            }
            // Empty until songChangeObserver posts; the observeForever call in init delivers the
            // player's current song if it already has one.
            return songInfoLiveData
        }

    //播放信息
    private val playBitmap: MutableLiveData<Drawable> = MutableLiveData()
    override val coverDrawable: LiveData<Drawable>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[63].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 56509)
                if (result.isSupported) {
                    return result.result as LiveData<Drawable>
                }
            }
            // Holds the last cover posted by onPlayBitmapChanged; a null cover is passed through
            // as is.
            return playBitmap
        }

    private val playStateLiveData: MutableLiveData<Int> = MutableLiveData()
    override val playState: LiveData<Int>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[63].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 56508)
                if (result.isSupported) {
                    return result.result as LiveData<Int>
                }
            }
            return playStateLiveData
        }

    override fun isPlaying(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[63].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56510)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // A state of 1 means playing; 0, or no state posted yet, gives false.
        return playStateLiveData.value?.let {
            it == 1
        } ?: false
    }

    /**
     * Called by bitmapObserver for each cover change from the wrapped view model.
     */
    private fun onPlayBitmapChanged(drawable: Drawable?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[70].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, drawable), null, 56566).isSupported
        ) {
            return
        }
        playBitmap.postValue(drawable)
        MLog.i("WallpaperViewModel", "playBitmapObserver $drawable")
    }

    //歌词
    private val lyricLiveData: MutableLiveData<Lyric> = MutableLiveData()
    override val lyric: LiveData<Lyric>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[64].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 56520)
                if (result.isSupported) {
                    return result.result as LiveData<Lyric>
                }
            }
            return lyricLiveData
        }

    /**
     * Registered with the player API in init; each lyric sentence is wrapped in a Lyric and posted
     * as the current line.
     */
    private val playLyricCallback = object : PlayLyricCallback {
        override fun onLyric(sentence: String) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[56].toInt() shr 4 and 1) > 0
                && SwordProxy.proxyOneArg(sentence, this, 56453).isSupported
            ) {
                return
            }
            lyricLiveData.postValue(
                Lyric(sentence)
            )
        }
    }

    //音乐壁纸样式
    private val defaultStyle =
        PlayerStyle(
            1894236933,
            "音乐天气壁纸",
            null,
            "1894236933.zip",
        ).apply {
            setDiyStyleConfig(
                "user_info", OptionConfig(
                    "userType", null, "1"
                )
            )
        }

    /**
     * Starts with defaultStyle so observers see a style at once; refreshStyle in init may replace
     * it right after.
     */
    private val styleLiveData = MutableLiveData(defaultStyle)
    override val styleData: LiveData<PlayerStyle>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[64].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 56517)
                if (result.isSupported) {
                    return result.result as LiveData<PlayerStyle>
                }
            }
            return styleLiveData
        }

    private val bitmapObserver = Observer<Drawable?> { bitmap ->
        onPlayBitmapChanged(bitmap)
    }

    private val playStateObserver = Observer<Int> {
        onPlayStateChanged(it)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below every field it uses. If it were moved higher, the callbacks, observers and
     * LiveData it touches would still be null.
     */
    init {
        Global.getPlayerApi().setPlayLyricCallback(playLyricCallback)
        // The loop runs until reset2 cancels it; the first
        // change comes only after 30 minutes (30 * 60 * 1000 = 1,800,000 ms).
        weatherJob = AppScope.launchBG {
            // 每 30 分钟随机切换一次天气
            while (true) {
                delay(30 * 60 * 1000L)
                weatherLiveData.postValue(
                    EffectWeatherInfo(LocalWeatherEnum.entries.random(), "深圳", 0, 0)
                )
            }
        }
        refreshStyle()
        // Each global event goes to handleGlobalEvent, which picks the style again for a fixed set
        // of codes.
        GlobalEventHandler.addHandler { handleGlobalEvent(it) }
        // observeForever needs no lifecycle owner, so the observer stays active until reset2
        // removes it. If the source already holds a value, the observer receives it on
        // registration.
        playerViewModel.getSongInfoLiveData().observeForever(songChangeObserver)
        playerViewModel.getPlayStateLiveData().observeForever(playStateObserver)
        playerViewModel.getDrawableLiveData().observeForever(bitmapObserver)
    }

    private fun refreshStyle() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[65].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 56521).isSupported
        ) {
            return
        }
        // Only a known VIP gets defaultStyle; null VIP info counts as non-VIP and gets the base
        // class default.
        if (Global.getUserManager().getVipInfo()?.isVip == true) {
            styleLiveData.postValue(defaultStyle)
        } else {
            styleLiveData.postValue(getDefaultStyle())
        }
    }

    private fun handleGlobalEvent(event: BaseBusinessEvent) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[73].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, event), null, 56588).isSupported
        ) {
            return
        }
        // Exactly these seven codes trigger a new style choice; any other event is ignored.
        when (event.getCode()) {
            1000,
            1001,
            1002,
            1005,
            1006,
            1011,
            1012,
            -> {
                MLog.d("WallpaperViewModel", "receive event: $event, need refresh song list")
                refreshStyle()
            }
        }
    }

    private fun onPlayStateChanged(it: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[68].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, it), null, 56552).isSupported
        ) {
            return
        }
        // The posted state comes from the player API at this moment, not from the observed value,
        // which is only logged. Playing maps to 1 and anything else to 0.
        if (Global.getPlayerApi().isPlaying()) {
            playStateLiveData.postValue(1)
        } else {
            playStateLiveData.postValue(0)
        }
        MLog.i("WallpaperViewModel", "playStateObserver $it")
    }
}
