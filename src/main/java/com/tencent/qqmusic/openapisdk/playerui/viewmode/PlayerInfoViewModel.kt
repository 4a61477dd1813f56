/*
 * Bridges player state from an IPlayerRepository and a PlayerLyricInfoRepository into private
 * MutableLiveData fields, which the UI reads through the IPlayerInfoViewModel getters. The init
 * block attaches a forever observer to each repository LiveData. Each observer unwraps the Result
 * it receives, substitutes a fallback on failure or null, and writes the value into its matching
 * field. The getters hand those fields out as read-only LiveData, while getCurrentSong,
 * getPlayState and isPlaying query the repository or PlayerModuleApi directly. Every observer,
 * override and reset2 first runs the same SwordSwitches/SwordProxy guard, and reset2 must be
 * called to detach the forever observers.
 */
package com.tencent.qqmusic.openapisdk.playerui.viewmode

import android.graphics.drawable.Drawable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerModuleApi
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.repository.CurrentLyricInfo
import com.tencent.qqmusic.openapisdk.playerui.repository.IPlayerRepository
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayTimeState
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerLyricInfoRepository
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * SongData: 包括songInfo playListData PlayState PlayMode 改变
 * UI层只需要观察这些可观察对象的变化，并更新到UI上就行。
 *
 */
