/*
 * Supplies one rank group as a tab: bindAt styles the tab label, and onBindContentViewHolder fills
 * the group's page with a nested RecyclerView. The group's ranks and padding entries are merged at
 * construction into items. A grid whose span count is half that list lays them out as two rows.
 * The nested adapter binds rank cards. A card click opens a detail page, and the action button
 * plays the rank through a shared PlaySongsViewModel. Play-state refreshes travel as the
 * "playStateChange" payload, from bindPayloads or a repeat bind, down to each holder's playItem.
 */
package com.tencent.qqmusiccar.v2.activity.rank

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.ext.formatCount
import com.tencent.qqmusiccar.v2.ext.setGone
import com.tencent.qqmusiccar.v2.ext.setInvisible
import com.tencent.qqmusiccar.v2.ext.setVisible
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.model.rank.RankGroup
import com.tencent.qqmusiccar.v2.model.rank.RankItem
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.view.IRankItem
import com.tencent.qqmusiccar.v2.view.TabNavItem
import com.tencent.qqmusiccar.v2.view.VerticalSongListItem
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo

class RankGroupItem(
    override val position: Int,
    val rankGroup: RankGroup
) : TabNavItem {

    /**
     * Display order for the nested grid: first-row entries, then second-row entries. The list is
     * also stored as the RecyclerView tag, so replacing it is what forces a full rebuild on the
     * next bind.
     */
    private var items: List<IRankItem> = listOf()

    init {
        buildDisplayItems()
    }

    /**
     * Fills items from rankGroup. With both lists non-empty, ranks are split into a left half
     * (rounded up) that opens row one and a right half that opens row two, and each row is topped
     * up with padding to firstRowCount. Example: 3 ranks and 3 padding give total 6, firstRowCount
     * 3, left 2 and right 1, so items becomes R0 R1 P0 then R2 P1 P2.
     */
    fun buildDisplayItems() {
        // 榜单和补位都不为空时，分两行交错排列
        if (rankGroup.paddingItems.isNotEmpty() && rankGroup.items.isNotEmpty()) {
            val rankItems = mutableListOf<IRankItem>()
            val totalCount = rankGroup.items.size + rankGroup.paddingItems.size
            val firstRowCount = totalCount / 2 + totalCount % 2 // 第一行塞满
            val leftItemCount = rankGroup.items.size / 2 + rankGroup.items.size % 2
            val rightItemCount = rankGroup.items.size - leftItemCount

            for (i in 0 until leftItemCount) {
                rankItems.add(rankGroup.items[i])
            }

            var paddingIndex = 0
            for (i in leftItemCount until firstRowCount) {
                rankItems.add(rankGroup.paddingItems[paddingIndex++])
            }

            for (i in 0 until rightItemCount) {
                rankItems.add(rankGroup.items[leftItemCount + i])
            }

            for (i in rightItemCount until firstRowCount) {
                rankItems.add(rankGroup.paddingItems[paddingIndex++])
            }
            items = rankItems
        } else {
            // When either list is empty, the two are simply concatenated with ranks first, and the
            // grid still wraps the result into two rows.
            val rankItems = mutableListOf<IRankItem>()
            rankItems.addAll(rankGroup.items)
            rankItems.addAll(rankGroup.paddingItems)
            items = rankItems
        }
    }

    /**
     * Forwards each payload to every child of the nested list, one notify call per payload.
     * Nothing happens before a full bind has created the adapter.
     */
    override fun bindPayloads(view: View, payloads: List<Any>) {
        val adapter = view.findViewById<RecyclerView>(R.id.rv_rank_list_rank_group_list).adapter ?: return
        payloads.forEach {
            adapter.notifyItemRangeChanged(0, adapter.itemCount, it)
        }
    }

    override fun onBindContentViewHolder(view: View) {
        val ivDivision = view.findViewById<ImageView>(R.id.iv_rank_list_division)
        // The first group has no divider above it. Other positions show the divider, so a recycled
        // view never keeps a hidden one.
        if (position == 0) {
            ivDivision.setGone()
        } else {
            ivDivision.setVisible()
        }
        val rvItem = view.findViewById<RecyclerView>(R.id.rv_rank_list_rank_group_list)

        // A view that already shows this group's items only has its play state refreshed. The
        // adapter is not rebuilt and exposure is not reported again.
        if (rvItem.adapter != null && rvItem.getTag(R.id.rv_rank_list_rank_group_list) === items) {
            rvItem.adapter?.notifyItemRangeChanged(0, rvItem.adapter?.itemCount ?: return, "playStateChange")
            return
        }

        // The span count is half the entries, rounded up, so the vertical grid wraps into two
        // rows: 6 entries give 3 spans, and 5 give 3 with a shorter second row. An empty list
        // falls back to 2, since GridLayoutManager rejects a span count below 1.
        val itemCount = items.size / 2 + items.size % 2
        rvItem.adapter = RankGroupListItemAdapter(items)
        // The list itself is the tag, and the identity check above compares against it.
        rvItem.setTag(R.id.rv_rank_list_rank_group_list, items)
        rvItem.layoutManager = RankGroupGridLayoutManager(
            view.context, if (itemCount > 0) itemCount else 2
        )
        // The decoration stays on the view through recycling, so it is added only once; adding it
        // on every rebind would stack the row gap.
        if (rvItem.itemDecorationCount == 0) {
            rvItem.addItemDecoration(RankGroupRowGapDecoration(view))
        }
        // This is reported only on full rebuilds, never on the play-state-only path above.
        ExposureStatistics.obtainByType(5010241)
            .addLong9(rankGroup.groupId)
            .submit()
    }

    override fun bindAt(view: View, index: Int) {
        val tvTitle = view.findViewById<TextView>(R.id.tv_rank_list_tab_name)
        val indicator = view.findViewById<View>(R.id.view_rank_list_tab_indicator)
        tvTitle.text = rankGroup.groupName
        // Only the tab whose position matches the selected index is bold and shows its indicator.
        // The other branch resets every property explicitly, because the same view may be rebound
        // for another index.
        if (position == index) {
            view.isSelected = true
            tvTitle.setTypeface(null, Typeface.BOLD)
            indicator.setVisible()
        } else {
            tvTitle.setTypeface(null, Typeface.NORMAL)
            view.isSelected = false
            indicator.setInvisible()
        }
    }

    /**
     * The tab label layout that bindAt fills.
     */
    override fun getLayoutResId(): Int =
        R.layout.item_rank_list_tab_item

    /**
     * The content page layout holding the nested list is returned as the view type, so every
     * group's page shares one type.
     */
    override fun getViewType(): Int =
        R.layout.item_rank_list_rank_group_item

    /**
     * Nested adapter over its own copy of the display list. getItemViewType returns layout ids,
     * which onCreateViewHolder inflates directly.
     */
    class RankGroupListItemAdapter(
        data: List<IRankItem>
    ) : RecyclerView.Adapter<RankGroupListItemAdapter.ItemViewHolder>() {

        private val items: MutableList<IRankItem> = mutableListOf()

        init {
            items.clear()
            items.addAll(data)
        }

        /**
         * Taken from the application's ViewModel store, so every adapter instance shares one
         * PlaySongsViewModel. It serves the action-button callback built in onCreateViewHolder.
         */
        private val viewModel: PlaySongsViewModel = ViewModelProvider(
            MusicApplication.getInstance(),
            PlaySongsViewModel.provideFactory()
        )[PlaySongsViewModel::class.java]

        companion object

        /**
         * Holder for one grid cell, rank or padding. callback receives a rank item when that
         * card's action button is pressed.
         */
        class ItemViewHolder(
            private val rootView: View,
            private val callback: (item: IRankItem) -> Unit
        ) : RecyclerView.ViewHolder(rootView) {
            /**
             * Title line count and cell height follow the full-screen preference, read here once
             * per holder, so a changed preference reaches only newly created holders. Outside full
             * screen the title gets two lines and the cell gets the max height; in full screen it
             * gets one line and the min height.
             */
            init {
                val title = rootView.findViewById<TextView>(R.id.tv_song_list_card_title)
                title?.let {
                    if (!TvPreferences.getInstance().isFullScreen) {
                        it.maxLines = 2
                        it.isSingleLine = false
                    } else {
                        it.maxLines = 1
                        it.isSingleLine = true
                    }
                }

                // Inflating with the RecyclerView as parent normally yields RecyclerView params.
                // The fallback takes its size from dimens, and its height is replaced just below
                // either way.
                val layoutParams = rootView.layoutParams as? RecyclerView.LayoutParams ?: RecyclerView.LayoutParams(
                    rootView.context.resources.getDimensionPixelSize(R.dimen.musichall_rank_group_item_cover_wh),
                    rootView.context.resources.getDimensionPixelSize(R.dimen.musichall_rank_group_item_max_height)
                )

                if (!TvPreferences.getInstance().isFullScreen) {
                    layoutParams.height = rootView.context.resources.getDimensionPixelSize(R.dimen.musichall_rank_group_item_max_height)
                } else {
                    layoutParams.height = rootView.context.resources.getDimensionPixelSize(R.dimen.musichall_rank_group_item_min_height)
                }

                rootView.layoutParams = layoutParams
            }

            companion object {
                private fun openRankDetail(
                    item: RankItem,
                    view: View
                ) {
                    // Card clicks report the same event type as the action button, told apart by
                    // addInt6: 2 here and 1 for the action button.
                    ClickStatistics.obtainByType(1011546)
                        .addResIdLong(item.getId().toLong())
                        .addInt6(2)
                        .addExtArgs(ExtArgsStack.asArgs(item.getReportInfo()))
                        .submit()
                    // Detail page arguments are type "rank", the id as a string and the item's
                    // report info as ext args.
                    val bundle = Bundle()
                    bundle.putString("type", "rank")
                    bundle.putString("id", item.getId().toString())
                    val tjReport = UIArgs.withExtArgs(null, ExtArgsStack.asArgs(item.getReportInfo()))
                    bundle.putAll(tjReport)
                    NavControllerProxy.navigateTo(DetailCommonSongListFragment::class.java, bundle)
                }

                private fun onActionButtonClicked(item: RankItem, holder: ItemViewHolder, view: View) {
                    ClickStatistics.obtainByType(1011546)
                        .addExtArgs(ExtArgsStack.asArgs(item.getReportInfo()))
                        .addResIdLong(item.getId().toLong())
                        .addInt6(1)
                        .submit()
                    // callback is the lambda from onCreateViewHolder, which starts playing the
                    // rank list.
                    holder.callback.invoke(item)
                }
            }

            /**
             * Binds a rank card. An exposure event is submitted on every call, so each full
             * rebuild of the nested list reports every card again.
             */
            fun bindSongItem(item: RankItem) {
                ExposureStatistics.obtainByType(5010244)
                    .addResId(item.getId().toLong()).addExtArgs(ExtArgsStack.asArgs(item.getReportInfo()))
                    .submit()
                val listItem = rootView.findViewById<VerticalSongListItem>(R.id.item)
                // Tags the card with the rank id under R.id.item.
                listItem.setTag(R.id.item, item.getId())
                listItem.setTitle(item.getName())
                listItem.setCover(item.getBannerPicUrl())
                listItem.setInfoText(item.getListenNum().formatCount)
                listItem.setOnCardClickListener { openRankDetail(item, it) }
                listItem.setOnActionButtonClickListener { onActionButtonClicked(item, this@ItemViewHolder, it) }
                // The label is cut at the first "榜". Names without that character use the full
                // name as their description.
                val nameLength = item.getName().indexOf("榜")
                // Example: a name whose third character is its first 榜 gives index 2, so only the
                // first two characters remain.
                if (nameLength > -1) {
                    listItem.findViewById<View>(R.id.iv_song_list_card_cover)?.contentDescription = item.getName().substring(0, nameLength)
                } else {
                    listItem.findViewById<View>(R.id.iv_song_list_card_cover)?.contentDescription = item.getName()
                }
                // Ends with the same play-state step that the payload path repeats.
                playItem(item)
            }

            /**
             * Only itemType 1 entries that really are RankItem get bound. Padding and other types
             * keep the inflated layout unchanged.
             */
            fun bindItem(item: IRankItem) {
                when (item.itemType()) {
                    1 -> bindSongItem(item as? RankItem ?: return)
                    else -> {}
                }
            }

            /**
             * Passes the card view, the value 6 and the rank id to ClickPlayHelper. Non-rank
             * entries and cells without the card view are skipped.
             */
            fun playItem(item: IRankItem) {
                if (item.itemType() == 1) {
                    (item as? RankItem ?: return).let {
                        val rvItem = rootView.findViewById<VerticalSongListItem>(R.id.item) ?: return
                        ClickPlayHelper.handleClick(rvItem, 6, it.getId().toLong())
                    }
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ItemViewHolder {
            // viewType is already a layout id from getItemViewType.
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return ItemViewHolder(view) {
                // Only RankItem entries start playback, carrying the current from path and the
                // item's report info.
                when (it) {
                    is RankItem -> viewModel.playRankList(
                        it.getId().toLong(),
                        ExtraInfo().setFromPath(PlayFromHelper.getFromString()).appendArgsStack(
                            ExtArgsStack.asArgs(it.getReportInfo())
                        )
                    )
                    else -> {}
                }
            }
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindItem(items[position])
        }

        override fun onBindViewHolder(
            holder: ItemViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // An empty payload list falls through to the base class, which calls the full
            // two-argument bind. A non-empty list without "playStateChange" changes nothing, so
            // the cell keeps its earlier content.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else if (payloads.contains("playStateChange")) {
                holder.playItem(items[position])
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * itemType 2 gets the padding layout, and every other type gets the card layout.
         */
        override fun getItemViewType(position: Int): Int {
            return when (items[position].itemType()) {
                2 -> R.layout.layout_rank_padding_item
                else -> R.layout.item_rank_list_rank_group_sub_item
            }
        }
    }
}
