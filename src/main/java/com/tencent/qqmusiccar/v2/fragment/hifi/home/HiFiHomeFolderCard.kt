/*
 * An abstract RecyclerView holder for a HiFi home card that shows a title with a grid of content
 * items, or a placeholder state in their place. bind asks the subclass for data through
 * loadContentData and then chooses loading, network-error, error, empty or content display. In the
 * content case it builds a HifiHomeContentAdapter that is given this holder, and for cardType 0 it
 * also sets the grid layout, spacing and header clicks. The show*State methods hide the same four
 * views and hand the card over to pageStateView. Visibility events and recycle push refreshes into
 * whichever adapter is current.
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

/**
 * 卡片基类
 */
abstract class HiFiHomeFolderCard(itemView: View) : HiFiHomeViewHolder(itemView) {
    private val pageStateView: PageStateView = itemView.findViewById(R.id.psv)
    private val titleView: AppCompatTextView = itemView.findViewById(R.id.tv_title)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.content)
    private val playActionView: AppCompatImageView = itemView.findViewById(R.id.iv_play_action)
    private val moreView: AppCompatImageView = itemView.findViewById(R.id.iv_more)
    private val spaceView: View = itemView.findViewById(R.id.space)
    /**
     * Last list returned by loadContentData; it is null when loading failed, and recycle reads it.
     */
    private var contentList: List<HiFiHomeCardContentData>? = null
    /**
     * Stored one-based: a bind at adapter position 0 stores 1. It stays -1 until the first bind
     * that is not in the loading state.
     */
    var cardPosition: Int = -1
        private set
    protected val hiFiViewModel: HiFiViewModel
    protected val playSongsViewModel: PlaySongsViewModel
    var isVisible = false
        private set

    /**
     * Both ViewModels use the application instance as their owner, so every card gets the instance
     * held by that one store rather than a per-holder copy.
     */
    init {
        hiFiViewModel = ViewModelProvider(MusicApplication.getInstance()).get(
            HiFiViewModel::class.java
        )
        playSongsViewModel = ViewModelProvider(
            MusicApplication.getInstance(),
            PlaySongsViewModel.provideFactory()
        ).get(PlaySongsViewModel::class.java)
    }

    /**
     * 加载内容数据
     * @param data 卡片数据
     * @param position 位置
     * @return first 卡片额外信息，HiFiHomeExtraData
     *         second 卡片内容数据，HiFiHomeCardContentData的列表
     */
    abstract fun loadContentData(
        data: HiFiHomeCardData, position: Int
    ): Pair<HiFiHomeExtraData, ArrayList<HiFiHomeCardContentData>?>

    /**
     * 点击卡片内容
     *
     * @param view 卡片内容视图
     * @param data 卡片内容数据
     */
    abstract fun onContentClick(
        view: View, data: HiFiHomeCardContentData, vararg args: Any?
    )

    /**
     * Retry hook passed to the empty, error and network-error states; with this default, tapping
     * those states does nothing.
     */
    open fun reloadCard(data: HiFiHomeCardData) {}

    /**
     * 卡片内容视图绑定数据
     *
     * @param container 数据容器
     * @param data 卡片内容数据
     */
    abstract fun bindSongItem(
        container: VerticalSongListItem,
        data: HiFiHomeCardContentData
    )

    /**
     * 点击卡片内容
     *
     * @param container 卡片内容视图
     * @param data 卡片内容数据
     */
    abstract fun onSongItemClick(
        container: VerticalSongListItem,
        data: HiFiHomeCardContentData,
        vararg args: Any?
    )

    abstract fun reportExposure(vararg args: Any?)

    abstract fun isLoading(): Boolean

    override fun recycle() {
        // Needs at least four items; a null list or one of 0–3 items returns. With 6 items,
        // positions 0–3 are refreshed with the "onPlayerStateChangedCard" payload so the adapter
        // can do a partial rebind.
        if (contentList?.size?.let { it >= 4 } != true) {
            return
        }
        recyclerView.adapter?.notifyItemRangeChanged(0, 4, "onPlayerStateChangedCard")
    }

    protected fun setTitle(
        titleStr: String
    ) {
        titleView.text = titleStr
    }

    protected fun showContent() {
        // playActionView is not touched here; only the cardType 0 branch of bind sets it.
        listOf(recyclerView, moreView, spaceView, titleView).forEach {
            it.setVisible()
        }
        listOf(pageStateView).forEach {
            it.setGone()
        }
    }

    protected fun showEmptyState(
        callback: () -> Unit
    ) {
        listOf(recyclerView, moreView, spaceView, titleView).forEach {
            it.setGone()
        }
        // The click listener goes on the view that showEmpty returns, and each call replaces the
        // previous retry callback.
        pageStateView.showEmpty().setOnClickListener { callback() }
    }

    protected fun showLoadingState() {
        listOf(recyclerView, moreView, spaceView, titleView).forEach {
            it.setGone()
        }
        // The loading state gets no retry listener.
        pageStateView.showLoading()
    }

    protected fun showErrorState(callback: () -> Unit) {
        listOf(recyclerView, moreView, spaceView, titleView).forEach {
            it.setGone()
        }
        pageStateView.showLoadFailed().setOnClickListener { callback() }
    }

    protected fun showNetworkErrorState(callback: () -> Unit) {
        listOf(recyclerView, moreView, spaceView, titleView).forEach {
            it.setGone()
        }
        pageStateView.showNetworkError().setOnClickListener { callback() }
    }

    override fun bindVisibility(
        view: View,
        adapterPosition: Int,
        event: VisibilityEvent,
        data: Any?
    ) {
        super.bindVisibility(view, adapterPosition, event, data)
        // The flag is recorded before the early return, so it also drops back to false when the
        // card is hidden.
        isVisible = event.isVisible
        if (event.isVisible.not()) return
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun bind(cardData: HiFiHomeCardData, cardPosition: Int) {
        // While loading, the header views get empty click listeners, which overwrite any
        // onMoreClick handlers from an earlier bind. cardPosition and contentList keep their
        // previous values.
        if (isLoading()) {
            listOf(moreView, spaceView, titleView).forEach {
                it.setOnClickListener {}
            }
            showLoadingState()
            return
        }
        this.cardPosition = cardPosition + 1
        val contentData = loadContentData(cardData, cardPosition)
        contentList = contentData.second
        val contentItems = contentData.second
        // A null list is split by connectivity into a network error or a general error; an empty
        // list shows the empty state; anything else shows the content.
        when {
            contentItems == null -> {
                if (!NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
                    showNetworkErrorState {
                        reloadCard(cardData)
                    }
                } else {
                    showErrorState {
                        reloadCard(cardData)
                    }
                }
            }

            contentItems.isEmpty() -> {
                showEmptyState {
                    reloadCard(cardData)
                }
            }

            else -> {
                setTitle(contentData.first.headerTitle)
                val curAdapter =
                    HifiHomeContentAdapter(contentItems, this@HiFiHomeFolderCard)
                // A new adapter is created on every successful bind and replaces the old one.
                recyclerView.adapter = curAdapter
                // Only cardType 0 hides the play button and sets the decoration, header clicks and
                // layout manager; other types keep whatever an earlier bind left on this recycled
                // holder.
                if (cardData.cardType == 0) {
                    playActionView.visibility = View.GONE
                    spaceView.visibility = View.VISIBLE
                    replaceItemDecoration(
                        GridSpaceItemDecoration(
                            cardData.count,
                            cardData.rowSpacing,
                            DensityUtils.getDimenPixelSize(R.dimen.hifi_fragment_card_card_content_column_gap),
                            DensityUtils.getDimenPixelSize(R.dimen.hifi_fragment_card_first_item_top_parent),
                        )
                    )
                    listOf(moreView, spaceView, titleView).forEach {
                        it.setOnClickListener {
                            // Inside this lambda cardPosition is the zero-based parameter, not the
                            // property. onMoreClick adds 1, so position 2 reports as 3, which
                            // matches the stored property.
                            onMoreClick(this, cardPosition, contentData, it)
                        }
                    }
                    // The span count comes from cardData.count, the same value given to the
                    // decoration as its first argument.
                    recyclerView.layoutManager = GridLayoutManager(recyclerView.context, cardData.count)
                }
                showContent()
            }
        }
    }

    /**
     * Reports the click through the subclass with the one-based card position and the card's
     * reportJson.
     */
    private fun onMoreClick(holder: HiFiHomeFolderCard, i: Int, contentData: Pair<HiFiHomeExtraData, ArrayList<HiFiHomeCardContentData>?>, it: View) {
        holder.reportExposure(i + 1, contentData.first.reportJson)
    }

    /**
     * All existing decorations are removed from index 0 until none remain, then the new one is
     * inserted at index 0, so rebinding a recycled holder does not stack spacing. Any exception is
     * logged and swallowed, which can leave the list without a decoration.
     */
    private fun replaceItemDecoration(decoration: RecyclerView.ItemDecoration) {
        try {
            if (recyclerView.itemDecorationCount != 0) {
                while (recyclerView.itemDecorationCount > 0) {
                    recyclerView.removeItemDecorationAt(0)
                }
            }
            recyclerView.addItemDecoration(decoration, 0)
        } catch (exception: Exception) {
            MLog.e(
                "HiFiHomeFolderCard",
                "addItemDecoration error e = ${exception.message}"
            )
        }
    }

    companion object {
        fun getLayoutRes() = R.layout.item_home_block
    }

}
