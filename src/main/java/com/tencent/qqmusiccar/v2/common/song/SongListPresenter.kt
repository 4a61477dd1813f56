/*
 * Runs a song list page: it takes the list, content group and page-state view from the root view,
 * builds a song header and a locate-button presenter, and switches between loading, empty, error
 * and content states. The primary constructor wires everything in its init block. The secondary
 * constructor takes the context, coroutine scope and child fragment manager from a Fragment, then
 * attaches that fragment to the adapter. Page events go through one ISongListActions held both
 * here and by the header. Locating the playing song scans the adapter's data for the player's
 * current song.
 */
package com.tencent.qqmusiccar.v2.common.song

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.v2.common.QQMusicCarSongHeader
import com.tencent.qqmusiccar.v2.ui.locate.ListLocatePresenter
import com.tencent.qqmusiccar.v2.ui.locate.LocateFuncProvider
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v3.common.song.SongInfoCleanAdapter
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import java.lang.ref.WeakReference

/**
 * 通用歌曲列表
 * @param rootView 页面根 View
 * @param playListType 歌单类型
 * @param playListId 歌单 id
 * @param context 父 Context
 * @param lifecycleScope 父协程作用域
 * @param extras 附加信息
 * @param viewHolders 歌曲列表视图
 */
class SongListPresenter(
    rootView: View,
    playListType: Int,
    playListId: Long,
    context: Context,
    lifecycleScope: LifecycleCoroutineScope,
    supportFragmentManager: FragmentManager,
    extras: QQMusicCarSongHeader.Extras,
    vararg viewHolders: Class<out BaseCleanHolder<*>>
) {
    private val recyclerView: RecyclerView = rootView.findViewById(R.id.songlist_list)
    private val contentGroup: Group = rootView.findViewById(R.id.songlist_group)
    private val stateView: PageStateView = rootView.findViewById(R.id.songlist_status)
    private lateinit var adapter: SongInfoCleanAdapter

    /**
     * Read only by showEmpty to decide whether the empty view is clickable; callers set it through
     * setContentShown.
     */
    private var contentShown = false

    /**
     * While this is null the refresh check yields false, so the pull-to-refresh listener gets
     * false.
     */
    private var canRefresh: (() -> Boolean)? = null
    private val pullToRefreshListener = PullToRefreshTouchListener {
        canRefresh?.invoke() ?: false
    }
    private val header: QQMusicCarSongHeader

    private val locatePresenter: ListLocatePresenter?
    private var actions: ISongListActions? = null
    private val context: Context

    /**
     * 构造方法
     *
     * @param rootView 根 view
     * @param playListType 歌单类型
     * @param playListId 歌单 id
     * @param fragment 父 Fragment
     * @param extras 附加信息
     * @param viewHolders 歌曲列表视图
     * @param isVipPlayList 是否是 VIP 歌单
     */
    constructor (
        rootView: View,
        playListType: Int = -1,
        playListId: Long = -1L,
        fragment: Fragment,
        extras: QQMusicCarSongHeader.Extras = QQMusicCarSongHeader.Extras(),
        vararg viewHolders: Class<out BaseCleanHolder<*>>,
        isVipPlayList: Boolean = false
    ) : this(
        rootView,
        playListType,
        playListId,
        fragment.context ?: MusicApplication.getContext(),
        fragment.lifecycleScope,
        fragment.childFragmentManager,
        extras,
        *viewHolders
    ) {
        // The adapter is lateinit; it is already set here because the delegated primary
        // constructor's init block ran setupAdapter first.
        adapter.attachedFragment = fragment
    }

    init {
        this.context = context
        MLog.i(TAG, "init SongListPresenter, playListId: $playListId, playListType: $playListType")
        // The header must exist before setActions runs below, because setActions forwards the
        // actions to it.
        header = QQMusicCarSongHeader(
            rootView,
            playListType,
            playListId,
            context,
            lifecycleScope,
            supportFragmentManager,
            extras
        )
        this.locatePresenter = ListLocatePresenter(
            rootView,
            recyclerView,
            object : LocateFuncProvider {
                // The provider reads actions on each call, so it can be built before actions is
                // assigned; with null actions, locating is off and the position is -1.
                override fun isLocateEnabled() = actions?.canLocate() ?: false
                override suspend fun getLocatePosition() = actions?.getLocatePosition() ?: -1
                override fun getLocateViewId() = R.id.songlist_locate
            },
            lifecycleScope,
        )
        // Assigns actions through also, then setActions stores it again and hands the same
        // instance to the header.
        setActions(DefaultSongListActionsImpl(this).also { actions = it })
        setupAdapter(viewHolders)
        // Every new presenter starts in the loading state, with the content group hidden.
        showLoading()
        MonitorHelper.monitorRecyclerView(recyclerView, "SongListPresenter_$playListType")
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupAdapter(viewHolders: Array<out Class<out BaseCleanHolder<*>>>) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = SongInfoCleanAdapter(context).apply {
            registerHolders(*viewHolders)
        }
        recyclerView.adapter = adapter
        // The touch listener asks canRefresh on each check.
        recyclerView.setOnTouchListener(pullToRefreshListener)
    }

    /**
     * Combines locate callbacks with the header's callbacks so that one object can serve both the
     * locate presenter and the header.
     */
    interface ISongListActions : ILocateActions, QQMusicCarSongHeader.IHeaderActions
    interface ILocateActions {
        fun canLocate(): Boolean
        suspend fun getLocatePosition(): Int
    }

    class DefaultSongListActionsImpl(presenter: SongListPresenter) : ISongListActions {
        /**
         * Both delegates are lazy, so getHeader is not called until the first header action is
         * used.
         */
        private val locateActions = lazy { DefaultLocateActionsImpl(presenter) }
        private val headerActions = lazy { QQMusicCarSongHeader.DefaultHeaderActionsImpl(presenter.getHeader()) }

        fun getLocateActions(): ILocateActions = locateActions.value
        fun getHeaderActions(): QQMusicCarSongHeader.IHeaderActions = headerActions.value

        // ILocateActions
        override fun canLocate(): Boolean {
            return getLocateActions().canLocate()
        }

        override suspend fun getLocatePosition(): Int {
            return getLocateActions().getLocatePosition()
        }

        // IHeaderActions
        override fun batchDeleteAction() {
            getHeaderActions().batchDeleteAction()
        }

        override fun onPlayAllClick() {
            getHeaderActions().onPlayAllClick()
        }

        override fun onDownloadAllClick() {
            getHeaderActions().onDownloadAllClick()
        }

        override fun onSpinnerClick() {
            getHeaderActions().onSpinnerClick()
        }

        override suspend fun getSongList(): List<SongInfo>? {
            return getHeaderActions().getSongList()
        }
    }

    class DefaultLocateActionsImpl(presenter: SongListPresenter) : ILocateActions {
        /**
         * Held weakly; once the presenter is gone, canLocate returns false and getLocatePosition
         * returns -1.
         */
        private val presenterRef = WeakReference(presenter)
        override fun canLocate(): Boolean {
            val presenter = presenterRef.get() ?: return false
            // True only when the player helper reports the header's playlist type and id as the
            // same song source and the current song is found in the list.
            return MusicPlayerHelper.getInstance().isSameSong(
                presenter.getHeader().playListType,
                presenter.getHeader().playListId,
            ) && (presenter.findPlayingPosition() >= 0)
        }

        override suspend fun getLocatePosition(): Int {
            val presenter = presenterRef.get() ?: return -1
            return presenter.findPlayingPosition()
        }
    }

    /**
     * 查找当前播放的歌曲所在位置，未找到时返回 -1
     */
    fun findPlayingPosition(): Int {
        // Example: data [A, B, C] with B playing returns 1; with none matching, -1. With no
        // adapter or a non-CleanAdapter, 0 is returned. A non-SongInfo item casts to null, so it
        // matches when the player has no current song.
        recyclerView.adapter?.let { adapter ->
            if (adapter is CleanAdapter) {
                var index = 0
                adapter.getAllData().forEach { info ->
                    if (info as? SongInfo == MusicPlayerHelper.getInstance().currentSongInfo2) {
                        return index
                    }
                    index++
                }
                return -1
            }
        }
        return 0
    }

    fun getAdapter(): SongInfoCleanAdapter {
        return adapter
    }

    fun getHeader(): QQMusicCarSongHeader {
        return header
    }

    /**
     * 显示网络不可用
     *
     * @param retry 重试回调
     */
    fun showNetworkUnavailable(retry: () -> Unit) {
        MLog.i("BaseSongListView", "networkUnavailable")
        showContent(false)
        // The retry listener is attached only when showNetworkError returns a view.
        stateView.showNetworkError()?.setOnClickListener {
            retry()
        }
    }

    /**
     * 设置列表内容是否已显示
     *
     * @param isShown 是否已显示内容
     */
    fun setContentShown(isShown: Boolean) {
        contentShown = isShown
    }

    /**
     * 设置歌单页各种事件回调
     */
    fun setActions(actions: ISongListActions?) {
        this.actions = actions
        header.setActions(actions)
    }

    /**
     * 显示列表内容
     *
     * @param show true 显示列表内容，false 显示状态提示
     */
    fun showContent(show: Boolean) {
        MLog.i(TAG, "showContentView: $show")
        // The state view and the content are shown one at a time. Content is made INVISIBLE rather
        // than GONE, so it keeps its layout space.
        stateView.visibility = if (show) View.GONE else View.VISIBLE
        contentGroup.visibility = if (show) View.VISIBLE else View.INVISIBLE
        // The locate button follows content visibility.
        locatePresenter?.updateLocateButton(show)
    }

    /**
     * 网络出错显示
     *
     * @param retry 重试的回调
     */
    fun showErrorState(retry: () -> Unit) {
        // If the network is reachable, the failure is shown as a load error; otherwise the
        // network-unavailable view is shown. Both use the same retry.
        if (!ApnManager.isNetworkUnavailable()) {
            showLoadingFail(retry)
        } else {
            showNetworkUnavailable(retry)
        }
    }

    fun showEmpty(retry: () -> Unit) {
        MLog.i(TAG, "showEmptyContent")
        showContent(false)
        // The empty view is clickable only after content has been marked shown; the retry listener
        // is attached only if a view is returned.
        stateView.showEmpty(isClickable = contentShown)?.setOnClickListener {
            retry()
        }
    }

    /**
     * 显示歌单正在加载
     */
    fun showLoading() {
        MLog.i(TAG, "showLoading")
        showContent(false)
        stateView.showLoading()
    }

    /**
     * 显示歌单加载失败
     *
     * @param retry 点击重新加载的回调
     */
    fun showLoadingFail(retry: () -> Unit) {
        MLog.i("BaseSongListView", "showLoadingFail")
        showContent(false)
        // Like the other state methods, it hides the content first, so the locate button is
        // updated too.
        stateView.showLoadFailed()?.setOnClickListener { retry() }
    }

    companion object {
        private const val TAG = "SongListPresenter"
    }
}