open class PlayerInfoViewModel(
    tagPrefix: String = "EMPTY",
    private val repository: IPlayerRepository,
    private val lyricInfoRepository: PlayerLyricInfoRepository,
) : MusicBaseViewModel(), IPlayerInfoViewModel {

    /**
     * With the default prefix the tag becomes "EMPTY@PlayerInfoViewModel", so instances built
     * without a prefix share one log tag.
     */
    private val logTag = tagPrefix + "@PlayerInfoViewModel"

    /**
     * Holds the last song pushed by repository.getCurrentSong(); it stays without a value until
     * the first dispatch, so early observers may see nothing.
     */
    private val currentSongData: MutableLiveData<SongInfo> = MutableLiveData()
    private val playModeData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Fetched once at construction and reused by isPlaying and by the play-time fallbacks of the
     * speed and seek observers.
     */
    private val playerModuleApi: PlayerModuleApi = Global.getPlayerModuleApi()

    private val playSongObserver = object : Observer<Result<SongInfo?>?> {
        override fun onChanged(result: Result<SongInfo?>?) {
            // The guard shared by every handler: when the switches array exists, the tested bit is
            // set and SwordProxy reports the call as supported, the handler returns without
            // writing its LiveData.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[104].toInt() shr 2 and 1) > 0
                && SwordProxy.proxyOneArg(result, this, 56835).isSupported) {
                return
            }

            // A null Result or a failed one both clear the song to null, so UI observers must
            // handle a null SongInfo.
            currentSongData.value = result?.getOrNull()
            MLog.i(logTag, "playSongObserver, new play song ${currentSongData.value}")
        }
    }

    private val playModeObserver = object : Observer<Result<Int>?> {
        override fun onChanged(result: Result<Int>?) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[101].toInt() shr 7 and 1) > 0
                && SwordProxy.proxyOneArg(result, this, 56816).isSupported) {
                return
            }
            // On failure the mode falls back to 103, but a null Result yields null, so
            // playModeData can carry either.
            playModeData.value = result?.getOrDefault(103)
            MLog.i(logTag, "playModeObserver, new play mode ${playModeData.value}")
        }
    }

    private val bitrateData = MutableLiveData<Int>()

    /**
     * Fed by repository.getPlayState2() in init, not by a quality source; the field name and the
     * data source do not match.
     */
    private val playBitrateObserver = object : Observer<Result<Int>?> {
        override fun onChanged(result: Result<Int>?) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[96].toInt() and 1) > 0
                && SwordProxy.proxyOneArg(result, this, 56769).isSupported) {
                return
            }

            // Failure falls back to 96; a null Result stores null.
            bitrateData.value = result?.getOrDefault(96)
            MLog.i(logTag, "playBitrateObserver, new play bitrate ${bitrateData.value}")
        }
    }


    private val playListData = MutableLiveData<List<SongInfo>>()

    private val playListChangeObserver = object : Observer<Result<List<SongInfo>>> {
        override fun onChanged(result: Result<List<SongInfo>>) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[97].toInt() shr 3 and 1) > 0
                && SwordProxy.proxyOneArg(result, this, 56780).isSupported) {
                return
            }

            // The Result here is non-null, so a failure always produces an empty list and
            // playListData never holds null from this path.
            playListData.value = result.getOrDefault(ArrayList<SongInfo>(0))
            MLog.i(logTag, "playListChangeObserver, new play list size ${playListData.value?.size ?: 0}")
        }
    }

    private val playlistTypeData = MutableLiveData<Int>()

    /**
     * Registered on repository.getQualityResult() in init and reset2.
     */
    private val playlistTypeObserver = object : Observer<Result<Int>?> {
        override fun onChanged(result: Result<Int>?) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[99].toInt() shr 7 and 1) > 0
                && SwordProxy.proxyOneArg(result, this, 56800).isSupported) {
                return
            }
            // Failure falls back to 0 and a null Result stores null.
            playlistTypeData.value = result?.getOrDefault(0)
            MLog.i(logTag, "playlistTypeObserver, new playlistType ${playlistTypeData.value}")
        }
    }

    private val playStateData: MutableLiveData<Int> = MutableLiveData()

    private val playStateObserver = object : Observer<Result<Int>?> {
        override fun onChanged(result: Result<Int>?) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[106].toInt() shr 2 and 1) > 0
                && SwordProxy.proxyOneArg(result, this, 56851).isSupported) {
                return
            }

            // Failure falls back to 9, while the synchronous getPlayState falls back to 0, so the
            // two paths can disagree after a failed Result.
            playStateData.value = result?.getOrDefault(9)
            // Logs the view model's own toString, which helps tell apart several instances
            // observing the same repository.
            MLog.i(logTag, "playStateObserver " + "${this@PlayerInfoViewModel}" + " new play state ${playStateData.value}")
        }
    }

    /**
     * Writes playTimeData on every tick and only throttles the logging, never the LiveData update.
     */
    private val progressObserver = object : Observer<Result<PlayTimeState>?> {
        override fun onChanged(result: Result<PlayTimeState>?) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[109].toInt() shr 2 and 1) > 0
                && SwordProxy.proxyOneArg(result, this, 56875).isSupported) {
                return
            }

            // A null or failed Result resets the time state to PlayTimeState(0L, 0L), which also
            // makes the next comparison start from zero.
            val updatePlayTime = result?.getOrNull() ?: PlayTimeState(0L, 0L)

            // The previous value must be read before the assignment below, or the difference would
            // always be zero.
            val preSec = playTimeData.value?.curPlayTime ?: 0L
            playTimeData.value = updatePlayTime
            // Example: the previous value 10_000 and the new value 12_500 give 2_500, which logs.
            // The new value 11_000 does not log. A backward seek gives a negative difference and
            // never logs.
            if (updatePlayTime.curPlayTime - preSec > 2_000) {
                // 超过2秒重新设置就有变化了
                MLog.i(logTag, "progressObserver, new curPlayTime ${playTimeData.value?.curPlayTime}")
            }
        }
    }

    /**
     * Declared after progressObserver but initialised before init runs, because property
     * initialisers and init blocks execute in source order.
     */
    private val playTimeData = MutableLiveData<PlayTimeState>()

    private val albumPicData = MutableLiveData<Drawable?>()
    private val albumPicObserver = object : Observer<Result<Drawable?>> {
        override fun onChanged(result: Result<Drawable?>) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[94].toInt() shr 7 and 1) > 0
                && SwordProxy.proxyOneArg(result, this, 56760).isSupported) {
                return
            }

            // A failure clears the cover to null, which is why the field type is Drawable?.
            albumPicData.value = result.getOrNull()
            MLog.i(logTag, "new albumPic ${albumPicData.value}")
        }
    }

    private val playSpeedData = MutableLiveData<Pair<Float, Long>>()

    private val playSpeedObserver = object : Observer<Result<Pair<Float, Long>>> {
        override fun onChanged(result: Result<Pair<Float, Long>>) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[104].toInt() shr 5 and 1) > 0
                && SwordProxy.proxyOneArg(result, this, 56838).isSupported) {
                return
            }

            // The fallback Pair is built before getOrDefault runs, so getCurrentPlayTime is called
            // on every dispatch, successful or not. On failure the pair carries speed 1f and that
            // time. The log line below reports the current song, not the speed.
            playSpeedData.value = result.getOrDefault(Pair(1f, playerModuleApi.getCurrentPlayTime()))
            MLog.i(logTag, "playSongObserver, new play song ${currentSongData.value}")
        }
    }

    private val seekPositionData = MutableLiveData<Long>()
    private val seekCompleteObserver: Observer<Result<Long>> = object : Observer<Result<Long>> {
        override fun onChanged(result: Result<Long>) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[113].toInt() shr 2 and 1) > 0
                && SwordProxy.proxyOneArg(result, this, 56907).isSupported) {
                return
            }

            // As with speed, the fallback time is evaluated on each call. A failed seek Result
            // therefore publishes the player's current time as the position.
            seekPositionData.value = result.getOrDefault(playerModuleApi.getCurrentPlayTime())
        }
    }

    private val currentLyricInfoData = MutableLiveData<CurrentLyricInfo>()

    private val currentLyricInfoObserver: Observer<Result<CurrentLyricInfo>> = object : Observer<Result<CurrentLyricInfo>> {
        override fun onChanged(result: Result<CurrentLyricInfo>) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[94].toInt() shr 3 and 1) > 0
                && SwordProxy.proxyOneArg(result, this, 56756).isSupported) {
                return
            }

            // A failure publishes a freshly constructed CurrentLyricInfo rather than null, so
            // lyric observers always receive a non-null object from this path.
            currentLyricInfoData.value = result.getOrDefault(CurrentLyricInfo())
        }
    }

    /**
     * This block must stay after every property declaration: observeForever can dispatch an
     * existing value right away, and the observers write into fields that would otherwise still be
     * uninitialised.
     */
    init {
        repository.getCurrentSong().observeForever(playSongObserver)
        repository.getPlayMode().observeForever(playModeObserver)
        repository.getPlayState().observeForever(playStateObserver)// 切歌 播放暂停改变
        repository.getSongListResult().observeForever(playListChangeObserver)
        repository.getQualityResult().observeForever(playlistTypeObserver)
        repository.getPlayTimeStateResult().observeForever(progressObserver)
        repository.getAlbumCover().observeForever(albumPicObserver)
        repository.getSpeedTimePair().observeForever(playSpeedObserver)
        repository.getSeekPosition().observeForever(seekCompleteObserver)
        // The bitrate observer is registered on getPlayState2(), not on a quality source; reset2
        // detaches it from the same LiveData.
        repository.getPlayState2().observeForever(playBitrateObserver)

        // Lyrics come from the separate lyric repository, yet they are registered and removed with
        // the same lifetime as the player observers.
        lyricInfoRepository.lyricInfoSource.observeForever(
            currentLyricInfoObserver
        )
    }

    /**
     * Like every getter below, this returns the proxy's result cast to the declared type when the
     * guard reports support; otherwise it returns the backing field, typed as read-only LiveData.
     */
    override fun getSongInfoLiveData(): LiveData<SongInfo> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[118].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56946)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as LiveData<SongInfo>
            }
        }

        return currentSongData
    }

    override fun getDrawableLiveData(): LiveData<Drawable?> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[123].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56990)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as LiveData<Drawable?>
            }
        }

        return albumPicData
    }

    override fun getPlaylistLiveData(): LiveData<List<SongInfo>> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[120].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56964)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as LiveData<List<SongInfo>>
            }
        }

        return playListData
    }

    override fun getPlayStateLiveData(): LiveData<Int> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[121].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56971)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as LiveData<Int>
            }
        }

        return playStateData
    }

    /**
     * Prefers the current value of getStyleLiveData() and falls back to
     * repository.getPlayerStyle() while that LiveData has no value yet. Routing through the getter
     * means its own guard also applies.
     */
    override fun getPlayerStyle(): PlayerStyle {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[123].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56988)
            if (result.isSupported) {
                return result.result as PlayerStyle
            }
        }

        return getStyleLiveData().value ?: repository.getPlayerStyle()
    }

    override fun getProgressLiveData(): LiveData<Pair<Float, Long>> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[122].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56983)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as LiveData<Pair<Float, Long>>
            }
        }

        return playSpeedData
    }

    override fun getCurrentSong(): SongInfo? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[121].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56972)
            if (result.isSupported) {
                return result.result as SongInfo?
            }
        }

        // Reads the repository synchronously instead of currentSongData, so it can be ahead of the
        // LiveData before the observer has dispatched.
        return repository.getCurrentSongResult().getOrNull()
    }

    override fun getPlayState(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[121].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56974)
            if (result.isSupported) {
                return result.result as Int
            }
        }

        // A failed Result maps to 0 here, unlike the observer's fallback of 9.
        return repository.getCurrentPlayState().getOrDefault(0)
    }

    override fun getLyricLiveData(): LiveData<CurrentLyricInfo> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[123].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56991)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as LiveData<CurrentLyricInfo>
            }
        }

        return currentLyricInfoData
    }

    override fun isPlaying(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[123].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56987)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        // Asks PlayerModuleApi directly rather than deriving the answer from playStateData, so it
        // does not depend on an observer having fired.
        return playerModuleApi.isPlaying()
    }

    override fun getPlayTimeLiveData(): LiveData<PlayTimeState> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[123].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56989)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as LiveData<PlayTimeState>
            }
        }

        return playTimeData
    }

    override fun getPlayModeLiveData(): LiveData<Int> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[119].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56954)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as LiveData<Int>
            }
        }

        return playModeData
    }

    override fun getPositionLiveData(): LiveData<Long> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[123].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56986)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as LiveData<Long>
            }
        }

        return seekPositionData
    }

    override fun getStyleLiveData(): LiveData<PlayerStyle> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[122].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56982)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as LiveData<PlayerStyle>
            }
        }

        // No local copy is kept; the repository's style LiveData is returned as is, and
        // getPlayerStyle reads its value.
        return repository.getPlayerStyleLiveData()
    }

    /**
     * Must be called once the view model is done, since forever observers are never detached
     * automatically and would keep writing into this instance. It undoes exactly the set of
     * registrations made in init.
     */
    override fun reset2() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[124].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 56994).isSupported) {
            return
        }

        // The base reset runs first, and the detach calls that follow only take effect when the
        // guard above did not return early.
        super.reset2()
        // Each removeObserver call must pass the same observer instance used in init; a new object
        // would leave the original registration in place.
        repository.getCurrentSong().removeObserver(playSongObserver)
        repository.getPlayMode().removeObserver(playModeObserver)
        repository.getPlayState().removeObserver(playStateObserver)// 切歌 播放暂停改变
        repository.getSongListResult().removeObserver(playListChangeObserver)
        repository.getQualityResult().removeObserver(playlistTypeObserver)
        repository.getAlbumCover().removeObserver(albumPicObserver)
        repository.getPlayTimeStateResult().removeObserver(progressObserver)
        repository.getSpeedTimePair().removeObserver(playSpeedObserver)
        repository.getSeekPosition().removeObserver(seekCompleteObserver)
        repository.getPlayState2().removeObserver(playBitrateObserver)
        lyricInfoRepository.lyricInfoSource.removeObserver(
            currentLyricInfoObserver
        )
    }
}
