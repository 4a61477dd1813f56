/*
 * Turns UI play requests for folders, explicit song lists, albums, radios, local albums, rank
 * lists and long-radio albums into a PlayArgs object and hands it to PlaySongEngine.execute. Every
 * entry point except playRankSongList first tests a bit in SwordSwitches.switches2, directly or
 * through the method it delegates to. When that bit is set and SwordProxy reports the call as
 * supported, the method returns without doing anything else. Otherwise it picks a data fetcher,
 * which is either a repository or a fixed-list play list. It then sets quality, start position,
 * extra info and chain config on PlayArgs, and executes it either on the caller's thread or inside
 * PlaySongEngine.launch. A PlayerStateViewModel from the application store is read only by the
 * song-id overload, which uses it to decide whether a tap should toggle playback instead of
 * restarting the list.
 */
package com.tencent.qqmusiccar.v2.viewmodel.player

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.business.song.SongKey
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.data.album.impl.AlbumRepositoryImpl
import com.tencent.qqmusiccar.v2.data.folder.impl.FolderRepository
import com.tencent.qqmusiccar.v2.data.longradio.LongRadioContinuationHelper
import com.tencent.qqmusiccar.v2.data.rank.impl.RankListRepository
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.utils.music.playlist.impl.SongIdPlayListImpl
import com.tencent.qqmusiccar.v2.utils.music.playlist.impl.SongKeyPlayListImpl
import com.tencent.qqmusiccar.v2.utils.music.playlist.impl.SongListPlayListImpl
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds no playback state of its own apart from currentJob, so several instances can issue play
 * requests side by side.
 */
class PlaySongsViewModel : ViewModel() {

    // 播放器状态ViewModel，用于读取当前播放的歌曲
    private val playerStateViewModel: PlayerStateViewModel

    // 当前后台协程任务，用于取消未完成的任务
    private var currentJob: Job? = null

