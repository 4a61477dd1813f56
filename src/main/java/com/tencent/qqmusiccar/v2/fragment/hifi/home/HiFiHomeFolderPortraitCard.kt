/*
 * Shows a home-page card as a titled grid of content items, or as one of four page states:
 * loading, empty, no network or load failed. bind first asks the subclass whether it is loading.
 * Otherwise it gets header data and a content list from buildContentAndExtra. A null list picks
 * the failure state based on network availability, and an empty list picks the empty state. Any
 * other list is put into a HifiHomeContentPorAdapter and shown. Visibility events and recycle tell
 * the adapter to redraw, while subclasses supply loading checks, content building, click handling,
 * reporting and song item binding.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.home

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.setGone
import com.tencent.qqmusiccar.v2.ext.setVisible
import com.tencent.qqmusiccar.v2.fragment.GridSpaceItemDecoration
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardContentData
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardData
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeExtraData
import com.tencent.qqmusiccar.v2.report.exposure.VisibilityEvent
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.view.VerticalSongListItem
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HiFiViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel

abstract class HiFiHomeFolderPortraitCard(itemView: View) : HiFiHomeViewHolder(itemView) {

    companion object {

        fun getLayoutId(): Int = R.layout.item_hifi_home_folder_card_portrait_v2
    }

    /**
     * Updated on every visibility event and read through isVisible.
     */
    private var visible = false

    fun isVisible(): Boolean {
        return visible
    }

    /**
     * Kept after bind so recycle can check how many items the adapter holds.
     */
    private var contentList: List<HiFiHomeCardContentData>? = null

    private val pageStateView: PageStateView = itemView.findViewById(R.id.psv)

    private val titleView = itemView.findViewById<AppCompatTextView>(R.id.tv_title)

    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.content)

    private val moreView = itemView.findViewById<AppCompatImageView>(R.id.iv_more)

    /**
     * Stays -1 until the first bind that gets past the loading check; after that it is one-based,
     * so adapter position 2 stores 3.
     */
    private var _cardPosition = -1
    val cardPosition: Int
        get() = _cardPosition

    /**
     * Removes decorations from index 0 until none remain, then inserts the new one, so rebinding
     * never stacks grid spacing. Any exception is only logged, which can leave the list with some
     * or all decorations removed.
     */
    private fun replaceItemDecoration(newDecoration: RecyclerView.ItemDecoration) {
        try {
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(newDecoration, 0)
            } else {
                while (recyclerView.itemDecorationCount > 0) {
                    recyclerView.removeItemDecorationAt(0)
                }
                recyclerView.addItemDecoration(newDecoration, 0)
            }
        } catch (e: Exception) {
            MLog.e("HiFiHomeFolderCard", "addItemDecoration error e = " + e.message)
        }
    }

    protected fun setTitleText(title: String) {
        titleView.text = title
    }

    protected fun showContent() {
        recyclerView.setVisible()
        listOf(moreView, titleView).forEach { it.setVisible() }
        pageStateView.setGone()
    }

    /**
     * Clicking the empty view runs the callback; bind passes bindCardData as the retry.
     */
    protected fun showEmptyState(callback: () -> Unit) {
        recyclerView.setGone()
        listOf(moreView, titleView).forEach { it.setGone() }
        pageStateView.showEmpty().setOnClickListener {
            callback()
        }
    }

    protected fun showLoading() {
        recyclerView.setGone()
        listOf(moreView, titleView).forEach { it.setGone() }
        pageStateView.showLoading()
    }

    protected fun showNoNetworkState(callback: () -> Unit) {
        recyclerView.setGone()
        listOf(moreView, titleView).forEach { it.setGone() }
        pageStateView.showNetworkError().setOnClickListener {
            callback()
        }
    }

    protected fun showErrorState(callback: () -> Unit) {
        recyclerView.setGone()
        listOf(moreView, titleView).forEach { it.setGone() }
        pageStateView.showLoadFailed().setOnClickListener {
            callback()
        }
    }

    override fun bindVisibility(
        view: View,
        pos: Int,
        event: VisibilityEvent,
        payLoad: Any?
    ) {
        super.bindVisibility(view, pos, event, payLoad)
        // Becoming visible triggers a full adapter refresh, so items changed while off screen are
        // redrawn.
        visible = event.isVisible
        if (event.isVisible) {
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun bind(cardData: HiFiHomeCardData, position: Int) {
        if (isLoading()) {
            // Swaps the title and more-icon click listeners for no-ops so a report listener from
            // an earlier bind cannot fire while loading. The method returns before the position or
            // content list is updated.
            listOf(moreView, titleView).forEach { it.setOnClickListener { } }
            showLoading()
            return
        }
        _cardPosition = position + 1
        val buildResult = buildContentAndExtra(cardData, position)
        contentList = buildResult.second
        // Copied to a local because the mutable field cannot be smart-cast to non-null after the
        // check below.
        val contentList = buildResult.second
        if (contentList == null) {
            // A null result means loading failed; tell a server error apart from a missing network
            if (NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
                showErrorState {
                    bindCardData(cardData)
                }
            } else {
                showNoNetworkState {
                    bindCardData(cardData)
                }
            }
            return
        }
        if (contentList.isEmpty()) {
            showEmptyState {
                bindCardData(cardData)
            }
            return
        }
        setTitleText(buildResult.first.headerTitle)
        recyclerView.let {
            val adapter = HifiHomeContentPorAdapter(contentList, this)
            it.isNestedScrollingEnabled = false
            it.adapter = adapter
        }
        // Only card type 0 gets grid spacing, click reporting and a GridLayoutManager with
        // cardData.count columns. Other types keep whatever layout manager and listeners the view
        // already had.
        if (cardData.cardType == 0) {
            replaceItemDecoration(
                GridSpaceItemDecoration(
                    cardData.count,
                    cardData.rowSpacing,
                    DensityUtils.getDimenPixelSize(R.dimen.dp_7_2_5)
                )
            )
            listOf(moreView, titleView).forEach {
                it.setOnClickListener {
                    // The reported position is one-based, the same value stored in _cardPosition.
                    reportClick(position + 1, buildResult.first.reportJson)
                }
            }
            recyclerView.layoutManager =
                GridLayoutManager(recyclerView.context, cardData.count)
        }
        showContent()
    }

    override fun recycle() {
        contentList?.let {
            // With four or more items, the first four positions get a partial update carrying the
            // "onPlayerStateChangedCard" payload. With fewer than four items, or no content yet,
            // nothing is sent.
            if (it.size >= 4) {
                recyclerView.adapter?.notifyItemRangeChanged(
                    0,
                    4,
                    "onPlayerStateChangedCard"
                )
            }
        }
    }

    /**
     * Both view models come from a provider built on the application instance. Because
     * ViewModelProvider returns the stored instance for a class, every card shares the same one.
     */
    protected val hifiViewModel: HiFiViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(HiFiViewModel::class.java)

    protected val hifiViewModelAccessor: HiFiViewModel
        get() = hifiViewModel

    protected val playSongsViewModel: PlaySongsViewModel =
        ViewModelProvider(MusicApplication.getInstance(), PlaySongsViewModel.provideFactory()).get(
            PlaySongsViewModel::class.java
        )

    abstract fun reportClick(vararg args: Any?)

    abstract fun handleSongItemClick(itemView: VerticalSongListItem, data: HiFiHomeCardContentData, vararg args: Any?)

    abstract fun handleItemClick(itemView: View, contentData: HiFiHomeCardContentData, vararg args: Any?)

    /**
     * Does nothing by default, so retry clicks on the empty and failure states have no effect
     * unless a subclass overrides this.
     */
    open fun bindCardData(cardData: HiFiHomeCardData) = Unit

    abstract fun isLoading(): Boolean

    /**
     * first supplies the header title and report JSON. second is null on failure, which shows an
     * error or no-network state, and empty when there is nothing to show.
     */
    abstract fun buildContentAndExtra(cardData: HiFiHomeCardData, position: Int): Pair<HiFiHomeExtraData, ArrayList<HiFiHomeCardContentData>?>

    abstract fun bindSongItem(itemView: VerticalSongListItem, data: HiFiHomeCardContentData)
}
