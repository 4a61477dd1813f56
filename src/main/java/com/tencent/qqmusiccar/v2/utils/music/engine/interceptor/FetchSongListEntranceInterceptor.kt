/*
 * Fills the play chain's playlist from one source, chosen by the numeric type in args.chainConfig:
 * song ids, song keys, online folder, album, rank, singer or surround-sound album, local album or
 * local directory. Each loader casts args.playList to the repository type it expects; most set
 * playStatus to -4 and return when the type does not match. On a failed online request a loader
 * logs or not, shows an error or no-network toast on the main thread and sets playStatus to -3; it
 * makes no second attempt. Results go into the playlist object itself or into args.extraInfo,
 * where later steps read them.
 */
package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.data.album.IAlbumRepository
import com.tencent.qqmusiccar.v2.data.album.impl.SurroundSoundAlbumRepositoryImpl
import com.tencent.qqmusiccar.v2.data.folder.impl.FolderRepository
import com.tencent.qqmusiccar.v2.data.rank.impl.RankListRepository
import com.tencent.qqmusiccar.v2.data.singer.ISingerRepository
import com.tencent.qqmusiccar.v2.model.album.AlbumResponseWrapper
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.playlist.impl.LocalDirSongPlayListImpl
import com.tencent.qqmusiccar.v2.utils.music.playlist.impl.SongIdPlayListImpl
import com.tencent.qqmusiccar.v2.utils.music.playlist.impl.SongKeyPlayListImpl
import com.tencent.qqmusiccar.v2.utils.music.playlist.impl.SongListPlayListImpl
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.MLogEx
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 负责往播放链中添加歌曲,不关注歌曲的加载状态
 * 以及对应的状态变更;拉不到歌就是拉不到,不做多次拉取
 */
class FetchSongListEntranceInterceptor : FetchSongListWithStateInterceptor() {

    override suspend fun canFetch(args: PlayArgs): Boolean {
        // Whether to fetch is decided only by the chain config; nothing else in args is checked
        // here.
        return args.chainConfig.canFetch()
    }

    override suspend fun fetchSongList(args: PlayArgs) {
        // Types 0, 9 and 16 are marked -4 explicitly. Any other type not listed matches no branch,
        // so nothing is loaded and playStatus keeps its current value.
        when (args.chainConfig.getType()) {
            1 -> fetchSongIdList(args)

            2 -> fetchSongKeyList(args)

            3 -> fetchOnlineFolderSongList(args)
            4 -> fetchOnlineAlbumSongList(args)
            6 -> fetchOnlineRankSongList(args)
            5 -> fetchOnlineSingerSongList(args)
            7 -> fetchOnlineSurroundSoundAlbumSongList(args)
            8 -> fetchLocalAlbumSongList(args)
            17 -> fetchLocalDirSongList(args)
            0, 9,
            16 -> args.playStatus = -4
        }
    }

    /**
     * Loads the local album through the shared LocalMusicViewModel and appends the songs to the
     * existing list. Songs already in the playlist are kept, so the list is not cleared first.
     */
    private suspend fun fetchLocalAlbumSongList(args: PlayArgs) {
        val songList = (args.playList as? SongListPlayListImpl) ?: run {
            args.playStatus = -4
            return
        }
        val songInfoList = arrayListOf<SongInfo>()
        // The provider is scoped to the application object, so the same LocalMusicViewModel
        // instance is reused across calls for as long as the application lives.
        val viewModel = ViewModelProvider(
            MusicApplication.getInstance(),
            LocalMusicViewModel.provideFactory()
        ).get(LocalMusicViewModel::class.java)
        // The album id and name come from args, and the podcast flag is always false here.
        val bundle = Bundle().apply {
            putLong("data_album_id", args.playListId)
            putString("data_album_name", args.playListName)
            putBoolean("data_long_radio_podcast", false)
        }
        val resultList = viewModel.loadLocalAlbumSong(bundle)
        songInfoList += resultList
        songList.getSongList().addAll(songInfoList)
    }

    private suspend fun fetchLocalDirSongList(args: PlayArgs) {
        // 本地文件没有id,key,加载策略直接用localdir repo
        val repo = (args.playList as? LocalDirSongPlayListImpl) ?: run {
            args.playStatus = -4
            return
        }
        // A page size of Int.MAX_VALUE loads the whole directory in one call, starting at the
        // playlist's current position rather than at 0.
        repo.loadPlayList(
            pageSize = Int.MAX_VALUE,
            offset = repo.getCurrentPosition(),
            isFirst = true
        )
    }

