/*
 * Drives the player's song controls: moving to the previous or next song with play-right checks,
 * and toggling the current song's favorite state. A MediatorLiveData merges song-info changes and
 * favor events from the repository into one FavorState, which updateFavoriteButtonState rebuilds
 * each time either source emits. A collect request goes from pauseFrom to performCollect, which
 * applies the isWeiYunOuterSong, quick_way and login gates. It then goes to onCollectOrNot, which
 * handles fake, local and normal songs, and ends in doRealCollect, which reports statistics and
 * adds or deletes the favorite on the IO dispatcher. playFrom and stopFrom report a click and then
 * move to the previous and next song. reset2, also run from onCleared, detaches both mediator
 * sources.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MusicBaseViewModel
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper
import com.tencent.qqmusic.youngmode.YoungModeAbility
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.business.lyricnew.desklyric.DeskLyricController
import com.tencent.qqmusiccar.business.player.PlayerPage
import com.tencent.qqmusiccar.business.player.isHome
import com.tencent.qqmusiccar.business.player.isPlayer
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.business.strategy.BlockBeforePlay
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ext.canCollect
import com.tencent.qqmusiccar.v2.ext.canCollectWithoutLogin
import com.tencent.qqmusiccar.v2.ext.isFakeQQSong
import com.tencent.qqmusiccar.v2.ext.isLocalMusic
import com.tencent.qqmusiccar.v2.fragment.player.repository.PlayerFavorRepository
import com.tencent.qqmusiccar.v2.utils.FavorSongServer
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.FavStatics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * playerInfoViewModel supplies the current song and its LiveData, and playerFavorRepository
 * supplies favor events; both are observed through favorStateLiveData until reset2 runs.
 */
