/*
 * Binds the header row of a mine-page list, showing either a play-all button with its song count
 * or a plain count line, plus batch-delete buttons for some list types. updateItem records the
 * list type and count, stores the header data as a view tag for later clicks, and sets visibility;
 * for special tabs it starts a coroutine that follows the player's playing state. That collector
 * swaps the play button's icon and click handler between play, pause and resume, depending on
 * whether this list is the one now playing. Batch clicks hand the adapter's folders to
 * SongListSelectHelper, open a delete dialog, and watch the helper's shared selected count to
 * remove the chosen recent-play folders. Play-all builds a filtered song list from adapter data
 * and passes it to the player view model.
 */
package com.tencent.qqmusiccar.v3.home.mine.viewholder

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.ui.dialog.DeleteBatchFoldersDialog
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentlyPlayedViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.data.song.SongListSelectHelper
import com.tencent.qqmusiccar.v3.home.mine.MinePageUIUtil
import com.tencent.qqmusiccar.v3.home.mine.data.CommonHeaderData
import com.tencent.qqmusiccar.v3.home.mine.data.LongAudioSongWrapper
import com.tencent.qqmusiccar.v3.home.mine.data.MinePageTabType
import com.tencent.qqmusiccar.v3.home.mine.data.toFolderInfo
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Views are looked up once in onHolderCreated, while updateItem runs on every bind; the cached
 * type and count are read later by click handlers and by the play-state collector.
 */
