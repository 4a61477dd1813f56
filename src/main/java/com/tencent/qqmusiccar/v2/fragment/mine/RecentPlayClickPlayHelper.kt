/*
 * Turns taps on recent-play, local-song and favourite cards into play requests, and reports
 * whether a favourite or local card is what the player is playing now. Each click function runs
 * inside PlaySongEngine.runPlayTask. It builds a PlayArgs from the card's type (an int code, an id
 * and a song source), attaches the ExtraInfo and hands it to PlaySongEngine.playByArgs. An
 * unsupported type logs, shows a toast on the main dispatcher and stops. The playing checks ask
 * MusicPlayerHelper.isSameSong with the same code and id pairs the click functions build, so both
 * sides must change together.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import androidx.annotation.StringRes
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.album.impl.AlbumRepositoryImpl
import com.tencent.qqmusiccar.v2.data.folder.impl.FolderRepository
import com.tencent.qqmusiccar.v2.data.recentplay.RecentPlayUtil
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager
import com.tencent.qqmusiccar.v2.model.mine.FavItemType
import com.tencent.qqmusiccar.v2.model.mine.LocalItemType
import com.tencent.qqmusiccar.v2.model.mine.MineFavItemV3
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.block.permission.SongListRefreshConfig
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.utils.music.playlist.impl.SongListPlayListImpl
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalSongSimpleTypeState
import com.tencent.qqmusiccar.v3.home.recommend.radio.PersonRadioNew
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Folder types 1000, 1003, 1012 and 1013 play as albums, 1001 as a folder and 1006 as the
 * recent-songs list, while 1002 with id 99 toggles the personal radio. For albums and folders, the
 * code comes from RecentPlayUtil.toSortPriority and the id is the card's dissId.
 */
fun recentPlayClickPlay(folderInfo: FolderInfo, extraInfo: ExtraInfo) {
    PlaySongEngine.runPlayTask {
        // the personal radio is toggled directly instead of building a play list
        when (folderInfo.folderType) {
            1001 -> if (folderInfo.id == 99L && (folderInfo.folderType == 1002 || folderInfo.folderType == 7)) {
                PersonRadioNew.playOrPause()
                return@runPlayTask
            }
            1002 -> if (folderInfo.id == 99L) {
                PersonRadioNew.playOrPause()
                return@runPlayTask
            }
        }
        val playArgs = when (folderInfo.folderType) {
            1000,
            1003,
            1012,
            1013 -> {
                PlayArgs(
                    RecentPlayUtil.toSortPriority(folderInfo.folderType),
                    folderInfo.dissId,
                    AlbumRepositoryImpl()
                ).also {
                    it.chainConfig.setPlayInRealOrder(true) //按照真实顺序播放
                    it.chainConfig
                        .setFlattenType(4) //打平专辑下所有歌曲
                }
            }
            1001 -> {
                PlayArgs(
                    RecentPlayUtil.toSortPriority(folderInfo.folderType),
                    folderInfo.dissId,
                    FolderRepository()
                ).also {
                    it.chainConfig
                        .setPlayInRealOrder(true) //按照真实顺序播放
                    it.chainConfig
                        .setFlattenType(3) //打平歌单下所有歌曲
                }
            }
            1006 -> {
                val data = SimpleRecentPlayListManager.getInstance()
                    .getRecentPlayingSongs(false)
                // The recent songs are capped at the first 500 and keyed by the user's uin instead
                // of a folder id.
                PlayArgs(
                    RecentPlayUtil.toSortPriority(folderInfo.folderType),
                    UserHelper.getUinLong(),
                    SongListPlayListImpl(CopyOnWriteArrayList(data.take(500)))
                ).also {
                    it.chainConfig
                        .setRefreshConfig(SongListRefreshConfig(listOnly = true))
                    //只允许更新列表，不允许当前歌曲数据同步自身
                }
            }
            else -> {
                MLog.i(
                    "RecentPlayClickPlay",
                    "unsupported dir type: ${folderInfo.folderType}"
                )
                // The play task's block can suspend, so the toast is switched onto
                // Dispatchers.Main, and the labelled return then skips playByArgs entirely.
                withContext(Dispatchers.Main) {
                    ToastBuilder.showToast("CLICK_UNSUPPORTED_TYPE")
                }
                return@runPlayTask
            }
        }

        // Only a supported type reaches this point with a built PlayArgs, so the engine is never
        // called for unknown types.
        playArgs.setExtraInfo(extraInfo)
        PlaySongEngine.playByArgs(playArgs)
    }
}

