/*
 * Shows a paged list of songs with a play-all header and plays songs from it. The fragment creates
 * a single song adapter, routes its row taps and icon taps to open hook methods that subclasses
 * override, and starts playback through a view model shared at application scope. A coroutine
 * watches the player's playing state and switches the play-all icon and label between play-all,
 * pause and resume. A locate provider finds the row of the currently playing song. Subclasses
 * supply the list id and the page size, and both are used to tell whether this list is the one now
 * playing.
 */
package com.tencent.qqmusiccar.v2.common.song

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVWithPagingFragment
import com.tencent.qqmusiccar.v2.fragment.search.adapter.OnSearchResultItemClickListener
import com.tencent.qqmusiccar.v2.ui.locate.LocateFuncProvider
import com.tencent.qqmusiccar.v2.view.SongInfoItemViewHolder
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Base for song-list pages; paged SongInfo rows are shown through SongInfoItemViewHolder.
 */
open class QQMusicCarSongWithPagingFragment : QQMusicCarRVWithPagingFragment<SongInfo, SongInfoItemViewHolder>(false) {
    override fun getRecyclerViewId(): Int {
        // Most methods here open with the same guard: when switches1 exists and the tested bit of
        // the given entry is set (for example, shr 3 and 1 tests bit 3), SwordProxy is asked, and
        // if it reports support its result or an early return replaces the body below.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[584].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 4676)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return R.id.recyclerView
    }