    private suspend fun fetchOnlineAlbumSongList(args: PlayArgs) {
        // These casts are unchecked, unlike in the other loaders. A playList of another type
        // throws ClassCastException here instead of setting playStatus to -4.
        val repository = args.playList as IAlbumRepository
        val folderId = args.playListId

        val extra = args.extraInfo ?: ExtraInfo()
        // Only a positive sessionId is passed on. For example, null or 0 becomes -1.
        val sessionId = args.sessionId?.takeIf { it > 0 } ?: -1L
        val folderInfo = FolderInfo().apply {
            dissId = folderId
        }
        val useCache = if (sessionId != -1L) {
            -1
        } else {
            0
        }

        // The response is cast to AlbumResponseWrapper, so isSuccess below is read from that
        // wrapper type.
        val result =
            repository.requestAlbumDetail(folderInfo, pass = sessionId) as AlbumResponseWrapper
        when {
            result.isSuccess() -> {
                // extra falls back to a new ExtraInfo, so after a success args.extraInfo is never
                // null here, even if it was null before.
                val newExtra = extra.setFolderInfo(repository.getFolderInfo())
                args.extraInfo = newExtra
            }
            else -> {
                // Toasts are switched to Dispatchers.Main, while the caller's dispatcher is kept
                // for the rest. hasNetwork picks between the generic error key and the no-network
                // key.
                withContext(Dispatchers.Main) {
                    if (ApnManager.hasNetwork()) {
                        ToastBuilder.showErrorKey(
                            "GET_LIST_SONG_INFO_ERR"
                        )
                    } else {
                        ToastBuilder.showNoNetworkKey("NO_NETWORK")
                    }
                }
                // -3 marks a failed remote load. This keeps it apart from -4, which marks a
                // playlist of the wrong type or an unsupported source.
                args.playStatus = -3
            }
        }
    }

    private suspend fun fetchOnlineFolderSongList(args: PlayArgs) {
        val repository = (args.playList as? FolderRepository) ?: run {
            args.playStatus = -4
            return
        }
        val folderId = args.playListId
        // Requests the folder detail from offset 0 with direction true, and the repository fills
        // its own song list.
        val fetchResp = repository.fetchFolderDetail(folderId, 0, direction = true)
        if (fetchResp.isSuccess()) {
            // Uses a safe call: when args.extraInfo is null it stays null and the folder info is
            // not recorded.
            val newExtraInfo = args.extraInfo?.setFolderInfo(repository.getFolderInfo())
            args.extraInfo = newExtraInfo
        } else {
            MLogEx.getPlayer().error(
                "FetchSongListWithStateInterceptor",
                "playSongList $folderId" +
                    " fail error = ${fetchResp.customErrorMsg}"
            )
            withContext(Dispatchers.Main) {
                if (ApnManager.hasNetwork()) {
                    ToastBuilder.showErrorKey(
                        "GET_LIST_SONG_INFO_ERR"
                    )
                } else {
                    ToastBuilder.showNoNetworkKey("NO_NETWORK")
                }
            }
            args.playStatus = -3
        }
    }

    private suspend fun fetchOnlineRankSongList(args: PlayArgs) {
        val repository = (args.playList as? RankListRepository) ?: run {
            args.playStatus = -4
            return
        }
        val rankId = args.playListId
        val extra = (args.extraInfo ?: ExtraInfo())
        // rankId is a Long narrowed with toInt(). Values outside the Int range are truncated and
        // would request a different rank.
        val fetchResp = repository.fetchRankDetail(
            rankId.toInt(),
            repository.getDefaultPageSize(),
            0,
            true
        )
        if (fetchResp.isSuccess()) {
            // Besides the folder info, the rank's abt and tjreport fields are copied. If
            // rankDetail is null, null is passed to both setters.
            val newExtra = extra.setFolderInfo(repository.folderInfo)
                .setAbt(fetchResp.rankDetail?.abt)
                .setTjReport(fetchResp.rankDetail?.tjreport)
            args.extraInfo = newExtra
        } else {
            MLogEx.getPlayer().error(
                "FetchSongListWithStateInterceptor",
                "playRank $rankId" +
                    " fail error = ${fetchResp.customErrorMsg}"
            )
            withContext(Dispatchers.Main) {
                if (ApnManager.hasNetwork()) {
                    ToastBuilder.showErrorKey(
                        "GET_LIST_SONG_INFO_ERR"
                    )
                } else {
                    ToastBuilder.showNoNetworkKey("NO_NETWORK")
                }
            }
            args.playStatus = -3
        }
    }