class PlayerSongControlViewModel(
    private val playerInfoViewModel: IPlayerAPKInfoViewModel,
    private val playerFavorRepository: PlayerFavorRepository
) : MusicBaseViewModel(), IPlayerSongControlViewMode {
    companion object {
        private const val TAG = "PlayerSongFavorViewModel"
    }

    /**
     * Read only in doRealCollect, to decide whether click 1010077 is reported; this class never
     * reassigns it, so it stays Player.
     */
    private var playerPage: PlayerPage = PlayerPage.Player

    /**
     * Backs isFavorite(). It starts at false, and in this class only doRealCollect writes it
     * through postValue.
     */
    private val favoriteLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Has no value until a source first emits and updateFavoriteButtonState finds a current song.
     */
    private val favorStateLiveData = MediatorLiveData<FavorState>()
    override fun getFavorState(): LiveData<FavorState> = favorStateLiveData

    init {
        // Any song-info change recomputes the button state from the current song; the emitted
        // value itself is ignored.
        favorStateLiveData.addSource(
            playerInfoViewModel.getSongInfo()
        ) { _ ->
            updateFavoriteButtonState()
        }
        favorStateLiveData.addSource(
            playerFavorRepository.getFavorEvent()
        ) { favorEvent ->
            val event: FavorEvent? = favorEvent.getOrNull()
            MLog.i(TAG, "[getSongFavoriteStateUseCase]favorEvent[$event]")
            // For state 3 the cached favorite count is dropped before the refresh. The key is the
            // songId as a string, the same form getFavNumText is queried with.
            if (event?.state == 3) {
                MLog.i(TAG, "removeCache ${event.songInfo?.songId}")
                FavorSongServer.removeFromCache(event.songInfo?.songId?.toString())
            }
            updateFavoriteButtonState()
        }
    }

    /**
     * Reports click 1018554 with string3 "1" and the caller's tag, using song id 0 when nothing is
     * playing, then moves to the previous song.
     */
    override fun playFrom(from: String) {
        ClickStatistics.obtainByType(1018554)
            .addSongId(MusicPlayerHelper.getInstance().currentSong?.songId ?: 0L)
            .addString3("1")
            .addString4(from)
            .submit()
        prevSong()
    }

    /**
     * Same click report as playFrom but with string3 "2", then moves to the next song.
     */
    override fun stopFrom(from: String) {
        ClickStatistics.obtainByType(1018554)
            .addSongId(MusicPlayerHelper.getInstance().currentSong?.songId ?: 0L)
            .addString3("2")
            .addString4(from)
            .submit()
        nextSong()
    }

    override fun onCleared() {
        super.onCleared()
        reset2()
    }

    /**
     * Removes the two sources added in init; after this the favor state no longer updates. Calling
     * it from onCleared ties this teardown to the end of the ViewModel.
     */
    override fun reset2() {
        super.reset2()
        favorStateLiveData.removeSource(playerInfoViewModel.getSongInfo())
        favorStateLiveData.removeSource(playerFavorRepository.getFavorEvent())
    }

    // 收藏状态
    override fun isFavorite() = favoriteLiveData

    /**
     * Holds the latest collect coroutine so that a new request cancels one still running;
     * cancellation only takes effect at suspension points.
     */
    private var collectJob: Job? = null
    override fun pauseFrom(from: String) {
        val currentSong = playerInfoViewModel.getCurrentSong3()
        if (currentSong == null) {
            MLog.e(TAG, "currentSong is null")
            return
        }
        // The throttle check comes before the cancel, so a throttled tap leaves the earlier
        // collect running.
        if (Utils.isDefaultThrottled()) return
        // 先取消之前的
        collectJob?.cancel()
        collectJob = viewModelScope.launch {
            performCollect(from = from)
        }
    }

    /**
     * Uses songInfo when given, otherwise re-reads the current song; a null song does nothing.
     * Songs where isFakeQQSong holds are normalized through LocalSongManager before collecting,
     * while other local-music songs get a toast and are not collected.
     */
    private suspend fun onCollectOrNot(isFavorite: Boolean = false, from: String?, songInfo: SongInfo? = null) {
        val currentSongInfo = songInfo ?: playerInfoViewModel.getCurrentSong3()

        currentSongInfo?.let {
            MLog.i(
                TAG,
                "onCollectOrNot isFakeQQSong = ${it.isFakeQQSong()}, isLocalMusic = ${it.isLocalMusic()}"
            )
            if (it.isFakeQQSong()) {
                doRealCollect(
                    LocalSongManager.getInstance().normalizeSongInfo(it),
                    isFavorite,
                    from
                )
            } else if (it.isLocalMusic()) {
                ToastBuilder.showToast("UNSUPPORTED_COLLECT_LOCAL_FILE")
            } else {
                doRealCollect(it, isFavorite, from)
            }
        }
    }

    /**
     * Calls onAllowed at once when the player can play the song or BlockBeforePlay.needBlockPlay
     * returns true. Otherwise it asks SongPlayRightHelper on the top activity, which answers
     * later; a false result or the error callback shows the play-failed toast and then calls
     * onRejected.
     */
    private fun checkPlayRight(songInfo: SongInfo?, onAllowed: () -> Unit, onRejected: () -> Unit) {
        val helper = MusicPlayerHelper.getInstance()
        if (helper != null && helper.canPlay(songInfo)) {
            onAllowed()
            return
        }
        if (BlockBeforePlay.needBlockPlay(songInfo)) {
            onAllowed()
            return
        }

        SongPlayRightHelper.checkPlayRight(
            ActivityUtils.getTopActivity(),
            songInfo, -1, { _, result, _ ->
                if (result) {
                    onAllowed()
                } else {
                    val strResid = MusicApplication.getContext().getString(R.string.player_play_failed)
                    ToastBuilder.showToast(strResid)
                    onRejected()
                }
            }) { _ ->
            val strResid = MusicApplication.getContext().getString(R.string.player_play_failed)
            ToastBuilder.showToast(strResid)
            onRejected()
        }
    }

    /**
     * Does nothing unless the song is non-null and canCollect holds. With isFavorite false it
     * toggles: a favorite is deleted and a non-favorite is added. With isFavorite true it always
     * adds.
     */
    private suspend fun doRealCollect(songInfo: SongInfo?, isFavorite: Boolean, from: String?) {
        if (songInfo != null && songInfo.canCollect()) {
            // 上报
            viewModelScope.launch {
                val isCurSongFavorite = MyFavManager.getInstance().isSongFavorite(songInfo)
                val isHit = playerPage.isPlayer() || playerPage.isHome()
                if (isHit) {
                    ClickStatistics.obtainByType(1010077).addSongId(songInfo.songId)
                        .addInt8(if (isCurSongFavorite) 3 else 2)
                        .addString4(from).submit()
                }
            }
            // The favorite check, the reports and the add or delete run on the IO dispatcher,
            // which is why the result is published with postValue.
            withContext(Dispatchers.IO) {
                val isCurSongFavorite = MyFavManager.getInstance().isSongFavorite(songInfo)
                // desk_lyric_card reports type 6 and calls finalizeReport, while every other
                // source reports type 1. The last argument is false only for an un-favorite, for
                // example a song that is already a favorite with isFavorite false.
                val isDeskLyricCard = from == "desk_lyric_card"
                // 收藏统计
                if (isDeskLyricCard) {
                    FavStatics(
                        songInfo.songId.toString(),
                        6,
                        songInfo,
                        PlayFromHelper.getFromString(),
                        !isCurSongFavorite || isFavorite
                    ).apply { finalizeReport() }.setFrom(songInfo.key.toString())
                } else {
                    FavStatics(
                        songInfo.songId.toString(),
                        1,
                        songInfo,
                        PlayFromHelper.getFromString(),
                        !isCurSongFavorite || isFavorite
                    ).setFrom(songInfo.key.toString())
                }

                FavorSongServer.updateSongFavNum(songInfo, !isCurSongFavorite)
                // 取消收藏
                if (isCurSongFavorite && !isFavorite) {
                    MyFavManager.getInstance().deleteFavSong(songInfo)
                    this@PlayerSongControlViewModel.isFavorite().postValue(false)
                } else {
                    // 收藏
                    MyFavManager.getInstance().addFavSong(songInfo)
                    // The add path pushes true here. The delete path pushes false.
                    this@PlayerSongControlViewModel.isFavorite().postValue(true)
                }
            }
        }
    }

    // 下一首，会自动播放或暂停
    private fun nextSong() {
        // Being out of young-mode duration, or checkPlayableList returning true, stops here with
        // only a log line.
        if (YoungModeAbility.getManager().isOutOfDuration()) {
            MLog.i(TAG, "out of young duration")
            return
        }
        if (MusicPlayerHelper.getInstance().checkPlayableList()) {
            MLog.i(TAG, "next checkNullPlayListOrNullSong is true")
            return
        }

        val nextSong = MusicPlayerHelper.getInstance().nextSong
        val onAction: () -> Unit = {
            checkServiceConnected()
            MusicPlayerHelper.getInstance().playNext(0)
        }

        // The same action is passed as both the allowed and the rejected callback, so playback
        // moves on either way; a rejection only adds the play-failed toast.
        checkPlayRight(nextSong, onAction, onAction)
    }

    // 上一首，会自动播放或暂停
    private fun prevSong() {
        if (YoungModeAbility.getManager().isOutOfDuration()) {
            MLog.i(TAG, "out of young duration")
            return
        }
        if (MusicPlayerHelper.getInstance().checkPlayableList()) {
            MLog.i(TAG, "prev checkNullPlayListOrNullSong is true")
            return
        }
        // At position 0 of play list type 5, 10011 or 21, the move back is refused and the head
        // tip from resources is shown.
        if ((MusicPlayerHelper.getInstance()
                .playListType == 5 || MusicPlayerHelper.getInstance()
                .playListType == 10011 || MusicPlayerHelper.getInstance()
                .playListType == 21) && MusicPlayerHelper.getInstance().playPosition2 == 0
        ) {
            ToastBuilder.showShortText(
                MusicApplication.getContext().resources.getString(R.string.play_prev_radio_type_head_tip)
            )
            return
        }
        val preSong = MusicPlayerHelper.getInstance().preSong
        val onAction: () -> Unit = {
            checkServiceConnected()
            MusicPlayerHelper.getInstance().playPrevious(0)
        }
        checkPlayRight(preSong, onAction, onAction)
    }

    /**
     * Only shows a toast: the caller still requests playback while the service is not yet
     * connected.
     */
    private fun checkServiceConnected() {
        if (!QQMusicServiceProxyHelper.isServiceConnected()) {
            ToastBuilder.showShortText("播放服务连接中...")
        }
    }

    /**
     * Without a current song nothing is posted and the previous state stays. The count text
     * prefers FavorSongServer's cache, then the song's songFavNum; when both are null, an empty
     * string is stored on the song but FavorState gets null. hot is rewritten to 1 or 0 here, and
     * performCollect reads it for isWeiYunOuterSong songs.
     */
    private fun updateFavoriteButtonState() {
        val song = playerInfoViewModel.getCurrentSong3()
        if (song != null) {
            val isFavorite = MyFavManager.getInstance().isSongFavorite(song)
            val favNumText = FavorSongServer.getFavNumText(song.songId.toString())
                ?: song.extraInfo?.songFavNum
            song.hot = if (isFavorite) 1 else 0
            song.extraInfo?.songFavNum = favNumText ?: ""
            val favorState = FavorState(isFavorite, song, favNumText)
            favorStateLiveData.postValue(favorState)
            MLog.i(TAG, "updateFavoriteButtonState, new favor $favorState")
        }
    }

    /**
     * from 用于统计；来自 quick_way 且歌曲已收藏时不再处理
     */
    private suspend fun performCollect(isFavorite: Boolean = false, from: String) {
        val currentSong = playerInfoViewModel.getCurrentSong3()
        // Songs where isWeiYunOuterSong holds are never toggled; hot, as set by
        // updateFavoriteButtonState, picks which refusal toast is shown.
        if (currentSong != null && currentSong.isWeiYunOuterSong()) {
            val isFavCurSong: Boolean = currentSong.hot == 1
            if (!isFavCurSong) {
                ToastBuilder.showToast("WEI_YUN_SONG_CAN_NOT_COLLECT")
            } else {
                ToastBuilder.showToast("WEI_YUN_SONG_CAN_NOT_UNCOLLECT")
            }
            return
        }
        // From quick_way, a song that is already a favorite is left alone, so this path can only
        // add.
        if (from == "quick_way" &&
            MyFavManager.getInstance().isSongFavorite(currentSong)
        ) return
        // Songs collectable without login skip the login check; onCollectOrNot re-reads the
        // current song here.
        if (currentSong != null && currentSong.canCollectWithoutLogin()) {
            onCollectOrNot(isFavorite, from)
            return
        }
        if (!UserHelper.isLoggedIn()) {
            var hasCallCollect = false
            // 回到前台，登录完成
            if (!DeskLyricController.getInstance().isQQMusicForeground &&
                from == "desk_lyric_card"
            ) {
                val pi: Context = MusicApplication.getContext()
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.setClass(pi, AppStarterActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                pi.startActivity(intent)
            }
            // The callback uses currentSong as read before login, so the collected song is the one
            // tapped even if playback moves on. hasCallCollect stops repeated success callbacks
            // from collecting twice; the callback returns false.
            LoginDialog().setLoginInterface { loginResult ->
                // 登录成功后只触发一次收藏
                if (loginResult && !hasCallCollect) {
                    hasCallCollect = true
                    viewModelScope.launch {
                        onCollectOrNot(isFavorite, from, currentSong)
                    }
                }
                false
            }.showInActivity()
        } else {
            onCollectOrNot(isFavorite, from)
        }
    }
}
