/*
 * A reusable song-list panel: it inflates a header with play-all, count, batch, download and
 * spinner controls above a RecyclerView, and swaps that content with a PageStateView for the
 * loading, empty, failure and network-error states. A BaseFuncProvider supplies the playlist
 * identity, quality, adapter, coroutine scope and full song list, and each value has a fallback
 * when the provider is missing. Click handlers first offer each tap to a host callback and run the
 * built-in behaviour only when that callback is absent or returns false. Playback goes through
 * playSongs, which gathers the full list and hands it to PlayerStateViewModel. Most methods open
 * with a guard that tests one bit of an entry in SwordSwitches.switches2, where a missing entry
 * counts as 0; when the bit is set, SwordProxy is asked first, and if it reports isSupported its
 * result replaces the rest of the method.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.common.layoutmanager.WrapLinearLayoutManager
import com.tencent.qqmusiccar.v2.common.song.QQMusicCarSongAdapter
import com.tencent.qqmusiccar.v2.data.longradio.ContinuationPlayInfo
import com.tencent.qqmusiccar.v2.ui.dialog.DeleteBatchSongsDialog
import com.tencent.qqmusiccar.v2.ui.dialog.DeleteBatchSongsDialogViewHolder
import com.tencent.qqmusiccar.v2.ui.dialog.DownloadBatchSongsDialog
import com.tencent.qqmusiccar.v2.ui.dialog.DownloadBatchSongsViewHolder
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialog
import com.tencent.qqmusiccar.v2.ui.locate.ListLocatePresenter
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlinx.coroutines.launch

open class BaseSongListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(
    context, attrs, defStyle
) {

    /**
     * Host-side hooks the view reads whenever it needs playlist data. Every read goes through
     * funcProvider, so when no provider is held the getters below fall back to -1, -1L, "" or
     * null.
     */
    interface BaseFuncProvider {
        fun getPlayListType(): Int // 歌单播放列表类型
        fun getNewQuality(): Int // 歌单播放列表对应的文件等级
        /**
         * Receives the song, its position and a flag; returning true consumes the tap, and any
         * other result lets onSongItemClick start playback itself.
         */
        fun getCustomOnSongItemClickCallback(): ((SongInfo, Int, Int) -> Boolean)?
        fun getDiffItemCallback(): DiffUtil.ItemCallback<SongInfo>?
        suspend fun obtainFullSongListAction(): List<SongInfo>?
        fun getPlayTracker(): ExtraInfo?
        fun getPlayListName(): String
        /**
         * Used first by getLifecycleScope; if this returns null, the view falls back to the
         * lifecycle owner of its view tree.
         */
        fun getLifecycleCoroutineScope(): LifecycleCoroutineScope?
        fun getQQMusicCarSongAdapter(): QQMusicCarSongAdapter?
        fun getPlayListId(): Long
        /**
         * Acts as a gate: both dialog paths return early when it is null, and getSongAdapter
         * throws when it must build its own adapter without it.
         */
        fun getSupportFragmentManager(): FragmentManager?
    }

    /**
     * When this is null, every provider-backed getter returns its default: type -1, id -1L,
     * quality -1, an empty name, and a moreActionFlag of 7.
     */
    private var funcProvider: BaseFuncProvider? = null

    /**
     * Result of inflating with this view as the parent, so the child lookups in init search the
     * freshly attached hierarchy.
     */
    private var inflatedView: View ?= null

    // 根节点
    private var rootLayout: ConstraintLayout? = null

    // count
    private var countText: AppCompatTextView ?= null

    // 播放/继续播放
    private var playAllText: AppCompatTextView ?= null


    private var playOrPauseIcon: AppCompatImageView ?= null

    // 管理
    private var batchIcon: AppCompatImageView ?= null

    // 下载
    private var downloadAllIcon: AppCompatImageView ?= null

    // spinner
    private var spinnerView: View? = null
    private var spinnerText: TextView? = null

    /**
     * Internal so other code in the module can reach the list; its adapter's item count is what
     * the two load-state checks treat as empty or non-empty.
     */
    internal var songRecyclerView: RecyclerView? = null
    private var pageStateView: PageStateView? = null
    private var contentGroup: Group? = null

    /**
     * Cached once getSongAdapter resolves it, so the provider's adapter or the locally built one
     * is created only once per view.
     */
    private var songAdapter: QQMusicCarSongAdapter? = null

    /**
     * One-shot hint for a play-all tap: playSongs reads it only when the position is -1 and clears
     * it after every playback request.
     */
    private var continuationPlayInfo: ContinuationPlayInfo? = null

    /**
     * Cache filled lazily by getLifecycleScope; it stays null until some source yields a scope, so
     * the lookup is retried on each call until then.
     */
    private var lifecycleScope: LifecycleCoroutineScope? = null

    /**
     * Read only when showEmptyContent runs, so setEmptyClickable must be called before the empty
     * page is shown for the flag to take effect.
     */
    private var emptyClickable: Boolean = false

    // spinner的第二个图标
    private var spinner1View: View? = null

    private var spinner1Text: TextView? = null

    // 定位
    private var locatePresenter: ListLocatePresenter? = null

    /**
     * Receives playlist type, id and quality; returning true means the host handled play-all and
     * the default playSongs(-1, ...) call is skipped.
     */
    private var playAllCallback: ((Int, Long, Int) -> Boolean)? = null

    private var batchCallback: (() -> Boolean)? = null // 管理回调

    private var downloadAllCallback: (() -> Boolean)? = null // 下载全部回调

    private var spinnerCallback: (() -> Boolean)? = null // spinner回调

    private var spinner1Callback:(() -> Boolean)? = null // spinner的第二个图标回调

    /**
     * Stored for other code in the module to hand to item view holders; the view itself only keeps
     * the reference.
     */
    internal var songItemIconCallback: SongInfoItemViewHolder.OnItemIconClick? = null

    /**
     * Stored for other code in the module; this class never invokes it.
     */
    internal var songItemExposureCallback: ((SongInfo, Int) -> Unit)? = null

    /**
     * Kotlin runs init blocks and property initializers in source order, so the two view-model
     * lazies declared after this block are still unset here; init must not touch them.
     */
    init {
        inflatedView = LayoutInflater.from(context).inflate(R.layout.view_detail_songlist, this)
        rootLayout = inflatedView?.findViewById(R.id.songlist_root)
        countText = inflatedView?.findViewById(R.id.tvCount)
        playAllText = inflatedView?.findViewById(R.id.tvPlayAll)
        playOrPauseIcon = inflatedView?.findViewById(R.id.ivPlayOrPause)
        batchIcon = inflatedView?.findViewById(R.id.ivBatch)
        downloadAllIcon = inflatedView?.findViewById(R.id.downloadAll)
        spinnerView = inflatedView?.findViewById(R.id.spinner)
        spinnerText = inflatedView?.findViewById(R.id.spinner_text)
        songRecyclerView = inflatedView?.findViewById(R.id.songlist_list)
        pageStateView = inflatedView?.findViewById(R.id.songlist_status)
        contentGroup = inflatedView?.findViewById(R.id.songlist_group)
        // A vertical linear layout manager is attached before any adapter, so the list can lay out
        // as soon as an adapter is set.
        songRecyclerView?.layoutManager = WrapLinearLayoutManager(context)
        // The view starts in the loading state with the content INVISIBLE, so it keeps its layout
        // space until showContentView(true) swaps the two.
        pageStateView?.showLoading()
        contentGroup?.visibility = View.INVISIBLE
        // Must run after the findViewById calls, because it attaches listeners to the views those
        // calls found; a null view is skipped.
        initCallbacks()
    }

    /**
     * Scoped to whichever activity is on top the first time this is read, not to the activity
     * holding the view; the cast fails if that top activity is null or is not a FragmentActivity.
     */
    private val playSongViewModelLazy: Lazy<PlaySongsViewModel> = lazy {
        ViewModelProvider(
            ActivityUtils.getTopActivity() as FragmentActivity
        )[PlaySongsViewModel::class.java]
    }

    /**
     * Same activity-scoped lookup as above; playSongs reads it through getPlayerStateViewModel.
     */
    private val playerStateViewModelLazy: Lazy<PlayerStateViewModel> = lazy {
        ViewModelProvider(
            ActivityUtils.getTopActivity() as FragmentActivity
        )[PlayerStateViewModel::class.java]
    }

    /**
     * Returns the position of the currently playing song among the adapter's loaded snapshot
     * items, or -1 when it is not among them.
     */
    internal fun findCurrentSongIndex(): Int {
        if ((SwordSwitches.switches2?.get(423)?.toInt() ?: 0) shr 1 and 1 > 0) {
            var result = SwordProxy.proxyOneArg(null,this,14586);
            if (result.isSupported) {
               return result.result as Int
            }
        }
        // Matching uses equals against MusicPlayerHelper's currentSongInfo2 and stops at the first
        // hit; with items [A, B, C] and B playing, the result is 1. This calls getSongAdapter,
        // which can throw when no adapter can be resolved.
        getSongAdapter().snapshot().items.forEachIndexed { index, songInfo ->
            if (songInfo == MusicPlayerHelper.getInstance().currentSongInfo2) {
                return index
            }
        }
        return -1
    }

    /**
     * Returns the provider's complete list when it gives one; otherwise it returns only the items
     * the adapter has loaded so far.
     */
    private suspend fun fetchFullSongList(): List<SongInfo> {
        if ((SwordSwitches.switches2?.get(421)?.toInt() ?: 0) shr 7 and 1 > 0) {
            var result = SwordProxy.proxyOneArg(null,this,14576);
            if (result.isSupported) {
                return result.result as List<SongInfo>
            }
        }
        // A null provider and a provider that returns null both lead to the snapshot fallback
        // below.
        val songList = funcProvider?.obtainFullSongListAction()
        if (null == songList) {
            return getSongAdapter().snapshot().items
        } else {
            return songList
        }
    }

    /**
     * Wires the header views to the click handlers below, where each handler gives the host
     * callback the first chance to handle the tap.
     */
    private fun initCallbacks() {
        if ((SwordSwitches.switches2?.get(419)?.toInt() ?: 0) shr 5 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 14558)
            if (result.isSupported) {
                return
            }
        }
        // The play icon, the play text and the count all trigger the same play-all handler, so a
        // tap anywhere on that group behaves the same way.
        listOf<View?>(playOrPauseIcon, playAllText, countText).forEach {
            it?.setOnClickListener { view ->
                onPlayAllClick(view)
            }
        }
        batchIcon?.setOnClickListener {
            onBatchClick(it)
        }
        downloadAllIcon?.setOnClickListener {
            onDownloadAllClick(it)
        }
        listOf<View?>(spinnerView, spinnerText).forEach {
            it?.setOnClickListener { view ->
                onSpinnerClick(view)
            }
        }
        // Listeners are set only on views that are non-null at this point; spinner1View and
        // spinner1Text are not assigned in init, so they get no listener here.
        listOf<View?>(spinner1View, spinner1Text).forEach {
            it?.setOnClickListener { view ->
                onSpinner1Click(view)
            }
        }
    }

    private fun onSpinnerClick(view: View) {
        if ((SwordSwitches.switches2?.get(424)?.toInt() ?: 0) shr 4 and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(this, view), null, 14597)
            if (result.isSupported) {
                return
            }
        }
        spinnerCallback?.let {
            it.invoke()
        }
    }

    private fun onSpinner1Click(view: View) {
        if ((SwordSwitches.switches2?.get(424)?.toInt() ?: 0) shr 5 and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(this, view), null, 14598)
            if (result.isSupported) {
                return
            }
        }
        spinner1Callback?.let {
            it.invoke()
        }
    }

    /**
     * Play-all tap: the host's playAllCallback can take it over, and otherwise the whole list is
     * played from position -1.
     */
    private fun onPlayAllClick(view: View) {
        if ((SwordSwitches.switches2?.get(424)?.toInt() ?: 0) shr 1 and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(this, view), null, 14594)
            if (result.isSupported) {
                return
            }
        }
        // A null callback gives null, and ?: false turns that into "not handled". The current
        // quality is passed as playSongs' moreActionFlag argument.
        if (!(playAllCallback?.invoke(getPlayListType(), getPlayListId(), getNewQuality()) ?: false)) {
            getLifecycleScope()?.launch {
                playSongs(-1, getNewQuality())
            }
        }
    }

    /**
     * The host's batchCallback can take the tap over; a null callback or a false result opens the
     * delete dialog path.
     */
    private fun onBatchClick(view: View) {
        if ((SwordSwitches.switches2?.get(424)?.toInt() ?: 0) shr 2 and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(this, view), null, 14595)
            if (result.isSupported) {
                return
            }
        }
        if (!(batchCallback?.invoke() ?: false)) {
            showBatchDeleteDialog()
        }
    }

    /**
     * The host's downloadAllCallback can take the tap over; otherwise the download dialog path
     * runs.
     */
    private fun onDownloadAllClick(view: View) {
        if ((SwordSwitches.switches2?.get(424)?.toInt() ?: 0) shr 3 and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(this, view), null, 14596)
            if (result.isSupported) {
                return
            }
        }
        if (!(downloadAllCallback?.invoke() ?: false)) {
            showBatchDownloadDialog()
        }
    }

    /**
     * True only when both the type and the id equal the provider's values; with no provider those
     * are -1 and -1L, so only (-1, -1L) matches.
     */
    internal fun isSamePlayList(playListType: Int, playListId: Long): Boolean {
        if ((SwordSwitches.switches2?.get(423)?.toInt() ?: 0) and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(playListType, playListId), this, 14585)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return playListType == getPlayListType()
                && playListId == getPlayListId()
    }

    /**
     * True only when the combined, source and mediator refresh states are all NotLoading and the
     * adapter has no items; a missing adapter counts as 0 items.
     */
    internal fun checkEmptyAndLoaded(states: CombinedLoadStates): Boolean {
        if ((SwordSwitches.switches2?.get(418)?.toInt() ?: 0) shr 6 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(states, this, 14551)
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }
        // When the pager has no mediator, states.mediator is null, the third is-check fails, and
        // the method returns false even for an empty, settled list.
        if (
            states.refresh is LoadState.NotLoading
            && states.source.refresh is LoadState.NotLoading
            && states.mediator?.refresh is LoadState.NotLoading
            && (songRecyclerView?.adapter?.itemCount ?: 0) <= 0
            ) {
            return true
        }
        return false
    }

    /**
     * 判断是否正在刷新加载且列表为空
     */
    internal fun isEmptyAndNotLoading(
        states: CombinedLoadStates
    ): Boolean {
        // Despite its name, this returns true only while some refresh is Loading, no prepend is
        // Loading and the adapter is still empty, which is the initial load of an empty list.
        if ((SwordSwitches.switches2?.get(418)?.toInt() ?: 0) shr 5 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(states, this, 14550)
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }
        // First gate: if none of the combined, source or mediator refresh states is Loading, the
        // answer is false right away.
        if (
            !(states.refresh is LoadState.Loading
            || states.source.refresh is LoadState.Loading
            || states.mediator?.refresh is LoadState.Loading)
        ) {
            return false
        }

        if (
            states.prepend is LoadState.Loading ||
            states.source.prepend is LoadState.Loading ||
            states.mediator?.prepend is LoadState.Loading ||
            (songRecyclerView?.adapter?.itemCount ?: 0) > 0
        ) {
            return false
        }
        return true
    }

    /**
     * Resolves a coroutine scope for the launches in this class, preferring the provider's scope
     * and caching the first non-null one.
     */
    private fun getLifecycleScope(): LifecycleCoroutineScope? {
        if ((SwordSwitches.switches2?.get(418)?.toInt() ?: 0) shr 3 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 14548)
            if (result.isSupported) {
                return result.result as LifecycleCoroutineScope?
            }
        }

        if (lifecycleScope == null) {
            lifecycleScope = funcProvider?.getLifecycleCoroutineScope()
            // The view-tree lookup can yield null, for example before the view is attached; the
            // cache then stays null and the next call tries again.
            if (lifecycleScope == null) {
                // 兜底处理
                lifecycleScope =
                    this@BaseSongListView.findViewTreeLifecycleOwner()?.lifecycle?.coroutineScope
            }
        }
        return lifecycleScope
    }

    /**
     * Row tap: the provider's custom callback may consume it; otherwise that row's position is
     * played, with moreActionId passed as the action flag.
     */
    internal fun onSongItemClick(item: SongInfo, position: Int, moreActionId: Int) {
        if ((SwordSwitches.switches2?.get(422)?.toInt() ?: 0) shr 4 and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(item, position, moreActionId), this, 14581)
            if (result.isSupported) {
                return
            }
        }

        val intercepted = funcProvider?.getCustomOnSongItemClickCallback()
            ?.invoke(item, position, moreActionId)
        // Only an explicit true counts as handled; a missing provider, a missing callback (null)
        // and false all continue to playback.
        if (intercepted != true) {
            // If no scope can be resolved, the launch is skipped and the tap does nothing.
            getLifecycleScope()?.launch {
                playSongs(position, moreActionId)
            }
        }
    }

    /**
     * Runs the retry action wired to the network-error page; the action runs on the caller's
     * thread, here the click.
     */
    private fun runActionOnClick(action: () -> Unit, it: View) {
        if ((SwordSwitches.switches2?.get(423)?.toInt() ?: 0) shr 7 and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(action, it), null, 14592)
            if (result.isSupported) {
                return
            }
        }
        action.invoke()
    }

    // 播放
    internal suspend fun playSongs(positionInList: Int, moreActionFlag: Int) {
        // Called with -1 for play-all or with a row position; the list, tracker, type and id are
        // gathered first, then one request goes to PlayerStateViewModel.
        if ((SwordSwitches.switches2?.get(422)?.toInt() ?: 0) shr 7 and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(positionInList, moreActionFlag), this, 14584)
            if (result.isSupported) {
                return
            }
        }
        // This suspends while the provider loads the full list, so the play request reflects
        // everything the provider returns, not only the loaded page.
        val realList = fetchFullSongList()
        // The provider's tracker is used when it has one; otherwise a fresh ExtraInfo with from
        // set to 0 is sent.
        var extraInfo = funcProvider?.getPlayTracker()
        if (extraInfo == null) {
            extraInfo = ExtraInfo().setFrom(0)
        }

        // Example: with continuation song S at index 4 of realList, a -1 position becomes 4; if S
        // is absent, indexOf returns -1, takeIf makes it null, and -1 is kept.
        var clickIndex = positionInList
        if (clickIndex == -1) {
            // 接续播放时按 continuationPlayInfo 中的歌曲定位播放位置
            continuationPlayInfo?.let { continuationPlayInfo ->
                continuationPlayInfo.songInfo?.let {
                    val index = realList.indexOf(it).takeIf { index ->
                        index >= 0
                    }
                    if (index != null) {
                        clickIndex = index
                    }
                }
            }
        }

        // The song list is placed into a new ArrayList, so the view model gets its own list object
        // rather than the provider's or the snapshot's list. The empty string fills the slot
        // between the playlist id and the tracker.
        getPlayerStateViewModel().playSongList(
            clickIndex,
            arrayListOf<SongInfo>().apply {
                addAll(realList)
            },
            getPlayListType(),
            getPlayListId(),
            "",
            extraInfo,
            moreActionFlag
        )
        // Clearing the hint after each request means a later play-all without a fresh
        // setContinuationPlayInfo call passes -1 through unchanged.
        continuationPlayInfo = null
    }

    /**
     * Runs the action wired to the empty page's click listener.
     */
    private fun runBatchActionOnClick(action: () -> Unit, it: View) {
        if ((SwordSwitches.switches2?.get(424)?.toInt() ?: 0) and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(action, it), null, 14593)
            if (result.isSupported) {
                return
            }
        }
        action.invoke()
    }

    /**
     * Runs the action wired to the load-failure page's click listener.
     */
    private fun runLoadingFailActionOnClick(
        loadingFailAction: () -> Unit,
        it: View,
    ) {
        if ((SwordSwitches.switches2?.get(423)?.toInt() ?: 0) shr 6 and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(loadingFailAction, it), null, 14591)
            if (result.isSupported) {
                return
            }
        }
        loadingFailAction.invoke()
    }

    /**
     * Maps the provider's playlist type to the flag given to a locally built adapter: type 11
     * gives 3, type 10 gives 5, and anything else, including no provider (null), gives 7.
     */
    private fun getMoreActionFlag(): Int {
        if ((SwordSwitches.switches2?.get(422)?.toInt() ?: 0) shr 6 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 14583)
            if (result.isSupported) {
                return (result.result as Int)
            }
        }
        val type = funcProvider?.getPlayListType()
        return if (type == 11) {
            3
        } else if (type == 10) {
            5
        } else {
            7
        }
    }

    /**
     * The provider's quality value, or -1 with no provider; onPlayAllClick passes it to both the
     * host callback and playSongs.
     */
    internal fun getNewQuality(): Int {
        if ((SwordSwitches.switches2?.get(422)?.toInt() ?: 0) shr 3 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 14580)
            if (result.isSupported) {
                return (result.result as Int)
            }
        }
        return funcProvider?.getNewQuality() ?: -1
    }

    /**
     * The provider's id, or -1L with no provider; it is used by isSamePlayList and in the play
     * request.
     */
    private fun getPlayListId(): Long {
        if ((SwordSwitches.switches2?.get(422)?.toInt() ?: 0) and 1 > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 14577)
            if (result.isSupported) {
                return (result.result as Long)
            }
        }
        return funcProvider?.getPlayListId() ?: -1L
    }

    private fun getPlayListName(): String {
        if ((SwordSwitches.switches2?.get(422)?.toInt() ?: 0) shr 2 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 14579)
            if (result.isSupported) {
                return (result.result as String)
            }
        }
        return funcProvider?.getPlayListName() ?: ""
    }

    /**
     * The provider's type, or -1 with no provider; it feeds isSamePlayList, the play request and
     * the play-all callback.
     */
    private fun getPlayListType(): Int {
        if ((SwordSwitches.switches2?.get(422)?.toInt() ?: 0) shr 1 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 14578)
            if (result.isSupported) {
                return (result.result as Int)
            }
        }
        return funcProvider?.getPlayListType() ?: -1
    }

    /**
     * Reads through the lazy, so the activity lookup happens on the first call.
     */
    private fun getPlaySongViewModel(): PlaySongsViewModel {
        if ((SwordSwitches.switches2?.get(418)?.toInt() ?: 0) and 1 > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 14545)
            if (result.isSupported) {
                return (result.result as PlaySongsViewModel)
            }
        }
        return playSongViewModelLazy.value
    }

    /**
     * Reads through the lazy; the first call fixes the activity scope for the life of this view.
     */
    internal fun getPlayerStateViewModel(): PlayerStateViewModel {
        if ((SwordSwitches.switches2?.get(418)?.toInt() ?: 0) shr 1 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 14546)
            if (result.isSupported) {
                return (result.result as PlayerStateViewModel)
            }
       }
        return playerStateViewModelLazy.value
    }

    /**
     * Sets the header's icon and text: the same list shows a pause or continue label depending on
     * isPlaying, and a different list shows play-all.
     */
    internal fun updatePlayButtons(isSamePlayList: Boolean, isPlaying: Boolean) {
        if ((SwordSwitches.switches2?.get(423)?.toInt() ?: 0) shr 3 and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(isSamePlayList, isPlaying), this, 14588)
            if (result.isSupported) {
                return
            }
        }
        if (isSamePlayList) {
            if (isPlaying) {
                playOrPauseIcon?.setImageResource(R.drawable.icon_btn_stop_all)
                playAllText?.setText("暂停播放")
            } else {
                playOrPauseIcon?.setImageResource(R.drawable.icon_btn_play_all)
                playAllText?.setText("继续播放")
            }
            // The count is forced visible only for the same list, which undoes a GONE set by
            // setLongAudioHeader; the other branch leaves the count as it was.
            countText?.visibility = View.VISIBLE
        } else {
            playOrPauseIcon?.setImageResource(R.drawable.icon_btn_play_all)
            playAllText?.setText("播放全部")
        }
    }

    /**
     * Swaps between the state page and the list content; subclasses may override it, and every
     * state helper below calls it with false.
     */
    open fun showContentView(
        isContentShow: Boolean
    ) {
        if ((SwordSwitches.switches2?.get(419)?.toInt() ?: 0) shr 4 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(isContentShow, this, 14557)
            if (result.isSupported) {
                return
            }
        }
        MLog.i(TAG, "showContentView")
        pageStateView?.visibility = if (isContentShow) View.GONE else View.VISIBLE
        // INVISIBLE rather than GONE keeps the Group's views in the layout, so the constraints
        // that depend on them hold while the state page covers the list.
        contentGroup?.visibility = if (isContentShow) View.VISIBLE else View.INVISIBLE
        locatePresenter?.updateLocateButton(isContentShow)
    }

    /**
     * Opens the batch-delete path: without a fragment manager or a coroutine scope it returns
     * quietly; otherwise it loads the full list inside a coroutine.
     */
    open fun showBatchDeleteDialog() {
        if ((SwordSwitches.switches2?.get(423)?.toInt() ?: 0) shr 4 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 14589)
            if (result.isSupported) {
                return
            }
        }

        if (funcProvider?.getSupportFragmentManager() == null) {
            return
        }

        val context = getLifecycleScope() ?: return
        context.launch {
            // The dialog gets the same full-list resolution as playback, so it can cover songs the
            // adapter has not paged in yet.
            val realList = fetchFullSongList()
            val dialog: BaseBatchListDialog<SongInfo, DeleteBatchSongsDialogViewHolder> = DeleteBatchSongsDialog()
            dialog.setData(realList)
            dialog.setOnBatchClickedListener(object : BaseBatchListDialog.OnBatchClickedListener<SongInfo> {
                override fun onBatchClicked(selected: List<SongInfo>) {
                    // After a batch action, notifyDataSetChanged makes every visible row redraw,
                    // because this listener does not know which rows changed.
                    getSongAdapter().notifyDataSetChanged()
                }
            })
        }
    }

    /**
     * Same flow as the delete path, but it builds DownloadBatchSongsDialog and uses that dialog's
     * holder type.
     */
    open fun showBatchDownloadDialog() {
        if ((SwordSwitches.switches2?.get(423)?.toInt() ?: 0) shr 5 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 14590)
            if (result.isSupported) {
                return
            }
        }
        // The elvis return acts as a null guard; the fragment manager itself is not used beyond
        // this check.
        funcProvider?.getSupportFragmentManager() ?: return
        val context = getLifecycleScope() ?: return
        context.launch {
            val realList = fetchFullSongList()
            val dialog: BaseBatchListDialog<SongInfo, DownloadBatchSongsViewHolder> = DownloadBatchSongsDialog()
            dialog.setData(realList)
            dialog.setOnBatchClickedListener(object : BaseBatchListDialog.OnBatchClickedListener<SongInfo> {
                override fun onBatchClicked(selected: List<SongInfo>) {
                    getSongAdapter().notifyDataSetChanged()
                }
            })
        }
    }

    /**
     * Shows the network-error page; each tap on the view returned by showNetworkError runs the
     * caller's retry action again.
     */
    fun showNetworkUnavailable(action: () -> Unit) {
        if ((SwordSwitches.switches2?.get(419)?.toInt() ?: 0) shr 1 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(action, this, 14554)
            if (result.isSupported) {
                return
            }
        }
        MLog.i(TAG, "networkUnavailable")
        showContentView(false)
        // The listener is attached only when showNetworkError returns a view; a null result leaves
        // the page with no click handling.
        pageStateView?.showNetworkError()?.setOnClickListener { view ->
            runActionOnClick(action, view)
        }
    }

    /**
     * Hides the content and shows the loading page with a fixed message; unlike init, it logs the
     * switch.
     */
    fun showLoading() {
        if ((SwordSwitches.switches2?.get(418)?.toInt() ?: 0) shr 7 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 14552)
            if (result.isSupported) {
                return
            }
        }
        MLog.i(TAG, "showLoading")
        showContentView(false)
        pageStateView?.showLoading("正在加载中，请稍等...")
    }

    /**
     * Shows the load-failure page; a tap runs the caller's action through
     * runLoadingFailActionOnClick.
     */
    fun showLoadingFail(action: () -> Unit) {
        if ((SwordSwitches.switches2?.get(419)?.toInt() ?: 0) and 1 > 0) {
            val result = SwordProxy.proxyOneArg(action, this, 14553)
            if (result.isSupported) {
                return
            }
        }
        MLog.i(TAG, "showLoadingFail")
        showContentView(false)
        pageStateView?.showLoadFailed()?.setOnClickListener {
            runLoadingFailActionOnClick(action, it)
        }
    }

    fun showEmptyContent(
        action: () -> Unit
    ) {
        if ((SwordSwitches.switches2?.get(419)?.toInt() ?: 0) shr 3 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(action, this, 14556)
            if (result.isSupported) {
                return
            }
        }
        MLog.i(TAG, "showEmptyContent")
        showContentView(false)
        // The clickable flag is read from emptyClickable now, and the click listener is attached
        // whatever the flag's value.
        pageStateView?.showEmpty(isClickable = emptyClickable)?.setOnClickListener {
            runBatchActionOnClick(action, it)
        }
    }

    /**
     * Returns the cached adapter, else the provider's adapter, else a newly built one. The build
     * needs both a fragment manager and a lifecycle scope and throws RuntimeException when either
     * is missing.
     */
    open fun getSongAdapter(): QQMusicCarSongAdapter {
        if ((SwordSwitches.switches2?.get(422)?.toInt() ?: 0) shr 5 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 14582)
            if (result.isSupported) {
                return (result.result as QQMusicCarSongAdapter)
            }
        }

        if (songAdapter == null) {
            songAdapter = funcProvider?.getQQMusicCarSongAdapter()
            if (songAdapter == null) {
                // run { this } returns the fragment manager unchanged; the elvis throws only when
                // the provider or its fragment manager is null.
                val context = funcProvider?.getSupportFragmentManager()
                    ?.run { this } ?: throw RuntimeException("no supportFragmentManager provide!!")

                // Inside run, this is the resolved scope, which becomes the adapter's first
                // argument; the diff callback may be null, and getMoreActionFlag supplies the
                // flag.
                getLifecycleScope()?.run {
                    songAdapter = QQMusicCarSongAdapter(this,
                        context, funcProvider?.getDiffItemCallback(), getMoreActionFlag()
                    )
                } ?: throw RuntimeException("no lifeCycleCoroutineScope provide!!")
            }
        }
        // The non-null assertion holds, because each path above either assigns songAdapter or
        // throws.
        return songAdapter!!
    }

    /**
     * The background goes on the view found as songlist_root, not on this container; super is not
     * called, so this view's own background stays unchanged.
     */
    override fun setBackgroundResource(resid: Int) {
        if ((SwordSwitches.switches2?.get(421)?.toInt() ?: 0) shr 1 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(resid, this, 14570)
            if (result.isSupported) {
                return
            }
        }
        rootLayout?.setBackgroundResource(resid)
    }

    /**
     * Stores the hint read by the next play-all; it is consumed by playSongs and is not applied on
     * its own.
     */
    fun setContinuationPlayInfo(playInfo: ContinuationPlayInfo) {
        if ((SwordSwitches.switches2?.get(421)?.toInt() ?: 0) shr 5 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(playInfo, this, 14574)
            if (result.isSupported) {
                return
            }
        }
        continuationPlayInfo = playInfo
    }


    /**
     * 长听详情页 播放全部 样式不一样
     */
    fun setLongAudioHeader(text: String) {
        // Hides the count and puts custom text on the play label; a later updatePlayButtons call
        // overwrites that text and, for the same list, shows the count again.
        if ((SwordSwitches.switches2?.get(421)?.toInt() ?: 0) shr 6 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(text, this, 14575)
            if (result.isSupported) {
                return
            }
        }
        this.countText?.visibility = GONE
        this.playAllText?.text = text
    }

    /**
     * 设置当前歌单歌曲的数量
     */
    fun setSongNum(num: Int) {
        // String.format uses the default locale, so for example 12 is shown as "(12)".
        if ((SwordSwitches.switches2?.get(421)?.toInt() ?: 0) shr 4 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(num, this, 14573)
            if (result.isSupported) {
                return
            }
        }
        // 拼接成(num)的格式
        countText?.text = String.format("(%d)", num)
    }

    /**
     * 批量管理入口回调
     */
    open fun setBatchCallBack(callback: (() -> Boolean)?) {
        // A null callback restores the default batch-delete dialog on the next tap.
        if ((SwordSwitches.switches2?.get(419)?.toInt() ?: 0) shr 7 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(callback, this, 14560)
            if (result.isSupported) {
                return
            }
        }
        this.batchCallback = callback
    }

    /**
     * 设置批量管理入口是否可见
     */
    fun setBatchVisible(visible: Boolean) {
        if ((SwordSwitches.switches2?.get(420)?.toInt() ?: 0) shr 3 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(visible, this, 14564)
            if (result.isSupported) {
                return
            }
        }
        // GONE removes the icon from layout, so constrained neighbours shift instead of leaving a
        // gap.
        this.batchIcon?.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Returning true from the callback suppresses the download dialog; null restores the dialog.
     */
    open fun setDownloadAllCallback(callback: (() -> Boolean)?) {
        if ((SwordSwitches.switches2?.get(420)?.toInt() ?: 0) and 1 > 0) {
            val result = SwordProxy.proxyOneArg(callback, this, 14561)
            if (result.isSupported) {
                return
            }
        }
        this.downloadAllCallback = callback
    }

    fun setDownloadAllVisible(visible: Boolean) {
        if ((SwordSwitches.switches2?.get(420)?.toInt() ?: 0) shr 4 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(visible, this, 14565)
            if (result.isSupported) {
                return
            }
        }
        this.downloadAllIcon?.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * The stored lambda receives the current type, id and quality at tap time, not the values
     * current when it was set.
     */
    open fun setPlayAllCallback(callback: ((playListType: Int, playListId: Long, newQuality: Int) -> Boolean)?) {
        if ((SwordSwitches.switches2?.get(419)?.toInt() ?: 0) shr 6 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(callback, this, 14559)
            if (result.isSupported) {
                return
            }
        }
        this.playAllCallback = callback
    }

    fun setEmptyClickable(clickable: Boolean) {
        if ((SwordSwitches.switches2?.get(419)?.toInt() ?: 0) shr 2 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(clickable, this, 14555)
            if (result.isSupported) {
                return
            }
        }
        // This has no effect on a page already shown; it applies on the next showEmptyContent
        // call.
        this.emptyClickable = clickable
    }

    /**
     * Invoked by onSpinnerClick; its Boolean result is ignored, because the spinner has no default
     * action.
     */
    open fun setSpinnerCallback(spinnerCallback: (() -> Boolean)?) {
        if ((SwordSwitches.switches2?.get(420)?.toInt() ?: 0) shr 1 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(spinnerCallback, this, 14562)
            if (result.isSupported) {
                return
            }
        }
        this.spinnerCallback = spinnerCallback
    }

    /**
     * Only spinnerView is toggled; spinnerText keeps its own visibility.
     */
    fun setSpinnerVisible(visible: Boolean) {
        if ((SwordSwitches.switches2?.get(420)?.toInt() ?: 0) shr 5 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(visible, this, 14566)
            if (result.isSupported) {
                return
            }
        }
        spinnerView?.visibility = if (visible) VISIBLE else GONE
    }

    fun setSpinnerText(text: String) {
        if ((SwordSwitches.switches2?.get(420)?.toInt() ?: 0) shr 6 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(text, this, 14567)
            if (result.isSupported) {
                return
            }
        }
        spinnerText?.text = text
    }

    /**
     * Stored for onSpinner1Click, which runs only if a listener is attached to spinner1View or
     * spinner1Text.
     */
    open fun setSpinner1Callback(spinnerCallback: (() -> Boolean)?) {
        if ((SwordSwitches.switches2?.get(420)?.toInt() ?: 0) shr 2 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(spinnerCallback, this, 14563)
            if (result.isSupported) {
                return
            }
        }
        this.spinner1Callback = spinnerCallback
    }

    /**
     * Stored for other code in the module; this class only holds it.
     */
    fun setSongItemIconCallback(callback: SongInfoItemViewHolder.OnItemIconClick?) {
        if ((SwordSwitches.switches2?.get(420)?.toInt() ?: 0) shr 7 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(callback, this, 14568)
            if (result.isSupported) {
                return
            }
        }
        this.songItemIconCallback = callback
    }

    fun setOnSongItemExposureCallback(callback: ((song: SongInfo, position: Int) -> Unit)?) {
        if ((SwordSwitches.switches2?.get(421)?.toInt() ?: 0) and 1 > 0) {
            val result = SwordProxy.proxyOneArg(callback, this, 14569)
            if (result.isSupported) {
                return
            }
        }
        this.songItemExposureCallback = callback
    }

    /**
     * Smooth scroller that aligns the target item to the list start on both axes and moves faster
     * than the LinearSmoothScroller default rate.
     */
    private class ListScroller : LinearSmoothScroller(null) {
        override fun getVerticalSnapPreference(): Int {
            if ((SwordSwitches.switches2?.get(474)?.toInt() ?: 0) shr 3 and 1 > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 14996)
                if (result.isSupported) {
                    return (result.result as Int)
                }
            }
            return SNAP_TO_START
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            if ((SwordSwitches.switches2?.get(474)?.toInt() ?: 0) shr 4 and 1 > 0) {
                val result = SwordProxy.proxyOneArg(displayMetrics, this, 14997)
                if (result.isSupported) {
                    return (result.result as Float)
                }
            }
            // LinearSmoothScroller reads this value as milliseconds per pixel; at 320 dpi, 5/320 =
            // 0.015625, so a 1,000 px scroll takes about 16 ms. With no metrics it uses 0.01.
            return displayMetrics?.let { 5f / it.densityDpi } ?: 0.01f
        }


        override fun getHorizontalSnapPreference(): Int {
            if ((SwordSwitches.switches2?.get(474)?.toInt() ?: 0) shr 2 and 1 > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 14995)
                if (result.isSupported) {
                    return (result.result as Int)
                }
            }
            // SNAP_TO_START puts the target's leading edge at the list's leading edge, matching
            // the vertical preference above.
            return SNAP_TO_START
        }

    }



    /**
     * Holds the log tag used by the state-switch methods above.
     */
    companion object {
        private const val TAG = "BaseSongListView"
    }
}