    private suspend fun fetchOnlineSingerSongList(args: PlayArgs) {
        val repository = (args.playList as? ISingerRepository) ?: run {
            args.playStatus = -4
            return
        }
        // Mutates the repository's own FolderInfo before loading. playSource and folderType
        // therefore travel with the same object that is later copied into extraInfo.
        repository.getFolderInfo().apply {
            playTime = args.playSource
            folderType = 1008
        }
        val fetchResp = repository.loadPlayList(0, repository.getDefaultPageSize(), true)
        // fetchResp may be null; comparing with true treats null as a failure, and the log then
        // prints a null message.
        if (fetchResp?.isSuccess() == true) {
            val newExtraInfo = args.extraInfo?.setFolderInfo(repository.getFolderInfo())
            args.extraInfo = newExtraInfo
        } else {
            MLogEx.getPlayer().error(
                "FetchSongListWithStateInterceptor",
                "fetchOnlineSingerSongList ${args.playSource}" +
                    " fail error = ${fetchResp?.customErrorMsg}"
            )
            withContext(Dispatchers.Main) {
                if (ApnManager.hasNetwork()) {
                    ToastBuilder.showErrorKey(
                        "GET_LIST_SONG_INFO_ERR"
                    )
                } else {
                    ToastBuilder.showNoNetworkKey("NO_NETWORK")
                }
            }
            args.playStatus = -3
        }
    }

    private suspend fun fetchSongIdList(args: PlayArgs) {
        val repository = (args.playList as? SongIdPlayListImpl) ?: run {
            args.playStatus = -4
            return
        }
        // Requests every id from offset 0 in a single call; an empty id list asks for a count of
        // 0.
        val requestNum = repository.songIds.size
        repository.loadPlayList(
            offset = 0,
            count = requestNum
        )
    }

    private suspend fun fetchSongKeyList(args: PlayArgs) {
        val repository =
            (args.playList as? SongKeyPlayListImpl) ?: run {
                args.playStatus = -4
                return
            }
        // Same approach as the id loader: the count equals the number of keys, so the whole key
        // list loads at once.
        val requestNum = repository.songKeys.size
        // 从0开始加载songKeys的长度
        repository.loadPlayList(
            offset = 0,
            count = requestNum
        )
    }

    private suspend fun fetchOnlineSurroundSoundAlbumSongList(args: PlayArgs) {
        val songList = (args.playList as? SongListPlayListImpl) ?: run {
            args.playStatus = -4
            return
        }
        val albumId = args.playListId
        // A fresh surround-sound repository is created on each call; the playlist only receives
        // the songs that result from it. Only the first default-size page is requested.
        val surRepo = SurroundSoundAlbumRepositoryImpl()
        val fetchResp = surRepo.fetchSurroundSoundList(
            albumId = albumId,
            begin = 0,
            num = surRepo.getDefaultPageSize()
        )
        // The full response is logged on every call, before success is checked.
        MLogEx.getPlayer().info(
            "FetchSongListWithStateInterceptor",
            "playSurroundSoundAlbum result = $fetchResp"
        )

        when {
            fetchResp.isSuccess() -> {
                val songInfoList = fetchResp.songList
                // Appends to the existing song list. Unlike the other online loaders,
                // args.extraInfo is not updated on success.
                songList.getSongList().addAll(songInfoList)
            }

            else -> {
                MLogEx.getPlayer().error(
                    "FetchSongListWithStateInterceptor",
                    "playAlbum $albumId failed with: $fetchResp"
                )
                withContext(Dispatchers.Main) {
                    if (ApnManager.hasNetwork()) {
                        ToastBuilder.showErrorKey("GET_LIST_SONG_INFO_ERR")
                    } else {
                        ToastBuilder.showNoNetworkKey("NO_NETWORK")
                    }
                }
                args.playStatus = -3
            }
        }
    }
}