    /**
     * Empties the list by submitting empty PagingData, but only when the adapter holds rows; a
     * missing adapter counts as zero rows, so nothing is submitted.
     */
    open fun clearList() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[584].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 4673).isSupported
        ) {
            return
        }
        if ((songAdapter?.itemCount ?: 0) > 0) {
            submitPagingData(PagingData.empty<SongInfo>())
        }
    }

    /**
     * 创建歌曲适配器
     */
    override fun createPagingDataAdapter(): PagingDataAdapter<SongInfo, SongInfoItemViewHolder> {
        // Called to obtain the paging adapter; the first call stores a QQMusicCarSongAdapter in
        // songAdapter so that later calls and the listener setup in onViewCreated all use that one
        // instance.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[584].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 4677)
            if (result.isSupported) {
                return result.result as PagingDataAdapter<SongInfo, SongInfoItemViewHolder>
            }
        }
        if (songAdapter == null) {
            songAdapter =
                QQMusicCarSongAdapter(lifecycleScope, activity?.supportFragmentManager)
        }
        // The elvis branch builds an adapter that is not stored, and it is reached only if
        // songAdapter is null at this point.
        return songAdapter ?: QQMusicCarSongAdapter(
            lifecycleScope,
            activity?.supportFragmentManager
        )
    }

    /**
     * The page size is passed to playSongs and to isCurrentPlayList together with getSongListId,
     * so a subclass that overrides one of them should keep both consistent.
     */
    open fun getPageSize(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[585].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 4682)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 100
    }

    override fun getLayoutId(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[584].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 4675)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return R.layout.fragment_common_song_list
    }

    /**
     * 获取歌单id
     */
    open fun getSongListId(): Long {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[585].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 4683)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return -1
    }

    /**
     * 播放器状态ViewModel
     */
    private val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)

    /**
     * 歌曲适配器
     */
    private var songAdapter: QQMusicCarSongAdapter? = null

    /**
     * Gives the locate provider and subclasses read access to the adapter; it is null until
     * createPagingDataAdapter has run.
     */
    fun getSongAdapter(): QQMusicCarSongAdapter? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[583].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 4665)
            if (result.isSupported) {
                return result.result as QQMusicCarSongAdapter?
            }
        }
        return songAdapter
    }

    /**
     * 标题
     */
    private var headerLayout: LinearLayoutCompat? = null

    /**
     * 播放全部按钮
     */
    private var playAllIcon: AppCompatImageView? = null

    /**
     * 播放全部文字按钮
     */
    private var playAllText: AppCompatTextView? = null
    /**
     * Used by the play-state collector, so a subclass can override this accessor to choose which
     * label is updated.
     */
    fun getPlayAllText(): AppCompatTextView? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[583].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 4671)
            if (result.isSupported) {
                return result.result as AppCompatTextView?
            }
        }
        return playAllText
    }

    /**
     * 调整根布局的左右边距
     */
    open fun adjustHeaderMargins(headerLayout: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[584].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(headerLayout, this, 4680).isSupported
        ) {
            return
        }
        // The cast requires the root view's parent to use MarginLayoutParams; any other kind of
        // layout params throws ClassCastException here.
        val layoutParams = getRootView().layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.dp_15_neg)
        layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.dp_15_neg)
        // The params are assigned back so that the view requests a new layout with the negative
        // margins.
        getRootView().layoutParams = layoutParams
    }

    /**
     * 当前是否正在播放本歌单
     */
    private fun isPlayingSongList(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[585].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 4681)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Compares the player's current playlist with this page's page size and list id; with the
        // defaults the call is isCurrentPlayList(100, -1).
        return MusicPlayerHelper.getInstance().isCurrentPlayList(getPageSize(), getSongListId())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[584].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(view, savedInstanceState), this, 4679).isSupported
        ) {
            return
        }
        // The base class runs first so that the view hierarchy and recyclerView exist before the
        // lookups and decorations below.
        super.onViewCreated(view, savedInstanceState)

        headerLayout = view.findViewById<LinearLayoutCompat?>(R.id.ll_header)
        // Tapping anywhere on the header row starts playAll.
        headerLayout?.setOnClickListener {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[586].toInt() shr 2 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf(this, it), null, 4691).isSupported
            ) {
                return@setOnClickListener
            }
            playAll()
        }

        playAllIcon = view.findViewById<AppCompatImageView>(R.id.iv_song_list_play_all)
        playAllText = view.findViewById<AppCompatTextView?>(R.id.tv_song_list_play_all)

        // 添加分割线
        recyclerView?.let {
            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            // The divider drawable comes from the skin resources; if it resolves to null,
            // DividerItemDecoration keeps its default drawable.
            val drawable = SkinCompatResources.getDrawable(context, R.drawable.divider_songlist)
            if (drawable != null) {
                dividerItemDecoration.setDrawable(drawable)
            }
            it.addItemDecoration(dividerItemDecoration)
        }

        // The listeners are attached only if songAdapter is already set at this point; if the
        // adapter is created later, rows have no click handling.
        songAdapter?.setOnItemClickListener(object :
            OnSearchResultItemClickListener {
            override fun onSongClick(info: SongInfo, position: Int) {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[594].toInt() and 1) > 0
                    && SwordProxy.proxyMoreArgs(arrayOf(info, position), this, 4753).isSupported
                ) {
                    return
                }
                // The qualified this reaches the fragment's open hook, not the listener object
                // itself.
                this@QQMusicCarSongWithPagingFragment.onSongClick(info, position)
            }
        })

        songAdapter?.setOnItemIconClickListener(object :
            SongInfoItemViewHolder.OnItemIconClick {

            override fun onMoreIconClick(info: SongInfo, position: Int) {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[592].toInt() shr 7 and 1) > 0
                    && SwordProxy.proxyMoreArgs(arrayOf(info, position), this, 4744).isSupported
                ) {
                    return
                }
                this@QQMusicCarSongWithPagingFragment.onMoreIconClick(info, position)
            }

            override fun onAddIconClick(info: SongInfo, position: Int) {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[593].toInt() and 1) > 0
                    && SwordProxy.proxyMoreArgs(arrayOf(info, position), this, 4745).isSupported
                ) {
                    return
                }
                this@QQMusicCarSongWithPagingFragment.onAddIconClick(info, position)
            }

            override fun onDefaultIconClick(info: SongInfo, position: Int) {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[593].toInt() shr 2 and 1) > 0
                    && SwordProxy.proxyMoreArgs(arrayOf(info, position), this, 4747).isSupported
                ) {
                    return
                }
                // Here super means the interface's own default implementation, so no fragment hook
                // is called for the default icon.
                super.onDefaultIconClick(info, position)
            }

            override fun onDownloadIconClick(info: SongInfo, position: Int) {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[593].toInt() shr 1 and 1) > 0
                    && SwordProxy.proxyMoreArgs(arrayOf(info, position), this, 4746).isSupported
                ) {
                    return
                }
                this@QQMusicCarSongWithPagingFragment.onDownloadIconClick(info, position)
            }

            override fun onCommentIconClick(info: SongInfo, position: Int) {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[592].toInt() shr 6 and 1) > 0
                    && SwordProxy.proxyMoreArgs(arrayOf(info, position), this, 4743).isSupported
                ) {
                    return
                }
                this@QQMusicCarSongWithPagingFragment.onCommentIconClick(info, position)
            }

            // This forward and the collect forward below have no guard and always reach the
            // fragment hooks.
            override fun onPlayNextClick(songInfo: SongInfo, position: Int) {
                this@QQMusicCarSongWithPagingFragment.onSongPlayNextClick(songInfo, position)
            }

            override fun onCollectClick(songInfo: SongInfo, position: Int) {
                this@QQMusicCarSongWithPagingFragment.onSongCollect(songInfo, position)
            }
        })

        // Runs each time a row is bound, so the hooks it calls can run again for the same song as
        // rows scroll back into view.
        songAdapter?.setOnItemBoundListener { songInfo, position ->
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[587].toInt() shr 7 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf(songInfo, position), this, 4704).isSupported
            ) {
                return@setOnItemBoundListener
            }
            onRemoveIconClick(songInfo, position)
            onSongExposure(songInfo, position)
        }

        // The coroutine is started only if the play-all icon exists in the layout, and it runs in
        // lifecycleScope, so it lasts as long as the fragment's lifecycle.
        playAllIcon?.let { icon ->
            lifecycleScope.launch {
                // 根据播放状态更新播放全部按钮
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[590].toInt() shr 5 and 1) > 0
                    && SwordProxy.proxyOneArg(Unit, this@QQMusicCarSongWithPagingFragment, 4726).isSupported
                ) {
                    return@launch
                }
                // collectLatest cancels the handling of the previous state when a new playing
                // value arrives, so the icon always reflects the newest value.
                playerStateViewModel.getPlayingState().collectLatest { playing ->
                    val switches11 = SwordSwitches.switches1
                    if (switches11 != null && (switches11[586].toInt() shr 3 and 1) > 0
                        && SwordProxy.proxyOneArg(Unit, this@QQMusicCarSongWithPagingFragment, 4692).isSupported
                    ) {
                        return@collectLatest
                    }
                    // For example, if this list is the current playlist and playing is false, the
                    // icon shows play and the label reads 继续播放; if another list is playing, the
                    // label reads 播放全部 whatever the playing value is.
                    if (isPlayingSongList()) {
                        if (playing) {
                            icon.setImageResource(R.drawable.icon_btn_stop_all)
                            getPlayAllText()?.setText("暂停播放")
                        } else {
                            // 已经停止播放
                            icon.setImageResource(R.drawable.icon_btn_play_all)
                            getPlayAllText()?.setText("继续播放")
                        }
                    } else {
                        icon.setImageResource(R.drawable.icon_btn_play_all)
                        getPlayAllText()?.setText("播放全部")
                    }
                }
            }
        }

        // The negative side margins are applied only in portrait; in landscape the root view keeps
        // its margins.
        if (UIResolutionHandle.isCurrentPortrait()) {
            adjustHeaderMargins(view)
        }
    }

    /**
     * 播放全部
     */
    open fun playAll() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[585].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 4685).isSupported
        ) {
            return
        }
        // Without an attached activity nothing is played.
        if (activity == null) {
            return
        }
        // snapshot().items holds only the rows loaded so far, without placeholders; with 250 of
        // 1000 songs loaded, only those 250 are handed to the player.
        val songList = songAdapter?.snapshot()?.items ?: emptyList()
        // Unlike onSongClick, the first argument is -1 rather than a row position; the ExtraInfo
        // carries the origin path and the page's report, trace and abt arguments.
        playerStateViewModel.playSongs(
            -1, ArrayList(songList), getPageSize(), getSongListId(), null,
            ExtraInfo().setFromPath(PlayFromHelper.getFromString())
                .setTjReport(uiArgs.tjReport)
                .setAbt(uiArgs.abt)
                .setTrace(uiArgs.trace)
                .appendArgsStack(uiArgs.extArgs),
            0
        )
    }

    /** The page's report arguments (its [uiArgs]), handed on to playback and statistics. */
    fun getReportInfo(): SongPageReportInfo = SongPageReportInfo(uiArgs)

    /** Called each time the page becomes visible ([visible] true) or stops being visible. */
    open fun onVisibleChanged(visible: Boolean) {
    }

    /**
     * The base class's handling runs first; then only the visible flag is forwarded to the open
     * hook, and firstShow is not passed on.
     */
    override fun onVisibilityChanged(visible: Boolean, firstShow: Boolean) {
        super.onVisibilityChanged(visible, firstShow)
        onVisibleChanged(visible)
    }

    /** Called each time a song row is shown (bound) in the list. */
    open fun onSongExposure(songInfo: SongInfo, position: Int) {
    }

    /** Called when a row's favourite icon is tapped, just before the favourite state is toggled. */
    open fun onSongCollect(songInfo: SongInfo, position: Int) {
    }

    /** Called when a row's lyric is tapped; the rows of this list show no lyric. */
    open fun onSongLyricClick(songInfo: SongInfo, position: Int) {
    }

    /** Called when a row's play-next icon is tapped, just before the song is put after the current one. */
    open fun onSongPlayNextClick(songInfo: SongInfo, position: Int) {
    }

    /** Reloads the paged list from its first page. */
    fun refreshList() {
        // Refreshes through the base class's mPagingDataAdapter rather than through songAdapter.
        mPagingDataAdapter.refresh()
    }

    /**
     * 点击了more的icon
     */
    open fun onMoreIconClick(songInfo: SongInfo, position: Int) {
        // Apart from the guard, this hook and the download, add, remove and comment hooks below do
        // nothing here; subclasses override them to act.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[585].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(songInfo, position), this, 4687).isSupported
        ) {
            return
        }
    }

    /**
     * 点击了download的icon
     */
    open fun onDownloadIconClick(songInfo: SongInfo, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[586].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(songInfo, position), this, 4689).isSupported
        ) {
            return
        }
    }

    /**
     * 点击了add的icon
     */
    open fun onAddIconClick(songInfo: SongInfo, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[585].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(songInfo, position), this, 4688).isSupported
        ) {
            return
        }
    }

    open fun onRemoveIconClick(songInfo: SongInfo, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[586].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(songInfo, position), this, 4690).isSupported
        ) {
            return
        }
    }

    /**
     * 点击了歌曲
     */
    open fun onSongClick(songInfo: SongInfo, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[585].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(songInfo, position), this, 4684).isSupported
        ) {
            return
        }
        // Songs are matched by songId, not by object identity.
        val currentSong = MusicPlayerHelper.getInstance().playSong
        if (currentSong != null && currentSong.songId == songInfo.songId) {
            // 点击了正在播放的歌曲
            if (MusicPlayerHelper.getInstance().isPlaying3) {
                MusicPlayerHelper.getInstance().pause3()
            } else {
                MusicPlayerHelper.getInstance().play2()
            }
        } else {
            // The activity check applies only when a new playlist is started; pause and resume
            // above work without one.
            if (activity == null) {
                return
            }
            // The whole loaded list is sent together with the tapped position, so the player
            // starts at that position within the list.
            val songList = songAdapter?.snapshot()?.items ?: emptyList()
            playerStateViewModel.playSongs(
                position, ArrayList(songList), getPageSize(), getSongListId(), null,
                ExtraInfo().setFromPath(PlayFromHelper.getFromString())
                    .setTjReport(uiArgs.tjReport)
                    .setTrace(uiArgs.trace)
                    .setAbt(uiArgs.abt)
                    .appendArgsStack(uiArgs.extArgs),
                0
            )
        }
    }

    /**
     * 点击了评论
     */
    open fun onCommentIconClick(songInfo: SongInfo, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[585].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(songInfo, position), this, 4686).isSupported
        ) {
            return
        }
    }

    /**
     * Submits through the lifecycle-aware submitData, so no coroutine is needed here; if
     * songAdapter is null, the data is dropped.
     */
    fun submitPagingData(pagingData: PagingData<SongInfo>) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[584].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(pagingData, this, 4674).isSupported
        ) {
            return
        }
        songAdapter?.submitData(lifecycle, pagingData)
    }

    /**
     * Supplies the locate button behaviour: it is enabled only while this list is the current
     * playlist, and it targets the row of the playing song.
     */
    override fun getLocateFuncProvider(): LocateFuncProvider? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[584].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 4678)
            if (result.isSupported) {
                return result.result as LocateFuncProvider?
            }
        }
        return object : LocateFuncProvider {
            override fun isLocateEnabled(): Boolean {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[581].toInt() shr 5 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 4654)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                }
                // The locate button is enabled only while this page's list is the player's current
                // playlist.
                return isPlayingSongList()
            }

            override fun getLocateViewId(): Int {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[581].toInt() shr 4 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 4653)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return R.id.btn_song_list_locate
            }

            override fun getLocateType(): Int {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[581].toInt() shr 7 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 4656)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                // super here calls the LocateFuncProvider interface's default implementation, not
                // a method of the fragment.
                return super.getLocateType()
            }

            override suspend fun getLocatePosition(): Int? {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[581].toInt() shr 6 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 4655)
                    if (result.isSupported) {
                        return result.result as Int?
                    }
                }
                // Reads the current value of the flow without suspending; the second element of
                // the pair is the playing song, or null when none is set.
                val playState = playerStateViewModel.getPlaySongInfoFlow().value.second
                var playPosition = -1
                playState?.let { songInfo ->
                    val adapter = getSongAdapter()
                    // indexOfFirst runs over the full snapshot, in which unloaded placeholders are
                    // null and are skipped, so the index counts them as adapter positions.
                    val index = adapter?.snapshot()?.indexOfFirst {
                        it != null && it.songId == songInfo.songId
                    }

                    if (adapter != null && index != null) {
                        playPosition = index
                    }
                }

                // Returns -1 when no song is playing, when the adapter is missing or when the song
                // is not in the snapshot; for example, with rows [A, B, C] and B playing, the
                // result is 1.
                return playPosition
            }
        }
    }
}