@BindLayout(id = R.layout.item_local_song_header_v3)
class LocalSongHeaderViewHolderV3(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<CommonHeaderData>(itemView, cleanAdapter) {

    /**
     * The application is the store owner, so every holder shares one PlayerStateViewModel that
     * outlives any fragment; it is created on first use by playSong or observePlayState.
     */
    private val playerViewModelLazy: PlayerStateViewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
    }

    private val playerViewModel: PlayerStateViewModel
        get() {
            return playerViewModelLazy
        }

    companion object {
        private const val TAG = "LocalSongHeaderViewHolderV3"
    }

    private var btnBatch: AppCompatImageView? = null
    private var btnPlayAll: AppCompatImageView? = null
    private var tvPlayAll: AppCompatTextView? = null
    private var tvBatch: TextView? = null
    /**
     * Only types 20 and 40 show the batch buttons, and onBatchClick and the batch observer act
     * only on these two.
     */
    private val supportBatchTypeList = listOf(20, 40)
    private var curDataType = -1
    private var curSongCount = 0
    private var listCountTextView: TextView? = null
    private var batchObserver: Observer<Long>? = null
    private var playStateJob: Job? = null

    /**
     * Returns text only for a positive count and a listed type, e.g. type 40 with 3 gives "3个专辑",
     * while type 31 with 3 or type 40 with 0 gives "".
     */
    private fun getTypeDesc(type: Int, count: Int): String {
        if (count <= 0) return ""
        return when (type) {
            20, 22, 32, 40, 41, 42 -> "${count}个专辑"

            else -> ""
        }
    }

    /**
     * Recomputed on each play-state emission from the type of the latest bind, using the same id
     * and type pair that playSong passes to the player.
     */
    private val isCurrentList: Boolean
        get() {
            return MinePageUIUtil.getReportPair(curDataType).let { (id, type) ->
                MusicPlayerHelper.getInstance().isSameSong(id, type)
            }
        }

    private fun observeBatchEvent() {
        val data = SongListSelectHelper.selectedCount
        // The observer from an earlier batch dialog is removed before a new one is added, so
        // repeated batch clicks keep a single observer on the same LiveData.
        batchObserver?.let { data.removeObserver(it) }
        // Removal runs only when the count is positive, selectedIndex is 1 and the bound type is
        // 20 or 40.
        val observer = Observer<Long> { count: Long ->
            if (count > 0) {
                // 1：代表各种文件夹
                if (SongListSelectHelper.selectedIndex == 1) {
                    val selectedData = SongListSelectHelper.selectedObjects
                    MLog.d(
                        TAG,
                        "observeBatchEvent, onDataCollect, selectedData: $selectedData"
                    )
                    if ((curDataType == 20) || (curDataType == 40)) {
                        val folderList = selectedData?.filterIsInstance<FolderInfo>()
                        if (!folderList.isNullOrEmpty()) {
                            // 获取 ViewModel
                            val viewModel =
                                getViewModel(RecentlyPlayedViewModel::class.java)
                            MLog.d(
                                TAG,
                                "viewModel: $viewModel, folderList: ${folderList.size}"
                            )
                            viewModel?.removeRecentPlayFolders(folderList)
                        }
                        // Clearing the selection after handling it means a later emission cannot
                        // remove the same folders a second time.
                        SongListSelectHelper.selectedObjects = null
                    }
                }
            }
        }
        batchObserver = observer
        // Bound to lifecycleOwner(), so the LiveData drops this observer once that owner is
        // destroyed.
        data.observe(lifecycleOwner(), observer)
    }

    private fun observePlayState() {
        // Cancelling the previous collector keeps repeated binds from stacking collectors that
        // would fight over the button state.
        playStateJob?.cancel()
        // With no attached fragment the job is null, and the buttons keep the plain play-all
        // listeners set in setClickListener.
        playStateJob = attachedFragment?.lifecycleScope?.launch {
            playerViewModel.isPlayingFlow.collect { isPlaying ->
                onPlayStateChanged(isPlaying)
            }
        }
    }

    /**
     * Not the current list or no songs: play icon, and a click plays the list from the start.
     * Current and playing: pause icon, and a click pauses. Current and paused: play icon, and a
     * click resumes. These listeners replace the ones from setClickListener.
     */
    private suspend fun onPlayStateChanged(isPlaying: Boolean) {
        // 恢复默认状态
        if (!isCurrentList || curSongCount <= 0) {
            btnPlayAll?.apply {
                setImageResource(R.drawable.skin_play_header)
            }
            listOf(btnPlayAll, tvPlayAll).forEach {
                it?.apply { setOnClickListener { onPlayClick(this) } }
            }
        } else {
            if (isPlaying) {
                btnPlayAll?.apply {
                    setImageResource(R.drawable.skin_pause_header)
                }
                listOf(btnPlayAll, tvPlayAll).forEach {
                    it?.apply { setOnClickListener { onPauseClick(this) } }
                }
            } else {
                btnPlayAll?.apply {
                    setImageResource(R.drawable.skin_play_header)
                }
                listOf(btnPlayAll, tvPlayAll).forEach {
                    it?.apply { setOnClickListener { onResumeClick(this) } }
                }
            }
        }
    }

    /**
     * The folders are stored with selectedIndex 1 before navigating, so the dialog can read them;
     * if the adapter holds no album data, nothing opens and no observer is added.
     */
    private fun onBatchClick(type: Int) {
        when (type) {
            20,
            40 -> {
                val list: List<FolderInfo>? =
                    cleanAdapter.getData(QQMusicCarAlbumData::class.java)
                        ?.map { it.toFolderInfo() }
                if (!list.isNullOrEmpty()) {
                    SongListSelectHelper.selectedIndex = 1
                    SongListSelectHelper.selectedFolders = list.toMutableList()
                    NavControllerProxy.navigate(DeleteBatchFoldersDialog::class.java)
                    // 观察事件
                    observeBatchEvent()
                }
            }

            else -> {
            }
        }
    }

    private fun onPlayClick(view: View) {
        reportPlayAllClick()
        // 播放
        playSong()
    }

    private fun onPauseClick(view: View) {
        reportPlayAllClick()
        MusicPlayerHelper.getInstance().pause3()
    }

    private fun onResumeClick(view: View) {
        reportPlayAllClick()
        // 开始播放
        MusicPlayerHelper.getInstance().play2()
    }


    /**
     * Types 21 and 41 unwrap LongAudioSongWrapper, types 31 and 33 use SongInfo items directly,
     * and any other type yields null, so nothing plays. Songs without a readable local file are
     * dropped, e.g. 5 songs with 2 readable plays a list of 2.
     */
    private fun playSong() {
        val songList = when (curDataType) {
            21,
            41 -> {
                cleanAdapter.getData(LongAudioSongWrapper::class.java)?.map { it.song }
            }

            31,
            33 -> {
                cleanAdapter.getData(SongInfo::class.java)
            }

            else -> null
        }?.filter {
            it.canReadLocalFile
        }

        MLog.d(TAG, "playSong(), songList.size: ${songList?.size}")
        if (!songList.isNullOrEmpty()) {
            val (id, type) = MinePageUIUtil.getReportPair(curDataType)
            // toMutableList makes a new list, so appending leaf 101 leaves PlayFromHelper's list
            // unchanged and only extends the path sent with this play.
            val fromList = PlayFromHelper.getFromList().toMutableList()
            // fromList 添加叶子节点
            fromList.add(101)
            // Passing the same id and type that isCurrentList compares makes this header treat
            // itself as the current list after playback starts.
            playerViewModel.playFromList(
                -1,
                ArrayList(songList),
                id,
                type,
                "我的页面-$curDataType",
                ExtraInfo().setFromPath(PlayFromHelper.fromListToString(fromList))
            )
        }
    }

    private fun reportPlayAllClick() {
        // Reads the data tagged in updateItem, so the report uses the latest bind; only types 21
        // and 41 report, with int9 values 1 and 2.
        val data = itemView.getTag(R.id.tv_header_batch) as? CommonHeaderData
        data?.let {
            when (it.type) {
                21 -> {
                    ClickStatistics.obtainByType(1012849)
                        .addInt9(1) // 上报playAll 操作
                        .submit()
                }

                41 -> {
                    ClickStatistics.obtainByType(1012849)
                        .addInt9(2) // 上报playAll 操作
                        .submit()
                }
            }
        }
    }

    /**
     * Play-all starts with a plain play action, which onPlayStateChanged may replace; batch clicks
     * read the list type from the tag when clicked, not when the listener is set.
     */
    private fun setClickListener() {
        listOf(btnPlayAll, tvPlayAll).forEach {
            it?.apply {
                setOnClickListener {
                    onPlayAllClick()
                }
            }
        }
        listOf(btnBatch, tvBatch).forEach {
            it?.setOnClickListener {
                val data = itemView.getTag(R.id.tv_header_batch) as? CommonHeaderData
                data?.let {
                    onBatchClick(it.type)
                }
            }
        }
    }

    private fun onPlayAllClick() {
        reportPlayAllClick()
        playSong()
    }

    /**
     * Special tabs show play-all with the formatted song count and hide the count line. Other tabs
     * hide play-all and show getTypeDesc text only for a positive count.
     */
    private fun updatePlayAllView(isShowPlayAll: Boolean, type: Int, songCount: Int) {
        if (isShowPlayAll) {
            btnPlayAll?.visibility = View.VISIBLE
            tvPlayAll?.visibility = View.VISIBLE
            tvPlayAll?.apply {
                // With no attached fragment the label is set to empty text.
                val playText = cleanAdapter.attachedFragment?.resources?.getString(
                    R.string.detail_song_list_header_action_title,
                    songCount
                ) ?: ""
                text = playText
            }
            listCountTextView?.visibility = View.GONE
        } else {
            btnPlayAll?.visibility = View.GONE
            tvPlayAll?.visibility = View.GONE
            // With zero songs the count view is hidden.
            if (songCount > 0) {
                listCountTextView?.visibility = View.VISIBLE
                listCountTextView?.text = getTypeDesc(type, songCount)
            } else {
                listCountTextView?.visibility = View.GONE
            }
        }
    }

    override fun onHolderCreated(itemView: View) {
        btnPlayAll = itemView.findViewById(R.id.iv_local_song_play_all)
        tvPlayAll = itemView.findViewById(R.id.tv_local_song_play_all)
        btnBatch = itemView.findViewById(R.id.iv_btn_batch)
        tvBatch = itemView.findViewById(R.id.tv_header_batch)
        listCountTextView = itemView.findViewById(R.id.common_song_header_count_text)
        setClickListener()
    }

    override fun updateItem(
        data: CommonHeaderData,
        position: Int
    ) {
        curDataType = data.type
        curSongCount = data.songCount
        // The tag, keyed by tv_header_batch, is the only way the click handlers and
        // reportPlayAllClick reach the bound data.
        itemView.setTag(R.id.tv_header_batch, data)
        // 更新 btn_batch visibility
        btnBatch?.visibility =
            if (supportBatchTypeList.contains(data.type) && data.songCount > 0) View.VISIBLE else View.GONE
        tvBatch?.visibility =
            if (supportBatchTypeList.contains(data.type) && data.songCount > 0) View.VISIBLE else View.GONE
        val isSpecial = MinePageTabType.isSpecialTab(data.type)
        updatePlayAllView(isSpecial, data.type, data.songCount)
        if (isSpecial) {
            // Each bind of a special tab restarts the collector, replacing the one from the
            // previous bind, so a single collector updates the buttons.
            observePlayState()
        }
    }
}
