/*
 * Holds the play-list dialog's state as live data and fills it from the Room history tables.
 * loadAllPlayLists reads every stored history list and posts it, or an empty list on failure. A
 * caller then passes that list and a position to loadSongList, which picks an entry counted from
 * the end, posts it as the selected list, loads its songs by list id, and posts a name and
 * subtitle. Results arrive through postValue, and the public properties hand out the same mutable
 * objects the loaders write to.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.common.db.room.ApkRoomDataBase
import com.tencent.qqmusic.common.db.room.entity.HistoryPlayListEntity
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusiccar.ui.viewmodel.BaseViewModel
import com.tencent.qqmusiccar.v2.utils.music.data.PlayListNameParam
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusiccommon.room.entity.toSongInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * @brief 播放列表弹窗ViewModel
 */
class PlayListDialogViewModel : BaseViewModel() {

    companion object {}

    private val _historyPlayLists = MutableLiveData<List<HistoryPlayListEntity>>()

    private val _loading = MutableLiveData<Boolean>()

    private val _title = MutableLiveData<String>()

    private val _magicColor = MutableLiveData<MagicColor>()

    private val _emptyFlag = MutableLiveData<Boolean>()

    private val _selectedPlayList = MutableLiveData<HistoryPlayListEntity>()

    private val _playListName = MutableLiveData<String>()

    private val _subtitle = MutableLiveData<String>()

    private val _songs = MutableLiveData<List<SongInfo>>()


    /**
     * Starts at 0 rather than null, so isEmpty reports true until another size is set.
     */
    private val _size = MutableLiveData<Int>(0)

    val loading: MutableLiveData<Boolean>
        get() = _loading

    val size: MutableLiveData<Int>
        get() = _size

    val selectedPlayList: MutableLiveData<HistoryPlayListEntity>
        get() = _selectedPlayList

    val playListName: MutableLiveData<String>
        get() = _playListName

    val subtitle: MutableLiveData<String>
        get() = _subtitle

    val songs: MutableLiveData<List<SongInfo>>
        get() = _songs

    /**
     * Only sets the flag to true; nothing in this class sets it back to false.
     */
    fun markLoading() {
        _loading.value = true
    }

    /**
     * On failure it still posts an empty list, so observers get a value instead of waiting
     * forever.
     */
    fun loadAllPlayLists() {
        launchWithCatch(block = {
            val playList = ApkRoomDataBase.getDatabase().historyPlayListDao.getAll()
            historyPlayLists.postValue(playList)
        }, error = {
            historyPlayLists.postValue(listOf())
            MLog.e("PlayListDialogViewModel", "getAllPlayList", it)
        })
    }

    val title: MutableLiveData<String>
        get() = _title

    val historyPlayLists: MutableLiveData<List<HistoryPlayListEntity>>
        get() = _historyPlayLists

    val magicColor: MutableLiveData<MagicColor>
        get() = _magicColor

    val emptyFlag: MutableLiveData<Boolean>
        get() = _emptyFlag


    fun loadSongList(
        historyPlayLists: List<HistoryPlayListEntity>?,
        index: Int
    ) {
        // The position counts back from the list's end. With 5 lists, index 0 gives realIndex 4,
        // the last stored entry. An index of 5 or more gives a negative realIndex, getOrNull
        // returns null, and nothing is posted.
        launchWithCatch(block = {
            val size = historyPlayLists?.size ?: 0
            val realIndex = size - index - 1 // 下标从列表末尾开始计算
            if (index < 0) {
                // A negative index clears the song list. The selection, name and subtitle keep
                // their old values.
                songs.postValue(listOf())
                MLog.e("PlayListDialogViewModel", "getSongList invalid index:$index")
                return@launchWithCatch
            }
            val plList = historyPlayLists?.getOrNull(realIndex)
            if (plList != null) {
                // The selection is posted before the songs are queried, so it updates even if the
                // query throws.
                selectedPlayList.postValue(plList)
                // A list with a null id is looked up under id 0.
                val songList = ApkRoomDataBase.getDatabase().apkSongDao
                    .getSongsByListId(plList.id ?: 0L).map { songEntity ->
                        songEntity.toSongInfo()
                    }.toList()
                songs.postValue(songList)
                // Lists of type 10 whose name is JSON are decoded into PlayListNameParam. If
                // decoding yields null, the previous name and subtitle stay unchanged.
                if (plList.listType == 10 && GsonUtils.isJson(plList.name)) {
                    val playListNameParam =
                        GsonHelper.safeFromJson(plList.name, PlayListNameParam::class.java)
                    if (playListNameParam != null) {
                        playListName.postValue(playListNameParam.name)
                        // A missing singerMid becomes an empty subtitle rather than null.
                        subtitle.postValue(playListNameParam.singerMid ?: "")
                    }
                } else {
                    // Other lists carry no singer, so the subtitle is cleared.
                    playListName.postValue(plList.name)
                    subtitle.postValue("")
                }
            }
        }, error = {
            MLog.e("PlayListDialogViewModel", "getSongList", it)
        })
    }

    /**
     * Runs [block] off the main thread (the history lists are read from the database there, and
     * results are posted to the live data); a failure is handed to [error] instead of crashing.
     */
    private fun launchWithCatch(block: suspend CoroutineScope.() -> Unit, error: (Throwable) -> Unit): Job {
        return launchIO(block, error)
    }

    /**
     * A null size counts as -1, so only an explicit 0 makes the dialog empty.
     */
    fun isEmpty(): Boolean {
        return (_size.value ?: -1) == 0
    }
}
