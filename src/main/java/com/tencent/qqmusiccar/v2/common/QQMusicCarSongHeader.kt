/*
 * Builds the song-list header that shows the song count, a play/pause toggle and optional batch,
 * download and spinner buttons. The init block wires every button's click through the companion
 * functions into an IHeaderActions instance, which is DefaultHeaderActionsImpl unless setActions
 * replaces it. It also collects the app-wide PlayerStateViewModel play-list state to switch the
 * play button between play-all, pause and resume. The song list comes from actions.getSongList(),
 * falling back to the cache filled by updateSongInfo, and is loaded in a coroutine before playing,
 * shuffling, downloading or batch deleting. Call release when the view goes away so the collector
 * stops.
 */
package com.tencent.qqmusiccar.v2.common

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.ui.dialog.DeleteBatchSongsDialog
import com.tencent.qqmusiccar.v2.ui.dialog.DeleteBatchSongsDialogViewHolder
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialog
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayListState
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.data.song.SongListSelectHelper
import com.tencent.qqmusiccar.v3.fragment.common.SelectSongFragment
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccar.v2.utils.PlayModeHelper
import kotlin.random.Random

/**
 * QQ音乐规范的列表头,
 * 即有 “x首”（展示歌曲数量），然后“播放全部”，“批量操作”，“下载全部”等和类型ID强相关的选项。
 */
