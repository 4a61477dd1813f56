/*
 * Drives the music hall home list: the source entries become four cards, and each card is bound
 * into an item holding a title, a nested RecyclerView of card content and a page-state view for
 * loading and failure. Each bind picks a loading, error or content state for the card. For the two
 * grid block types it also installs an item decoration and a non-scrolling GridLayoutManager, and
 * a click on the item opens that card's full page and reports the click off the calling thread.
 * Payload binds pass play-state and VisibilityEvent updates down to the nested adapters. The last
 * visibility seen is kept in one adapter-wide flag that gates those refreshes.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.GridSpaceItemDecoration
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallCardData
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallHomeBlockType
import com.tencent.qqmusiccar.v2.model.musichall.convertToMusicHallCardData
import com.tencent.qqmusiccar.v2.report.buildKey
import com.tencent.qqmusiccar.v2.report.exposure.IPvTrackAdapter
import com.tencent.qqmusiccar.v2.report.exposure.VisibilityEvent
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.JobDispatcher

/**
 * retry is called with the card's view type when the user taps the load-failed view. From the
 * network-error view it is called only once the network is back.
 */
open class MusicHallAdapter(
    musicHallData: ArrayList<MusicHallData>,
    private val retry: (MusicHallViewType) -> Unit
) : RecyclerView.Adapter<MusicHallAdapter.MusicHallHomeViewHolder>(),
    IPvTrackAdapter {

    companion object

    /**
     * Copied from the constructor list, so later changes to the caller's list do not reach the
     * adapter; only the update methods below change it.
     */
    private val musicHallDataList = ArrayList(musicHallData) // 源数据

    // 卡片数据
    private val cardList = arrayListOf<MusicHallCardData>()
    /**
     * 1-based index of the most recently bound card, shared by every holder and handed to each new
     * MusicHallContentAdapter.
     */
    private var position = -1

    // 全局可见性状态
    private var isVisible = false

    init {
        // Builds cards from the initial data so getItemCount is right before the first layout;
        // rejected data leaves the list empty.
        updateCardList()
    }

    /**
     * Leaves exactly one decoration on the nested list, so rebinding a recycled holder swaps its
     * spacing instead of stacking it; any exception is only logged.
     */
    private fun resetItemDecoration(
        holder: MusicHallHomeViewHolder, decoration: RecyclerView.ItemDecoration
    ) {
        try {
            if (holder.content.itemDecorationCount == 0) {
                holder.content.addItemDecoration(decoration, 0)
            } else {
                // Removing at index 0 until the count reaches zero clears every decoration,
                // however many earlier binds added.
                while (holder.content.itemDecorationCount > 0) {
                    holder.content.removeItemDecorationAt(0)
                }
                holder.content.addItemDecoration(decoration, 0)
            }
        } catch (e: Exception) {
            MLog.e("MusicHallAdapter", "addItemDecoration error e = ${e.message}")
        }
    }

    /**
     * Replaces the cards only when there are exactly four source entries and all four convert to a
     * non-null card; otherwise the previous cards stay. For example, three entries make data null
     * and return early, and four entries with one failed conversion give a size of 3 and also
     * return.
     */
    private fun updateCardList() {
        val data = musicHallDataList.takeIf { it.isNotEmpty() && musicHallDataList.size == 4 }
        val newCardList = data?.mapNotNull {
            convertToMusicHallCardData(
                musicHallData = it, isWide = DeviceUtils.isPad()
            )
        }
        if (newCardList.isNullOrEmpty() || newCardList.size != 4) {
            return
        }
        cardList.clear()
        cardList.addAll(newCardList)
    }

    override fun getItemCount(): Int {
        return cardList.size
    }

    /**
     * 刷新可见内容的通用方法
     *
     * @param recyclerView 外层RecyclerView
     */
    private fun refreshVisibleContent(recyclerView: RecyclerView) {
        // 只有可见时才刷新
        if (!isVisible) {
            // Skipped while hidden. When shown, the caller passes the card's nested list, so the
            // notify below rebinds every nested item with the visibilityChange payload rather than
            // the outer cards.
            return
        }

        // 批量刷新 VisibilityEvent
        recyclerView.adapter?.let { adapter ->
            adapter.notifyItemRangeChanged(0, adapter.itemCount, "visibilityChange")
        }
    }

    /**
     * Builds the click-report key for the card type and opens that type's full page; the position
     * passed in is 1-based. Types not listed neither navigate nor set a key, so an empty key is
     * reported for them.
     */
    private fun openCardPage(position: Int, viewType: MusicHallViewType) {
        var tjReport = ""
        when (viewType) {
            MusicHallViewType.SINGER -> {
                tjReport = buildKey(
                    2,
                    56,
                    position,
                    posId = 0,
                    actId = 2015,
                    threadId = 0
                )
                NavControllerProxy.navigate(clazz = MusicHallSingerListTitleFragment::class.java)
            }

            MusicHallViewType.RANKING -> {
                tjReport = buildKey(
                    2,
                    6,
                    position,
                    posId = 0,
                    actId = 10005,
                    threadId = 0
                )
                NavControllerProxy.navigate(clazz = RankListTitleFragment::class.java)
            }

            MusicHallViewType.CLASSIFY_SONG_LIST -> {
                tjReport = buildKey(
                    2,
                    10000008,
                    position,
                    posId = 0,
                    actId = 10014,
                    threadId = 0
                )
                NavControllerProxy.navigate(clazz = MusicHallFolderListTitleFragment::class.java)
            }

            MusicHallViewType.NEW_SONG_OR_ALBUM -> {
                tjReport = buildKey(
                    2,
                    69,
                    position,
                    posId = 0,
                    actId = 0,
                    threadId = 0
                )
                NavControllerProxy.navigate(clazz = MusicHallNewSongOrAlbumNavFragment::class.java)
            }

            else -> {}
        }

        // The key is built on the calling thread, but submitting the statistics record runs as a
        // background job.
        JobDispatcher.doOnBackground {
            reportClick(tjReport)
        }
    }

    private fun reportClick(tjReport: String) {
        ClickStatistics.obtainByType(1010086)
            .addTjReport(tjReport)
            .setActionType(1)
            .submit()
    }

    override fun onBindViewHolder(
        holder: MusicHallHomeViewHolder,
        position: Int
    ) {
        // Set before the bounds check, so even a skipped bind updates the shared index that the
        // nested adapter created below receives.
        this.position = position + 1
        // Guards binds for positions the card list does not cover, such as while it is still
        // empty.
        if (cardList.isEmpty() || position >= cardList.size) {
            return
        }

        val data = cardList[position]

        // Cards still marked init show only the loading state; content, title and decorations are
        // left as they are until real data arrives.
        if (data.init) {
            holder.content.visibility = View.GONE
            holder.pageState.visibility = View.VISIBLE
            holder.pageState.showLoading()
            return
        }
        // 列表卡片数据
        val cardContentData = data.cardContentData
        // Empty content shows a failure state. With a network, a tap shows loading and retries.
        // Without one, a tap re-checks connectivity and retries only if it is back; otherwise it
        // shows a toast.
        if (cardContentData.isEmpty()) {
            holder.content.visibility = View.GONE
            holder.pageState.visibility = View.VISIBLE
            val ctx = MusicApplication.getContext()
            if (NetworkUtil.isNetworkAvailable(ctx)) {
                holder.pageState.showLoadFailed().setOnClickListener {
                    holder.pageState.showLoading()
                    retry(data.musicHallViewType)
                }
            } else {
                holder.pageState.showNetworkError().setOnClickListener {
                    val ctxx = MusicApplication.getContext()
                    if (NetworkUtil.isNetworkAvailable(ctxx)) {
                        holder.pageState.showLoading()
                        retry(data.musicHallViewType)
                    } else {
                        ToastBuilder.showToast("NO_NETWORK")
                    }
                }
            }
            return
        } else {
            holder.pageState.visibility = View.GONE
        }

        holder.content.visibility = View.VISIBLE
        // The nested list never takes nested scroll gestures, so the outer list handles scrolling.
        holder.content.isNestedScrollingEnabled = false
        // A new nested adapter is created on every bind and given the shared 1-based index, not
        // this holder's own position.
        val contentAdapter = MusicHallContentAdapter(cardContentData, this@MusicHallAdapter.position)
        holder.content.adapter = contentAdapter

        holder.title.text = data.title
        
        // 根据 blockType 控制各元素的**显示/隐藏**
        if (data.blockType == MusicHallHomeBlockType.GRID || data.blockType == MusicHallHomeBlockType.GRID_1ADD2) {
            holder.playAction.visibility = View.GONE
            holder.space.visibility = View.VISIBLE
            holder.more.visibility = View.VISIBLE
            holder.itemView.setOnClickListener {
                // Opens with a 1-based position, so the first card reports position 1.
                openCardPage(position + 1, data.musicHallViewType)
            }
        }

        // ==================== 设置 RecyclerView 的 LayoutManager ====================

        if (data.blockType == MusicHallHomeBlockType.GRID) {
            // Spacing follows the card's column count and row spacing. Pads use the dp_7_5 gap and
            // no top spacing on the first row.
            resetItemDecoration(
                holder, GridSpaceItemDecoration(
                    spanCount = data.count,
                    verticalSpacing = data.rowSpacing,
                    horizontalSpacing = if (DeviceUtils.isPad()) DensityUtils.getDimenPixelSize(R.dimen.dp_7_5) else DensityUtils.getDimenPixelSize(
                        R.dimen.musichall_fragment_card_card_content_column_gap
                        ),
                    firstRowTopSpacing = if (DeviceUtils.isPad()) 0 else DensityUtils.getDimenPixelSize(R.dimen.musichall_fragment_card_content_top_to_parent)
                )
            )
            // Scrolling is turned off in both directions, so the grid never scrolls inside the
            // outer item.
            holder.content.layoutManager = object : GridLayoutManager(
                holder.content.context, data.count
            ) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        } else if (data.blockType == MusicHallHomeBlockType.GRID_1ADD2) {
            resetItemDecoration(
                holder, NewSongAlbumItemDecoration(
                    topSpacing = data.rowSpacing,
                    spacing = if (DeviceUtils.isPad()) DensityUtils.getDimenPixelSize(R.dimen.dp_7_5) else DensityUtils.getDimenPixelSize(R.dimen.dp_10),
                    firstItemTop = if (DeviceUtils.isPad()) 0 else DensityUtils.getDimenPixelSize(R.dimen.dp_6_5),
                )
            )
            val gridLayoutManager = object : GridLayoutManager(holder.content.context, data.count) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            // The first item spans two columns and every other item one. With a span count of 3,
            // items 0 and 1 fill the first row and the rest go three per row.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == 0) {
                        2
                    } else {
                        1
                    }
                }
            }

            holder.content.layoutManager = gridLayoutManager
        }
        // Runs last, so a card bound while the list is visible pushes the visibility payload to
        // its freshly set nested adapter.
        refreshVisibleContent(holder.content)
    }

    /**
     * 处理部分数据更新（payload）
     * 响应 VisibilityEvent 可见性事件
     */
    override fun onBindViewHolder(
        holder: MusicHallHomeViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        // Without payloads, the base class falls through to the full bind above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Forwards the play-state payload to each nested item by index, as a partial update
        // instead of a full rebind.
        if (payloads.contains("updatePlayState")) {
            cardList[position].cardContentData.forEachIndexed { subPosition, _ ->
                holder.content.adapter?.notifyItemChanged(subPosition, "updatePlayState")
            }
        }
        // Only the last VisibilityEvent in the batch counts; without one, the method ends after
        // any play-state work.
        val event = payloads.lastOrNull { it is VisibilityEvent } as? VisibilityEvent ?: return
        onVisibilityChanged(holder.content, position, event, payloads)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MusicHallHomeViewHolder {
        // The layout is chosen through the resolution handler, so every layout it returns must
        // hold the view IDs the holder looks up.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(UIResolutionHandle.resolveLayoutRes(R.layout.item_home_block), parent, false)
        return MusicHallHomeViewHolder(itemView = itemView)
    }


    /**
     * Reports removal of the old range, then insertion of the new one. If updateCardList rejects
     * the new data, the old cards remain and are inserted again: four old cards are removed, then
     * the same four come back.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateDataAndNotify(
        musicHallData: ArrayList<MusicHallData>,
    ) {
        val oldSize = cardList.size
        musicHallDataList.clear()
        notifyItemRangeRemoved(0, oldSize)
        musicHallDataList.addAll(musicHallData)
        updateCardList()
        notifyItemRangeInserted(0, cardList.size) // 触发布局刷新
    }

    /**
     * 替换数据，不通知刷新
     */
    fun replaceDataSilently(
        musicHallData: ArrayList<MusicHallData>,
    ) {
        // Changes the cards without any notify call, so the caller has to trigger a refresh before
        // the list shows them.
        musicHallDataList.clear()
        musicHallDataList.addAll(musicHallData)
        updateCardList()
    }

    /**
     * 可见性变化回调（接收 VisibilityEvent）
     */
    private fun onVisibilityChanged(
        view: RecyclerView,
        position: Int,
        visibilityEvent: VisibilityEvent,
        payload: Any?
    ) {
        // The flag is adapter-wide, so the latest event from any card decides whether later binds
        // push visibility refreshes.
        isVisible = visibilityEvent.isVisible
        if (!visibilityEvent.isVisible) {
            return
        }
        refreshVisibleContent(view)
    }

    /**
     * Views are looked up once when the holder is created and reused on every bind.
     */
    inner class MusicHallHomeViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val title: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        val content: RecyclerView = itemView.findViewById(R.id.content)
        val playAction: AppCompatImageView = itemView.findViewById(R.id.iv_play_action)
        val more: AppCompatImageView = itemView.findViewById(R.id.iv_more)
        val space: View = itemView.findViewById(R.id.space)
        val pageState: PageStateView = itemView.findViewById(R.id.psv)
    }
}