/**
 * Each local tab plays the songs LocalSongManager returns for that tab, with code 121 for scan,
 * 120 for download and 122 for cache, always with id 0L. These are the pairs getLocalItemTypeCode
 * and isLocalItemPlaying use, so a list started here is recognised as playing.
 */
fun onLocalClickPlay(localItem: LocalSongSimpleTypeState, extraInfo: ExtraInfo) {
    PlaySongEngine.runPlayTask {
        val playArgs = when (localItem.type) {
            LocalItemType.TYPE_SCAN -> {
                // The whole list is passed on with no 500 cap, unlike favourite and recent songs.
                val songs = LocalSongManager.getInstance()
                    .getLocalSongsByType(LocalItemType.TYPE_SCAN)
                PlayArgs(
                    121,
                    0L,
                    SongListPlayListImpl(CopyOnWriteArrayList(songs))
                )
            }
            LocalItemType.TYPE_DOWNLOAD -> {
                val songs = LocalSongManager.getInstance()
                    .getLocalSongsByType(LocalItemType.TYPE_DOWNLOAD)
                PlayArgs(
                    120,
                    0L,
                    SongListPlayListImpl(CopyOnWriteArrayList(songs))
                )
            }
            LocalItemType.TYPE_CACHE -> {
                val songs = LocalSongManager.getInstance()
                    .getLocalSongsByType(LocalItemType.TYPE_CACHE)
                PlayArgs(
                    122,
                    0L,
                    SongListPlayListImpl(CopyOnWriteArrayList(songs))
                )
            }
            else -> {
                MLog.i(
                    "onFavClickPlay",
                    "unsupported dir type: ${localItem.type}"
                )
                withContext(Dispatchers.Main) {
                    ToastBuilder.showToast("CLICK_UNSUPPORTED_TYPE")
                }
                return@runPlayTask
            }
        }

        playArgs.setExtraInfo(extraInfo)
        PlaySongEngine.playByArgs(playArgs)
    }
}

/**
 * Favourite song lists (code 22) and albums (code 11) are loaded by the card's id through their
 * repositories. Favourite songs (code 2) come from MyFavManager and are keyed by the user's uin.
 */
fun onFavClickPlay(favData: MineFavItemV3, extraInfo: ExtraInfo) {
    PlaySongEngine.runPlayTask {
        val playArgs = when (favData.type) {
            FavItemType.TYPE_SONG_LIST -> {
                PlayArgs(
                    22,
                    favData.id,
                    FolderRepository()
                ).also {
                    it.chainConfig.setPlayInRealOrder(true) //按照真实顺序播放
                    it.chainConfig
                        .setFlattenType(3) //打平歌单下所有歌曲
                }
            }
            FavItemType.TYPE_SONG -> {
                // If getSortedFavSongs returns null, the task ends without a toast; otherwise at
                // most the first 500 songs are played.
                val data = MyFavManager.getInstance().getSortedFavSongs()
                    ?.toMutableList()?.take(500) ?: return@runPlayTask
                PlayArgs(
                    2,
                    UserHelper.getUinLong(),
                    SongListPlayListImpl(CopyOnWriteArrayList(data))
                )
            }
            FavItemType.TYPE_ALBUM -> {
                PlayArgs(
                    11,
                    favData.id,
                    AlbumRepositoryImpl()
                ).also {
                    it.chainConfig.setPlayInRealOrder(true) //按照真实顺序播放
                    it.chainConfig
                        .setFlattenType(4) //打平专辑下所有歌曲
                }
            }
            else -> {
                MLog
                    .i(
                        "onFavClickPlay",
                        "unsupported dir type: ${favData.type}"
                    )
                withContext(Dispatchers.Main) {
                    ToastBuilder.showToast("CLICK_UNSUPPORTED_TYPE")
                }
                return@runPlayTask
            }
        }

        playArgs.setExtraInfo(extraInfo)
        PlaySongEngine.playByArgs(playArgs)
    }
}