class QQMusicCarSongHeader(
    private val rootView: View,
    val playListType: Int,
    val playListId: Long,
    private val context: Context?,
    private val lifecycleScope: LifecycleCoroutineScope?,
    private val fragmentManager: FragmentManager?,
    val extras: Extras,
) {
    /**
     * Convenience constructor: the activity serves as the context, and its lifecycleScope and
     * supportFragmentManager are passed on. A null activity leaves all three null, so no
     * play-state collector starts and the coroutine-based actions do nothing.
     */
    constructor(
        rootView: View,
        playListType: Int = -1,
        playListId: Long = -1L,
        activity: FragmentActivity?,
        extras: Extras = Extras(),
    ) : this(
        rootView,
        playListType,
        playListId,
        activity,
        activity?.lifecycleScope,
        activity?.supportFragmentManager,
        extras,
    )

    /**
     * Keyed on the application instance, so every header shares the same PlayerStateViewModel and
     * play-list state.
     */
    private val viewModel = ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]
    /**
     * Cache filled by updateSongInfo. Its contents are replaced in place, so
     * DefaultHeaderActionsImpl always reads the latest songs through the same reference.
     */
    private val songList = ArrayList<SongInfo>()

    // 顶部列, 数量。
    private val countText: AppCompatTextView = rootView.findViewById(R.id.tvCount)
    private val playAllText: AppCompatTextView = rootView.findViewById(R.id.tvPlayAll)
    private val playPauseIcon: AppCompatImageView = rootView.findViewById(R.id.ivPlayOrPause)

    /**
     * Nullable because a layout may omit these views, and findViewById then returns null; every
     * use goes through ?.
     */
    private val batchButton: TextView? = rootView.findViewById(R.id.ivBatch)
    private val downloadAllButton: AppCompatImageView? = rootView.findViewById(R.id.downloadAll)
    private val downloadButton: TextView? = rootView.findViewById(R.id.download)
    private val spinner: View? = rootView.findViewById(R.id.spinner)
    private val spinnerText: TextView? = rootView.findViewById(R.id.spinner_text)

    /**
     * Filter run on each play-list state emission before the buttons are updated. The default lets
     * every emission through.
     */
    private var mNeedUpdatePlayState: ((PlayListState) -> Boolean) = { true }
    private val countFormat = "%d"

    // 播放状态监听协程
    private var job: Job? = null

    // 列表头按钮的操作回调
    private var actions: IHeaderActions? = null

    /**
     * Only getSongList and onPlayAllClick must be implemented; every other callback defaults to
     * doing nothing.
     */
    interface IHeaderActions {
        /**
         * Header 创建时的回调。
         */
        fun onCreate() {}

        /**
         * Header 数据变动时的回调。
         */
        fun onDataChanged(data: List<SongInfo>) {}

        /**
         * Header 销毁时的回调。
         */
        fun onDestroy() {}

        /**
         * 获取歌单的歌曲列表。
         */
        suspend fun getSongList(): List<SongInfo>?

        /**
         * spinner 的点击事件。
         */
        fun onSpinnerClick() {}

        /**
         * 播放全部事件的回调。
         */
        fun onPlayAllClick()

        /**
         * 下载全部事件的回调。
         */
        fun onDownloadAllClick() {}

        /**
         * 批量操作事件的回调。
         */
        fun batchDeleteAction() {}

        /**
         * 随机播放事件的回调。
         */
        fun onShufflePlay() {}
    }

    /**
     * Holds the header only weakly, so the actions object does not keep the header and its views
     * alive. Once the header is collected, each call does nothing.
     */
    class DefaultHeaderActionsImpl(
        header: QQMusicCarSongHeader
    ) : IHeaderActions {

        private val headerRef = WeakReference(header)

        /**
         * Forwards the songs picked in the batch-delete dialog to onDataChanged.
         */
        private fun deleteSongs(songs: List<SongInfo>) {
            onDataChanged(songs)
        }

        /**
         * Returns an empty list, not null, when the header is gone, so fullSongList then plays
         * nothing rather than falling back to the cache.
         */
        override suspend fun getSongList(): List<SongInfo>? {
            return headerRef.get()?.songList ?: emptyList()
        }

        override fun onSpinnerClick() {
            headerRef.get()?.refreshSpinner()
        }

        override fun onPlayAllClick() {
            headerRef.get()?.playAll()
        }

        override fun onShufflePlay() {
            headerRef.get()?.shufflePlay()
        }

        override fun onDownloadAllClick() {
            headerRef.get()?.showDownloadActionSheet()
        }

        override fun batchDeleteAction() {
            headerRef.get()?.showBatchDeleteActionSheet({ songs ->
                deleteSongs(songs)
            })
        }
    }

    /**
     * 封装点击事件
     */
    companion object {
        private const val TAG = "QQMusicCarSongHeader"

        /**
         * Each click helper looks up header.actions at click time, so a later setActions call
         * redirects the buttons without re-registering listeners.
         */
        private fun onDownloadAllClick(header: QQMusicCarSongHeader, view: View) {
            header.actions?.onDownloadAllClick()
        }

        /**
         * Both download buttons lead to the same onDownloadAllClick callback.
         */
        private fun onDownloadClick(header: QQMusicCarSongHeader, view: View) {
            header.actions?.onDownloadAllClick()
        }

        private fun onBatchClick(header: QQMusicCarSongHeader, view: View) {
            header.actions?.batchDeleteAction()
        }

        private fun onSpinnerClick(header: QQMusicCarSongHeader, view: View) {
            header.actions?.onSpinnerClick()
        }

        /**
         * Shared by the play-all text, the play/pause icon and the count text. With the default
         * actions it calls playAll, which starts the list from its first song.
         */
        private fun onPlayOrPauseClick(header: QQMusicCarSongHeader, view: View) {
            header.actions?.onPlayAllClick()

        }
    }

    /**
     * 播放全部和下载按钮使用的附加信息。
     */
    data class Extras(
        val targetQuality: Int = -1,
        val extraInfo: ExtraInfo = ExtraInfo(),
        val action: Int = 0,
    )

    init {
        MLog.i(TAG, "init playListType = $playListType, playListId = $playListId")
        /**
         * Download listeners are registered only when extras.action is 0; for any other value this
         * class sets no click listener on the download buttons.
         */
        if (extras.action == 0) {
            downloadAllButton?.setOnClickListener { onDownloadAllClick(this@QQMusicCarSongHeader, it) }
            downloadButton?.setOnClickListener { onDownloadClick(this@QQMusicCarSongHeader, it) }
        }

        job?.cancel()
        /**
         * launchWhenStarted pauses collection while the lifecycle is below STARTED and resumes it
         * afterwards. The resulting job is kept so cancelSongLoad and release can stop it.
         */
        job = lifecycleScope?.launchWhenStarted {
            viewModel.playListStateFlow.collect { flow ->
                // 获取下播放列表的类型和id
                val newPlayListType: Int = flow.musicPlayList.getType()
                val newPlayListId: Long = flow.musicPlayList.getListId()
                MLog.i(TAG, "collect playListType = $newPlayListType, playListId = $newPlayListId")
                // 过滤掉不关注的播放状态
                if (!mNeedUpdatePlayState(flow)) {
                    return@collect
                }
                // Example: a header built with type 10 and id 123 receives a state whose list is
                // type 10, id 123 and isPlaying true, so it shows the pause icon and "暂停播放". If
                // the state's id is 124, it shows "播放全部".
                updatePlayButtons(matchesPlayList(
                    newPlayListType,
                    newPlayListId
                ), flow.isPlaying)
            }
        }
        listOf(playAllText, playPauseIcon, countText).forEach {
            it.setOnClickListener { view -> onPlayOrPauseClick(this@QQMusicCarSongHeader, view) }
        }
        batchButton?.setOnClickListener { onBatchClick(this@QQMusicCarSongHeader, it) }
        spinner?.setOnClickListener { view -> onSpinnerClick(this@QQMusicCarSongHeader, view) }
        /**
         * Assigned last in init, so a header always starts with the default actions until
         * setActions is called.
         */
        actions = DefaultHeaderActionsImpl(this@QQMusicCarSongHeader)
    }

    /**
     * Three states: this list playing shows pause; this list loaded but paused shows resume; any
     * other list shows play-all.
     */
    private fun updatePlayButtons(isSources: Boolean, isPlaying: Boolean) {
        if (isSources) {
            if (isPlaying) {
                playPauseIcon.setImageResource(R.drawable.skin_pause_header)
                playAllText.setText("暂停播放")
            } else {
                playPauseIcon.setImageResource(R.drawable.skin_play_header)
                playAllText.setText("继续播放")
            }
        } else {
            playPauseIcon.setImageResource(R.drawable.skin_play_header)
            playAllText.setText("播放全部")
        }
    }

    /**
     * 判断播放列表来源是否相同。
     */
    private fun matchesPlayList(newType: Int, newId: Long): Boolean {
        // Both type and id must match. With the constructor defaults, only a play list reporting
        // type -1 and id -1 counts as this header's list.
        return newType == playListType
                && newId == playListId
    }


    /**
     * 显示批量删除 BottomSheet
     */
    fun showBatchDeleteActionSheet(
        onBatchDeleteClicked: (List<SongInfo>) -> Unit
    ) {
        // Without a fragment manager, the method returns before loading songs or building the
        // dialog.
        if (fragmentManager == null) return

        // Runs in a coroutine because fullSongList suspends while the actions fetch the songs.
        lifecycleScope?.launch {
            val list = fullSongList()
            val dialog: BaseBatchListDialog<SongInfo, DeleteBatchSongsDialogViewHolder> = DeleteBatchSongsDialog()
            dialog.setData(list)
            dialog.setOnBatchClickedListener(object : BaseBatchListDialog.OnBatchClickedListener<SongInfo> {
                override fun onBatchDownload(data: List<SongInfo>?, total: Int, cancel: () -> Unit) {
                }

                // A null selection skips the delete callback, but cancel is invoked in either
                // case.
                override fun onBatchDelete(data: List<SongInfo>?, total: Int, cancel: () -> Unit) {
                    if (data != null) {
                        onBatchDeleteClicked(data)
                    }
                    cancel()
                }
            })
        }
    }


    /**
     * 显示下载 BottomSheet
     */
    fun showDownloadActionSheet() {
        // Skipped entirely when there is no lifecycleScope.
        lifecycleScope?.launch {
            val list = fullSongList()
            // Stores a snapshot copy in the shared helper before navigating, so later changes to
            // songList do not change the selection.
            SongListSelectHelper.selectedSongs = list.toList()
            NavControllerProxy.navigate(SelectSongFragment::class.java)
        }
    }

    fun refreshSpinner() {

    }

    /**
     * Clears and refills the cache, then shows its size. An empty list leaves the count text
     * blank.
     */
    fun updateSongInfo(songInfoList: ArrayList<SongInfo>) {
        MLog.i(TAG, "updateSongInfo songInfoList.size = ${songInfoList.size}")
        songList.clear()
        songList.addAll(songInfoList)
        updateCount(songList.size)
    }

    /**
     * Cancels the play-state collector started in init. Nothing here restarts it, so the play
     * button stops tracking playback.
     */
    fun cancelSongLoad() {
        job?.cancel()
    }

    /**
     * Called when the header's view is destroyed: stops the play-state collector and tells the
     * actions that the header is gone.
     */
    fun release() {
        cancelSongLoad()
        actions?.onDestroy()
    }

    /**
     * Uses actions.getSongList() first. The cached songList is used only when actions is null or
     * returns null, and it is returned without copying.
     */
    suspend fun fullSongList(): List<SongInfo> {
        return actions?.getSongList() ?: songList
    }

    /**
     * Passes a copy of the list so the player does not share this header's list, starting at index
     * 0 with this header's type, id and extras.
     */
    fun playAll() {
        lifecycleScope?.launch {
            val list = fullSongList()
            viewModel.play(
                0,
                ArrayList(list),
                playListType,
                playListId,
                "",
                extras.extraInfo,
                extras.targetQuality,
            )
        }
    }

    /**
     * Plays the whole list in shuffle mode, starting from a random song of it.
     */
    fun shufflePlay() {
        // An empty list returns early, because Random.nextInt(0) throws IllegalArgumentException.
        lifecycleScope?.launch {
            val list = fullSongList()
            if (list.isEmpty()) {
                return@launch
            }
            // The global play mode is set to shuffle before play is called. Example: with 5 songs,
            // playback starts at a random index from 0 to 4.
            MusicPlayerHelper.getInstance().playMode2 = PlayModeHelper.getPlayModeCode("PLAY_MODE_SHUFFLE")
            viewModel.play(
                Random.nextInt(list.size),
                ArrayList(list),
                playListType,
                playListId,
                "",
                extras.extraInfo,
                extras.targetQuality,
            )
        }
    }

    /**
     * 设置是否显示批量按钮
     */
    fun setBatchVisible(isVisible: Boolean) {
        // GONE, not INVISIBLE, so a hidden button also frees its space in the layout.
        batchButton?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 设置是否显示下载按钮
     */
    fun setDownloadVisible(isVisible: Boolean) {
        downloadAllButton?.visibility = if (isVisible) View.VISIBLE else View.GONE
        downloadButton?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Replaces the default actions. Passing null makes every button click do nothing, and
     * fullSongList then falls back to the cached songList.
     */
    fun setActions(setActions: IHeaderActions?) {
        actions = setActions
    }

    fun updateCount(count: Int) {
        // Example: 12 gives "12". A count of 0 or less blanks the text instead of showing "0".
        val value = if (count > 0) {
            String.format(countFormat, count)
        } else {
            ""
        }
        countText.text = value
    }
}