    /**
     * Factory for building this ViewModel through ViewModelProvider, since the class has no
     * constructor arguments but callers need a Factory instance.
     */
    companion object {
        fun provideFactory(): ViewModelProvider.Factory {
            val switches2 = SwordSwitches.switches2
            // Bit 6 of switches2[73] routes the call through SwordProxy; its result replaces the
            // factory only when isSupported is true.
            if (switches2 != null && (switches2[73].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 11791)
                if (result.isSupported) {
                    return result.result as ViewModelProvider.Factory
                }
            }
            // Each create call builds a new PlaySongsViewModel whatever modelClass is, unless bit
            // 5 of switches2[73] is set and the proxy supplies the instance instead.
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val switches2 = SwordSwitches.switches2
                    if (switches2 != null && (switches2[73].toInt() shr 5 and 1) > 0) {
                        val result = SwordProxy.proxyOneArg(modelClass, this, 11790)
                        if (result.isSupported) {
                            return result.result as T
                        }
                    }
                    return PlaySongsViewModel() as T
                }
            }
        }
    }

    /**
     * Because the provider is keyed to the application's store, every caller using that store gets
     * the same PlayerStateViewModel, so this reads the player state shared app-wide, and that
     * state outlives this ViewModel.
     */
    init {
        // 使用Application作为ViewModelStoreOwner
        val store = MusicApplication.getInstance()

        // 通过ViewModelProvider获取PlayerStateViewModel实例
        playerStateViewModel = ViewModelProvider(store)[PlayerStateViewModel::class.java]
    }

    /**
     * 播放歌曲列表（通过歌单ID）
     * @param folderId 歌单ID
     * @param folderType 歌单类型
     * @param folderName 歌单名称
     * @param qualityParam 歌曲音质选择参数
     * @param extraInfo 歌单扩展信息
     * @param enableChain 是否启用资源加载链
     */
    /** Plays the folder (song list) [folderId]: [playSongList] with a folder id, type 22 by default. */
    fun playFolder(
        folderId: Long,
        folderType: Int = 22,
        folderName: String = "",
        qualityParam: PlayQualityParam? = PlayQualityParam(),
        extraInfo: ExtraInfo = ExtraInfo(),
        enableChain: Boolean = true,
    ) {
        // Only forwards to the folder overload of playSongList, so this method's default type of
        // 22 replaces that method's default of -1.
        playSongList(folderId, folderType, folderName, qualityParam, extraInfo, enableChain)
    }

    /**
     * Keeps every other default of the full overload: type 22, an empty name so
     * extraInfo.folderName is used, a fresh PlayQualityParam and the resource chain on.
     */
    fun playFolder(folderId: Long, extraInfo: ExtraInfo) {
        playFolder(folderId, extraInfo = extraInfo)
    }

    /**
     * Folder-id overload. Its default folderType of -1 differs from playFolder's default of 22, so
     * direct callers should pass the type.
     */
    fun playSongList(
        folderId: Long,
        folderType: Int = -1,
        folderName: String = "",
        qualityParam: PlayQualityParam? = PlayQualityParam(),
        extraInfo: ExtraInfo = ExtraInfo(),
        enableChain: Boolean = true,
    ) {
        val switches2 = SwordSwitches.switches2
        // Bit 4 of switches2[75] gates the proxy; all six arguments are handed over in declaration
        // order.
        if (switches2 != null && (switches2[75].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(folderId, folderType, folderName, qualityParam, extraInfo, enableChain),
                this,
                11805,
            ).isSupported
        ) {
            return
        }
        // Cancels the pending job only if it is still live. currentJob is assigned only by the
        // song-id overload, so this stops a pending toggle or replay from that overload from
        // running after this newer request.
        currentJob?.takeIf { it.isCancelled.not() }?.cancel()
        // The fetcher and PlayArgs are built inside PlaySongEngine.launch, so this method returns
        // before playback is requested.
        PlaySongEngine.launch {
            // 创建歌单数据获取器，用于获取歌单数据
            val dataFetcher = FolderRepository()
            // 如果未指定歌单名称，使用extraInfo中的名称
            val finalFolderName = folderName.ifEmpty { extraInfo.folderName }
            // 从歌单处播放
            val playArgs = PlayArgs(folderType, folderId, dataFetcher)
                .setTargetQuality(qualityParam?.quality ?: -1)
                .withEnableAutoNext(qualityParam == null || qualityParam.needShowSwitchFailToast)
                .setExtraInfo(extraInfo).setPlayListName(finalFolderName)
                .apply {
                    // A null qualityParam yields target quality -1 with auto-next enabled. A
                    // non-null one takes both its quality and its needShowSwitchFailToast flag.
                    setQualityParam(qualityParam)
                    // The resource chain follows enableChain, while the playlist chain is always
                    // enabled here with type 3.
                    chainConfig.setEnableResourceChain(enableChain)
                    chainConfig.setEnablePlaylistChain(true)
                    chainConfig.setPlaylistChainType(3)
                }
            // The repository-backed fetcher lets the engine load the folder's songs from
            // folderType and folderId rather than from a list given by the caller.
            PlaySongEngine.execute(playArgs)
        }
    }

    /**
     * 播放歌曲列表（通过歌单数据）
     * @param songInfoList 歌单中的歌曲
     * @param startPosition 开始播放位置
     * @param songType 歌单类型
     * @param songListName 歌单ID
     * @param qualityParam 歌曲音质选择参数
     * @param extraInfoMap 歌单扩展信息映射
     */
    fun playSongInfoList(
        songInfoList: List<SongInfo>,
        startPosition: Int,
        songType: Int,
        songListName: Long,
        qualityParam: PlayQualityParam,
        extraInfoMap: Map<Long, ExtraInfo>,
    ) {
        val switches2 = SwordSwitches.switches2
        // Bit 4 of switches2[76] gates the proxy for this overload.
        if (switches2 != null && (switches2[76].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    songInfoList,
                    startPosition,
                    songType,
                    songListName,
                    qualityParam,
                    extraInfoMap,
                ),
                this,
                11813,
            ).isSupported
        ) {
            return
        }
        // 创建简单的歌曲列表数据获取器，包含固定的歌曲列表
        val dataFetcher = SongListPlayListImpl(CopyOnWriteArrayList(songInfoList))
        // 从歌曲列表处播放
        val playArgs = PlayArgs(songType, songListName, dataFetcher)
        // The list was copied into a CopyOnWriteArrayList, so later edits to songInfoList are not
        // seen by the play list. Auto-next equals needShowSwitchFailToast directly because
        // qualityParam cannot be null here.
        playArgs.setExtraInfoMap(extraInfoMap)
            .setTargetQuality(qualityParam.quality)
            .withEnableAutoNext(qualityParam.needShowSwitchFailToast)
            .setStartPosition(startPosition)

        // This runs on the caller's thread and does not cancel currentJob. The resource chain is
        // forced on, and unlike the id and key overloads no playlist-chain setting is made.
        playArgs.chainConfig.setEnableResourceChain(true)
        PlaySongEngine.execute(playArgs)
    }

    /**
     * 播放歌曲列表（通过歌曲ID列表）
     * 如果指定位置的歌曲已经在播放，会暂停/继续播放而不是重新开始
     * @param songIds 歌曲ID列表
     * @param startPosition 开始播放位置
     * @param qualityParam 歌曲音质选择参数
     * @param extraInfoMap 歌单扩展信息映射
     * @param songType 歌单类型
     * @param songListName 歌单ID
     */
    fun playSongList(
        songIds: List<Long>,
        startPosition: Int = -1,
        qualityParam: PlayQualityParam = PlayQualityParam(),
        extraInfoMap: Map<Long, ExtraInfo> = mutableMapOf(),
        songType: Int = 0,
        songListName: Long = 0,
    ) {
        val switches2 = SwordSwitches.switches2
        // Bit 2 of switches2[76] gates the proxy for the song-id overload.
        if (switches2 != null && (switches2[76].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    songIds,
                    startPosition,
                    qualityParam,
                    extraInfoMap,
                    songType,
                    songListName,
                ),
                this,
                11811,
            ).isSupported
        ) {
            return
        }
        currentJob?.takeIf { it.isCancelled.not() }?.cancel()
        // This is the only launch stored in currentJob. Being in viewModelScope, it is also
        // cancelled when this ViewModel is cleared.
        currentJob = viewModelScope.launch {
            // 检查当前是否已在播放相同的歌单，并且指定位置的歌曲正在播放, 只进行暂停播放
            var shouldTogglePlayback =
                MusicPlayerHelper.getInstance().isSameSong(
                    songType,
                    songListName,
                ) && songType != 0
            // With the default songType 0 the toggle is never chosen, so the list always restarts.
            // With startPosition -1 only the same-list check counts; otherwise the current song
            // must also match.
            if (startPosition != -1) {
                shouldTogglePlayback = try {
                    // Example: songIds [101, 102, 103], startPosition 1, same list playing song
                    // 102, which gives a toggle. If startPosition is past the end, the index
                    // throws, the catch yields false and the list is replayed.
                    val currentSong = playerStateViewModel.currentSongFlow().value.second
                    val isTargetSong = currentSong != null && currentSong.songId == songIds[startPosition]
                    shouldTogglePlayback && isTargetSong
                } catch (e: Exception) {
                    false
                }
            }
            // Pauses when playing and resumes when paused; in any other state it restarts through
            // playByFrom(0).
            if (shouldTogglePlayback) {
                // 切换播放/暂停状态
                if (MusicPlayerHelper.getInstance().isPlaying3) {
                    MusicPlayerHelper.getInstance().pause3()
                } else if (MusicPlayerHelper.getInstance().isPaused) {
                    MusicPlayerHelper.getInstance().play2()
                } else {
                    MusicPlayerHelper.getInstance().playByFrom(0)
                }
            } else {
                // 创建简单的歌曲列表数据获取器，包含固定的歌曲ID列表
                val dataFetcher = SongIdPlayListImpl(songIds)
                // 从歌曲列表处播放
                val playArgs = PlayArgs(songType, songListName, dataFetcher)
                // The play-list name comes from the first entry of extraInfoMap in its iteration
                // order, or an empty string when the map is empty.
                playArgs.setExtraInfoMap(extraInfoMap)
                    .setPlayListName(extraInfoMap.values.firstOrNull()?.folderName ?: "")
                    .setTargetQuality(qualityParam.quality)
                    .withEnableAutoNext(qualityParam.needShowSwitchFailToast)
                    .setStartPosition(startPosition).setQualityParam(qualityParam)
                // The resource chain is off and the playlist chain is on with type 1, unlike
                // playSongInfoList which enables the resource chain.
                playArgs.chainConfig.setEnableResourceChain(false)
                playArgs.chainConfig.setEnablePlaylistChain(true)
                playArgs.chainConfig.setPlaylistChainType(1)
                PlaySongEngine.execute(playArgs)
            }
        }
    }

    /**
     * 播放歌曲列表（通过歌曲key列表）
     * @param songKeyList 歌曲key列表
     * @param startPosition 开始播放位置
     * @param qualityParam 歌曲音质选择参数
     * @param extraInfoMap 歌单扩展信息映射
     */
    fun playSongKeyList(
        songKeyList: List<SongKey>,
        startPosition: Int,
        qualityParam: PlayQualityParam,
        extraInfoMap: Map<Long, ExtraInfo>,
    ) {
        val switches2 = SwordSwitches.switches2
        // Bit 3 of switches2[76] gates the proxy for the key-list overload.
        if (switches2 != null && (switches2[76].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(songKeyList, startPosition, qualityParam, extraInfoMap),
                this,
                11812,
            ).isSupported
        ) {
            return
        }
        // 创建歌曲key列表数据获取器，包含固定的歌曲key列表
        val dataFetcher = SongKeyPlayListImpl(songKeyList)
        // Type 0 and id 0 are passed because a key list has no owning list. Everything runs
        // synchronously on the caller's thread without touching currentJob.
        val playArgs = PlayArgs(0, 0L, dataFetcher)
        playArgs.setExtraInfoMap(extraInfoMap)
            .setTargetQuality(qualityParam.quality)
            .withEnableAutoNext(qualityParam.needShowSwitchFailToast)
            .setStartPosition(startPosition)
        // Same chain settings as the song-id overload except for the playlist chain type, which is
        // 2.
        playArgs.chainConfig.setEnableResourceChain(false)
        playArgs.chainConfig.setEnablePlaylistChain(true)
        playArgs.chainConfig.setPlaylistChainType(2)
        PlaySongEngine.execute(playArgs)
    }

    /**
     * 播放专辑（通过专辑ID）
     * @param albumId 专辑ID
     * @param playQualityParam 歌曲音质选择参数
     * @param extraInfo 歌单扩展信息
     * @param activity Activity上下文
     */
    fun playAlbum(
        albumId: Long,
        playQualityParam: PlayQualityParam? = null,
        extraInfo: ExtraInfo = ExtraInfo(),
        activity: Activity? = null,
    ) {
        val switches2 = SwordSwitches.switches2
        // Bit 7 of switches2[75] gates the proxy for album playback.
        if (switches2 != null && (switches2[75].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    albumId,
                    playQualityParam,
                    extraInfo,
                    activity,
                ),
                this,
                11808,
            ).isSupported
        ) {
            return
        }
        // Logs the album id before any cancel or launch, so the entry is written even when
        // playback later fails.
        MLog.i("PlaySongsViewModel", "playAlbum albumId = $albumId")
        currentJob?.takeIf { it.isCancelled.not() }?.cancel()
        // AlbumRepositoryImpl with type 11 lets the engine fetch the album's songs.
        // continuePlayLongRadioAlbum builds the same pair but adds a session id.
        PlaySongEngine.launch {
            // 创建专辑数据获取器，用于获取专辑数据
            val dataFetcher = AlbumRepositoryImpl()

            // 从专辑处播放
            val playArgs =
                PlayArgs(11, albumId, dataFetcher).setTargetQuality(
                    playQualityParam?.quality ?: -1,
                )
                    .withEnableAutoNext(
                        playQualityParam == null || playQualityParam.needShowSwitchFailToast,
                    )
                    .setExtraInfo(extraInfo).setPlayListName(extraInfo.folderName)
                    .apply {
                        // Quality and auto-next follow the same null rule as the folder overload.
                        // No resource-chain setting is made here; the playlist chain uses type 4.
                        setQualityParam(playQualityParam)
                        chainConfig.setEnablePlaylistChain(true)
                        chainConfig.setPlaylistChainType(4)
                    }
            PlaySongEngine.execute(playArgs)
        }
    }

    /**
     * 播放电台（通过电台ID）
     * @param radioId 电台ID
     * @param extraInfo play-from path and tj of the radio (for the play report); null for none
     */
    fun playRadio(
        radioId: Long,
        extraInfo: ExtraInfo? = null,
    ) {
        val switches2 = SwordSwitches.switches2
        // Only radioId is handed to the proxy, not extraInfo.
        if (switches2 != null && (switches2[76].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(radioId, this, 11810).isSupported
        ) {
            return
        }
        currentJob?.takeIf { it.isCancelled.not() }?.cancel()
        PlaySongEngine.launch {
            // 创建空的歌曲列表数据获取器
            val dataFetcher = SongListPlayListImpl(CopyOnWriteArrayList())
            // The fetcher starts empty, so the song list must come from the engine's handling of
            // type 5 and radioId.
            val playArgs = PlayArgs(5, radioId, dataFetcher)
            // A null extraInfo leaves PlayArgs' own extra info untouched instead of replacing it
            // with a default ExtraInfo.
            extraInfo?.let { playArgs.setExtraInfo(it) }
            PlaySongEngine.execute(playArgs)
        }
    }

    /**
     * 播放本地专辑（通过专辑ID）
     * @param albumId 专辑ID
     * @param albumName 专辑名称
     * @param extraInfo 专辑扩展信息
     * @param activity Activity上下文
     */
    fun playLocalAlbum(albumId: Int, albumName: String, extraInfo: ExtraInfo, activity: Activity?) {
        val switches2 = SwordSwitches.switches2
        // Bit 5 of switches2[75] gates the proxy for local albums.
        if (switches2 != null && (switches2[75].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(albumId, albumName, extraInfo, activity),
                this,
                11806,
            ).isSupported
        ) {
            return
        }
        currentJob?.takeIf { it.isCancelled.not() }?.cancel()
        // The Int album id is widened to Long for PlayArgs type 28, with an empty fetcher as in
        // playRadio.
        PlaySongEngine.launch {
            // 创建空的歌曲列表数据获取器
            val dataFetcher =
                SongListPlayListImpl(CopyOnWriteArrayList<SongInfo>())
            // 从歌曲列表处播放
            val playArgs = PlayArgs(28, albumId.toLong(), dataFetcher)
            // The caller's albumName becomes the play-list name even when extraInfo carries a
            // folder name.
            playArgs.setExtraInfo(extraInfo).setPlayListName(albumName)
            playArgs.chainConfig.setEnablePlaylistChain(true)
            playArgs.chainConfig.setPlaylistChainType(8)

            PlaySongEngine.execute(playArgs)
        }
    }

    /**
     * 播放排行榜（通过排行榜ID)
     * @param rankId 排行榜ID
     * @param extraInfo 排行榜扩展信息
     * @param activity Activity上下文
     * @param sessionId 排行榜sessionId
     */
    fun playRankList(
        rankId: Long,
        extraInfo: ExtraInfo = ExtraInfo(),
        activity: Activity? = null,
        enableChain: Boolean = false,
        sessionId: Long? = null,
    ) {
        val switches2 = SwordSwitches.switches2
        // Bit 6 of switches2[75] gates the proxy; activity is passed along with the other
        // arguments.
        if (switches2 != null && (switches2[75].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(rankId, extraInfo, activity, enableChain, sessionId),
                this,
                11807,
            ).isSupported
        ) {
            return
        }
        // Unlike the launched paths, the rank request is built and executed on the caller's
        // thread.
        currentJob?.takeIf { it.isCancelled.not() }?.cancel()
        val dataFetcher = RankListRepository()
        val playArgs = PlayArgs(6, rankId, dataFetcher)
        playArgs.setExtraInfo(extraInfo)
            .setPlayListName(extraInfo.folderName).setSessionId(sessionId)
        // enableChain feeds setCanPlay rather than the resource-chain flag, and with its default
        // of false the engine gets canPlay false.
        playArgs.setCanPlay(enableChain)
        playArgs.chainConfig.setEnablePlaylistChain(true)
        playArgs.chainConfig.setPlaylistChainType(6)
        PlaySongEngine.execute(playArgs)
    }

    /**
     * Plays the rank list [rankId] as [playRankList] does, starting at the song [startSongId]
     * when it is in the list (the first song otherwise).
     */
    fun playRankSongList(
        rankId: Int,
        extraInfo: ExtraInfo = ExtraInfo(),
        activity: Activity? = null,
        enableChain: Boolean = false,
        startSongId: Long? = null,
    ) {
        // No SwordProxy check guards this variant; it goes straight to cancelling and building.
        currentJob?.takeIf { it.isCancelled.not() }?.cancel()
        val playArgs = PlayArgs(6, rankId.toLong(), RankListRepository())
        playArgs.setExtraInfo(extraInfo).setPlayListName(extraInfo.folderName)
        // A null, zero or negative startSongId sets no start song.
        if (startSongId != null && startSongId > 0) {
            // The start song is a SongInfo carrying only the id, so the engine must match it by id
            // within the fetched rank list.
            playArgs.setStartSong(SongInfo(songId = startSongId))
        }
        // Chain and canPlay settings mirror playRankList, so both rank paths behave alike apart
        // from the start song.
        playArgs.setCanPlay(enableChain)
        playArgs.chainConfig.setEnablePlaylistChain(true)
        playArgs.chainConfig.setPlaylistChainType(6)
        PlaySongEngine.execute(playArgs)
    }

    /**
     * 播放环绕音轨
     * @param albumId 专辑ID
     * @param extraInfo 专辑扩展信息
     * @param activity Activity上下文
     */
    fun playSurroundSoundAlbum(
        albumId: Long,
        extraInfo: ExtraInfo = ExtraInfo(),
        activity: Activity? = null,
    ) {
        val switches2 = SwordSwitches.switches2
        // Bit 0 of switches2[76] gates the proxy for surround albums.
        if (switches2 != null && (switches2[76].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    albumId,
                    extraInfo,
                    activity,
                ),
                this,
                11809,
            ).isSupported
        ) {
            return
        }
        // The album id is logged before the cancel and launch, as in playAlbum.
        MLog.i("PlaySongsViewModel", "playSurroundSoundAlbum albumId = $albumId")
        currentJob?.takeIf { it.isCancelled.not() }?.cancel()
        PlaySongEngine.launch {
            val dataFetcher = SongListPlayListImpl(CopyOnWriteArrayList())
            // Type 1018 with an empty fetcher: the album id alone tells the engine what to load,
            // and no quality parameters are set.
            val playArgs = PlayArgs(1018, albumId, dataFetcher).setExtraInfo(
                extraInfo,
            )
                .setPlayListName(extraInfo.folderName).apply {
                    // The playlist chain uses type 7; the resource chain is left as PlayArgs sets
                    // it.
                    chainConfig.setEnablePlaylistChain(true)
                    chainConfig.setPlaylistChainType(7)
                }
            PlaySongEngine.execute(playArgs)
        }
    }

    /**
     * Resumes a long-radio album at a session, falling back to the last played one. It does not
     * cancel currentJob, unlike the other launched paths.
     */
    fun continuePlayLongRadioAlbum(
        id: Long,
        sessionId: Long = 0,
        extraInfo: ExtraInfo = ExtraInfo(),
    ) {
        val switches2 = SwordSwitches.switches2
        // Bit 5 of switches2[76] gates the proxy for resuming a long-radio album.
        if (switches2 != null && (switches2[76].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    id,
                    sessionId,
                    extraInfo,
                ),
                this,
                11814,
            ).isSupported
        ) {
            return
        }
        PlaySongEngine.launch {
            // 如果未指定sessionId，则通过LongRadioContinuationHelper获取最后播放的歌曲ID
            val finalSessionId = if (sessionId <= 0) {
                LongRadioContinuationHelper.fetchLastPlayedLongRadioSongId(id)
            } else {
                sessionId
            }
            // 使用专辑作为数据获取器
            val dataFetcher = AlbumRepositoryImpl()
            // 从专辑处播放，Id类型为专辑类型
            val playArgs = PlayArgs(
                11,
                id,
                dataFetcher,
            ).setSessionId(finalSessionId)
                .setExtraInfo(extraInfo)
            // The chain settings match playAlbum's type 4, so a resumed long-radio album chains
            // like a normal album.
            playArgs.chainConfig.setEnablePlaylistChain(true)
            playArgs.chainConfig.setPlaylistChainType(4)
            PlaySongEngine.execute(playArgs)
        }
    }
}