/**
 * 判断我喜欢列表是否正在播放
 */
fun isFavItemPlaying(data: MineFavItemV3): Boolean {
    // Favourite songs count as playing for either of two keys: code 2 with the user's uin, which
    // onFavClickPlay builds, or code 101 with id 1001.
    if (data.type == FavItemType.TYPE_SONG) {
        return MusicPlayerHelper.getInstance().isSameSong(
            2,
            UserHelper.getUinLong()
        ) || MusicPlayerHelper.getInstance().isSameSong(
            101,
            1001L
        )
    }

    // A value of -1 marks an unset code or id. Only song lists and albums set both, so every other
    // type, or an id of -1, returns false.
    var playType = -1
    var id = -1L
    if (data.type == FavItemType.TYPE_SONG_LIST) {
        playType = 22
        id = data.id
    } else if (data.type == FavItemType.TYPE_ALBUM) {
        playType = 11
        id = data.id
    }
    if (playType == -1 || id == -1L) {
        return false
    }
    // An exception from isSameSong is logged and reported as not playing.
    return try {
        MusicPlayerHelper.getInstance().isSameSong(playType, id)
    } catch (e: Exception) {
        MLog.e("isMyFavItemPlaying", "isMyFavItemPlaying exception.", e)
        false
    }
}

/**
 * Gives the title string resource for the scan, download and cache tabs, or null for any other
 * type, TYPE_ALL included.
 */
@StringRes
fun getLocalItemStringRes(type: Int): Int? {
    return when (type) {
        LocalItemType.TYPE_SCAN -> 42800910
        LocalItemType.TYPE_DOWNLOAD -> 42800911
        LocalItemType.TYPE_CACHE -> 42800912
        else -> {
            null
        }
    }
}

/**
 * Maps a local tab to the code used for both playing and the playing check. For example,
 * TYPE_DOWNLOAD gives 120, the code onLocalClickPlay builds; TYPE_ALL gives 1 and unknown types
 * give -1.
 */
fun getLocalItemTypeCode(type: Int): Int {
    return when (type) {
        LocalItemType.TYPE_SCAN -> 121
        LocalItemType.TYPE_DOWNLOAD -> 120
        LocalItemType.TYPE_CACHE -> 122
        LocalItemType.TYPE_ALL -> 1
        else -> {
            -1
        }
    }
}

/** Play-from id of a local tab: the code of its local list, null for an unknown tab. */
fun getLocalPlayFrom(type: Int): Int? {
    // Any code not above zero becomes null, so -1 from an unknown type is dropped while 1 from
    // TYPE_ALL is kept.
    return getLocalItemTypeCode(type).takeIf { it > 0 }
}

/**
 * The code is compared with id 0L, the id onLocalClickPlay gives every local list. An unknown type
 * passes -1 straight through to isSameSong.
 */
fun isLocalItemPlaying(type: Int): Boolean {
    val code = getLocalItemTypeCode(type)
    return MusicPlayerHelper.getInstance().isSameSong(
        code,
        0L
    )
}

/** Plays a recent-play card; same as [recentPlayClickPlay]. */
fun playRecentItem(folderInfo: FolderInfo, extraInfo: ExtraInfo) = recentPlayClickPlay(folderInfo, extraInfo)

/** Plays this recent-play card; same as [recentPlayClickPlay]. */
@JvmName("playRecentItemOf")
fun FolderInfo.playRecentItem(extraInfo: ExtraInfo) = recentPlayClickPlay(this, extraInfo)

/** Plays this favourite card; same as [onFavClickPlay]. */
fun MineFavItemV3.playFavItem(extraInfo: ExtraInfo) = onFavClickPlay(this, extraInfo)

/** Plays this local-songs card; same as [onLocalClickPlay]. */
fun LocalSongSimpleTypeState.playLocalItem(extraInfo: ExtraInfo) = onLocalClickPlay(this, extraInfo)
