/*
 * Mirrors the player's state (current song, play list, quality code, free-listen info and
 * progress) into this view model's own LiveData, and works out which VIP tip the player screen
 * should show. The constructor's init block attaches forever-observers to the repositories and
 * sets the SDK transition listener. Song changes, free-listen scene changes, transition events and
 * a 60-second background runnable all lead to updateVipTips or updatePlayerTransitionTips. Those
 * post a tip detail and a shown flag. reset2 detaches every observer and callback; onCleared calls
 * it, so it must stay safe to run after an earlier explicit reset2.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.transition.OnPlayerTransitionListener
import com.tencent.qqmusic.openapisdk.model.FreeListenInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerLyricInfoRepository
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerRepository
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MusicBaseViewModel
import com.tencent.qqmusic.qplayer.baselib.util.JobDispatcher
import com.tencent.qqmusic.urlmanager.strategy.TryPlayUrlStrategy
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ext.isLongAudio
import com.tencent.qqmusiccar.v3.home.repository.VipTipsUseCase
import com.tencent.qqmusiccar.v3.model.VIPTipsHandleV3
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayerAPKInfoViewModel(
    tagPrefix: String = "EMPTY",
    private val playerRepository: PlayerRepository,
    private val playerLyricInfoRepository: PlayerLyricInfoRepository
    = PlayerLyricInfoRepository
) : MusicBaseViewModel(), IPlayerAPKInfoViewModel {

    /**
     * Including tagPrefix lets the logs of several instances, one per screen, be told apart.
     */
    private val logTag = "$tagPrefix@PlayerAPKInfoViewModel"

    private val currentSongLiveData: MutableLiveData<SongInfo?> = MutableLiveData<SongInfo?>()
    /**
     * Starts at 0 until the repository first reports a quality.
     */
    private val songQualityLiveData: MutableLiveData<Int> = MutableLiveData<Int>(0)
    override fun getStatusCode(): LiveData<Int> {
        return songQualityLiveData
    }
    /**
     * Last free-listen info seen. It becomes null after a failed or empty result, and that turns
     * off the free-limit branch of updateVipTips.
     */
    private var freeListenInfo: FreeListenInfo? = FreeListenInfo(0, 0)
    private val vipTipLiveData: MutableLiveData<VipTipsUseCase.VipTipDetail> =
        MutableLiveData<VipTipsUseCase.VipTipDetail>()
    override fun getVipTipDetail(): LiveData<VipTipsUseCase.VipTipDetail> {
        return vipTipLiveData
    }

    /**
     * A failed or empty result stores null as the current song. The null then reaches
     * updateVipTips, which clears the tip and sets the shown flag to false.
     */
    private val playSongObserver = object : Observer<Result<SongInfo?>?> {
        override fun onChanged(songInfoResult: Result<SongInfo?>?) {
            currentSongLiveData.setValue(songInfoResult?.getOrNull())
            MLog.i(logTag, "playSongObserver, new play song ${currentSongLiveData.value},${songInfoResult?.getOrNull()}" )
            updateVipTips(songInfoResult?.getOrNull())
        }
    }
    private val playSongQualityObserver = object : Observer<Result<Int>> {
        override fun onChanged(result: Result<Int>) {
            // A failed or empty result is published as 4, not as the previous code.
            val code = result.getOrNull() ?: 4
            songQualityLiveData.setValue(code)
            MLog.i(logTag, "playSongObserver, new play songQuality $code" )
        }
    }
    private val playSongLimitFreeInfoObserver = Observer<Result<FreeListenInfo?>> { limitFreeInfoResult ->
        limitFreeInfoResult.getOrNull()?.also {
            val scene = freeListenInfo?.scene
            freeListenInfo = it
            // The previous scene is read before freeListenInfo is overwritten, so the check
            // sees the previous scene. A null previous value always counts as a change.
            if (scene == null || it.scene != scene) {
                MLog.i(logTag, "playSongLimitFreeInfoObserver changed update vipTip")
                updateVipTips(currentSongLiveData.value)
            }
        }
        // This runs after the also block, so a failed result also sets freeListenInfo to null. The
        // next successful result then always counts as a scene change and refreshes the tip.
        freeListenInfo = limitFreeInfoResult.getOrNull()
        MLog.i(logTag, "playSongLimitFreeInfoObserver, new limitFreeInfo ${limitFreeInfoResult.getOrNull()}" )
    }
    private val playListLiveData: MutableLiveData<List<SongInfo?>?> =
        MutableLiveData<List<SongInfo?>?>()
    override fun getSongList(): LiveData<List<SongInfo>> {
        // Returns the same object that playListChangeObserver writes to. A null or failed list
        // result arrives here as an empty list, never as null.
        return playListLiveData as LiveData<List<SongInfo>>
    }
    private val playListChangeObserver = object : Observer<Result<List<SongInfo?>?>> {
        override fun onChanged(songListResult: Result<List<SongInfo?>?>) {

            playListLiveData.setValue(songListResult.getOrNull() ?: emptyList())
            MLog.i(logTag, "playListChangeObserver, new play list size ${playListLiveData.value?.size ?: 0}" )
        }
    }
    /**
     * Reads the last value set by playSongObserver without observing, so it is null before the
     * first song event.
     */
    override fun getCurrentSong3(): SongInfo? {
        return currentSongLiveData.value
    }

    override fun getSongInfo(): LiveData<SongInfo> {
        return currentSongLiveData as LiveData<SongInfo>
    }

    private val playProgressLiveData: MutableLiveData<Pair<Long, Float>> =
        MutableLiveData<Pair<Long, Float>>()
    override fun getProgress(): LiveData<Pair<Long, Float>> {
        return playProgressLiveData
    }

    /**
     * When the seek source reports a failure, the current play time and speed are read from the
     * player, so progress still updates.
     */
    private val lyricPositionObserver = object : Observer<Result<Pair<Long, Float>>> {
        override fun onChanged(result: Result<Pair<Long, Float>>) {
            val initProgress = MusicPlayerHelper.getInstance()
                .currentPlayTime2 to OpenApiSDK.getPlayerApi().getPlaySpeed()
            playProgressLiveData.setValue(result.getOrNull() ?: initProgress)
        }
    }

    /**
     * Exposed as mutable by getVipTipsShown, so callers can also set or reset the flag.
     */
    private val transitionTipsLiveData = MutableLiveData(false)
    override fun getVipTipsShown(): MutableLiveData<Boolean> {
        return transitionTipsLiveData
    }

    private val playerTransitionListener = object : OnPlayerTransitionListener {
        override fun onTransition() {
            MLog.i(logTag, "onPrepareStartAutoMix call")
            updatePlayerTransitionTips()
        }
    }

    /**
     * Rebuilds the tip for whatever song is current when it runs, not for the song that was
     * current when it was posted.
     */
    private val refreshFreeTimeRunnable = Runnable {
        MLog.i(logTag,"start refreshFreeTimeRunnable")
        updateVipTips(currentSongLiveData.value)
    }

    /**
     * Each observeForever here has a matching removeObserver in reset2. Without that, the
     * repositories keep this instance alive.
     */
    init {
        // 监听单曲变化
        playerRepository.getCurrentSong().observeForever(playSongObserver)
        // 监听播放列表变化
        playerRepository.getSongListResult().observeForever(playListChangeObserver)
        // 监听播放质量变化
        playerRepository.getQualityLiveData().observeForever(playSongQualityObserver)
        // 监听试听信息变化
        playerRepository.getFreeListenMutableLiveData().observeForever(playSongLimitFreeInfoObserver)
        // 监听播放进度变化
        playerLyricInfoRepository.seekLiveDataSource.observeForever(lyricPositionObserver)
        // The SDK holds one transition listener, which reset2 sets back to null.
        OpenApiSDK.getPlayerTransitionApi().setTransitionListener(playerTransitionListener)
        MLog.i(logTag, "$this init")
    }

    /**
     * Posts the transition tip even when it is null, which clears vipTipLiveData. The shown flag
     * is only set to true, never reset here.
     */
    private fun updatePlayerTransitionTips() {
        val vipTipDetail = VipTipsUseCase.VipTipDetail.getCurrentPlayerTransitionTips()
        vipTipDetail?.also {
            getVipTipsShown().postValue(true)
        }
        vipTipLiveData.postValue(vipTipDetail)
        MLog.i(logTag, "[updateVipTips] updatePlayerTransitionTips")
    }

    /**
     * Null song or VIP user: tips are cleared right away. Otherwise the tip is built on
     * Dispatchers.Default and published with postValue. Order: the try-play tip; then, if there is
     * none, the long-audio album tip; then the free-limit adjustment laid over whichever was
     * chosen.
     */
    private fun updateVipTips(songInfo: SongInfo?) {
        if (songInfo != null && !UserHelper.isVipUser) {
            // A refresh still pending is dropped: the check below schedules the next one itself.
            JobDispatcher.removeBackground(refreshFreeTimeRunnable)
            viewModelScope.launch(Dispatchers.Default) {
                // This branch depends only on the try-play strategy, with no check of free-listen
                // state.
                var updateVipTips = if (TryPlayUrlStrategy.shouldLooselyUseTry2Play(songInfo)) {
                    VIPTipsHandleV3.getVipTipDetail("songPlay")
                } else {
                    null
                }
                if (updateVipTips == null) {

                    // albumId > 0 keeps the album lookup away from songs without an album. The
                    // album tip is then dropped when the song cannot be played.
                    if (songInfo.isLongAudio() && songInfo.albumId > 0) {
                        updateVipTips = VIPTipsHandleV3.getPlaylistVipTips("longAlbumHaveVip", songInfo.albumId.toLong())
                        if (!songInfo.canPlay()) {
                            updateVipTips = null
                        }
                    }
                }

                freeListenInfo?.also {
                    // Only a free-limit song with a positive scene gets the free-time tip. A scene
                    // of 0, as in the initial FreeListenInfo(0, 0), skips this branch.
                    if (songInfo.isFreeLimit && it.scene > 0) {
                        if (updateVipTips == null) {
                            updateVipTips = VIPTipsHandleV3.getVipTipDetail("songPlay")
                        }
                        MLog.d(logTag,
                            "[updateVipTips] refreshFreeTips isOnlyTryPlay:" + songInfo.canOnlyPlayTry() + ", isFreeLimit:"
                                    + songInfo.isFreeLimit + ", updateVipTips:" + updateVipTips?.text
                                    + ", curFreeInfo:" +freeListenInfo)
                        // The result replaces the chosen tip and may be null.
                        updateVipTips = VIPTipsHandleV3.refreshFreeTips(it, updateVipTips)
                        // With freeStrategy 0, the tip is rebuilt 60000 ms later. The rebuild
                        // removes any pending run and posts a new one while the condition holds,
                        // giving a refresh about once a minute.
                        if (it.freeStrategy == 0) {
                            JobDispatcher.postBackgroundDelayed(refreshFreeTimeRunnable, 60000L)
                        }
                    }
                }
                MLog.d(logTag,
                    "[updateVipTips] isOnlyTryPlay:" + songInfo.canOnlyPlayTry() + ", isFreeLimit:"
                            + songInfo.isFreeLimit + ", updateVipTips:" + updateVipTips + ", curFreeInfo:" +freeListenInfo)
                vipTipLiveData.postValue(updateVipTips)
                // The flag follows the posted tip, so a null tip hides the tip view.
                getVipTipsShown().postValue(updateVipTips != null)
            }
        } else {
            vipTipLiveData.postValue(null)
            getVipTipsShown().postValue(false)
            MLog.i(logTag, "[updateVipTips] null")
        }
    }

    override fun reset2() {
        super.reset2()
        MLog.i(logTag, "$this unbind")
        playerRepository.getCurrentSong().removeObserver(playSongObserver)
        playerRepository.getSongListResult().removeObserver(playListChangeObserver)
        playerRepository.getQualityLiveData().removeObserver(playSongQualityObserver)
        playerRepository.getFreeListenMutableLiveData().removeObserver(playSongLimitFreeInfoObserver)
        playerLyricInfoRepository.seekLiveDataSource.removeObserver(lyricPositionObserver)
        OpenApiSDK.getPlayerTransitionApi().setTransitionListener(null)
        // Cancels any pending free-time refresh so it cannot run after teardown.
        JobDispatcher.removeBackground(refreshFreeTimeRunnable)

    }

    override fun onCleared() {
        super.onCleared()
        // Removing an observer that is already removed does nothing in LiveData, so an earlier
        // reset2 call does no harm.
        reset2()
    }

}
