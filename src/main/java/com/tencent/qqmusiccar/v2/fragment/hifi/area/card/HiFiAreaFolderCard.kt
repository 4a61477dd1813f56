/*
 * Shows a hi-fi area shelf as a card with a title and a grid of playlist covers. Tapping the card
 * opens the shelf's full folder list, and each cover either opens that playlist's detail page or
 * starts playing it. bindData stores the shelf info in itemView.tag so the click listener set in
 * init can read it. It then gives the first niche's cards to FolderListAdapter, up to 6 on wide
 * landscape (3 columns) or 4 otherwise (2 columns). refreshData only requests a partial rebind
 * with the play-status payload, so the covers are not reloaded.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area.card

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.common.layoutmanager.NpaGridLayoutManager
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.fragment.detail.FolderListTitleFragment
import com.tencent.qqmusiccar.v2.fragment.hifi.area.base.BaseHiFiAreaCard
import com.tencent.qqmusiccar.v2.fragment.hifi.area.base.HiFiAreaCardInfo
import com.tencent.qqmusiccar.v2.model.hifi.VCard
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.util.music.ExtraInfo

class HiFiAreaFolderCard(
    itemView: View,
    private val quality: Int
) : BaseHiFiAreaCard(itemView) {

    private val pageStateView = itemView.findViewById<PageStateView>(R.id.psv)
    private val titleView = itemView.findViewById<AppCompatTextView>(R.id.tv_title)
    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.list_item)
    /**
     * Created once per card and reused across binds; setData replaces its whole contents each
     * time.
     */
    private val adapter = FolderListAdapter(quality)

    companion object {
        fun layoutId(): Int {
            return UIResolutionHandle.resolveLayoutRes(R.layout.item_hifi_area_folder_card)
        }
    }

    init {
        itemView.setOnClickListener {
            // The tag is set only in bindData, so a tap before the first bind returns without
            // navigating.
            val data = itemView.tag as? HiFiAreaCardInfo
                ?: return@setOnClickListener
            val bundle = Bundle()
            bundle.putString("title", data.shelf.title)
            bundle.putInt("type", 2)
            val data2 = Bundle()
            data2.putInt("data_area_id", data.areaId)
            data2.putInt("data_shelf_id", data.shelf.id)
            data2.putInt("data_quality", quality)
            // The shelf ids and the quality go in a nested "data" bundle, apart from the title,
            // the type and the report arguments merged in below.
            bundle.putBundle("data", data2)
            val extraArgs: Bundle = UIArgs.withAll(
                null,
                data.shelf.tjReport,
                data.shelf.abt,
                data.shelf.trace,
                null
            )
            bundle.putAll(extraArgs)
            NavControllerProxy.navigate(
                FolderListTitleFragment::class.java,
                bundle
            )
        }
        // Keeps the inner grid out of nested scrolling with whatever list holds this card.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        // The column count must match the take() size in bindData: 3 columns by 2 rows gives 6
        // items, and 2 by 2 gives 4.
        recyclerView.layoutManager = NpaGridLayoutManager(
            itemView.context,
            if (UIResolutionHandle.isWideLand()) 3 else 2,
            RecyclerView.VERTICAL,
            false
        )
        recyclerView.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Offsets depend only on the adapter position, so they assume the fixed 3- or
                    // 2-column order set by the layout manager.
                    val position = parent.getChildAdapterPosition(view)
                    if (UIResolutionHandle.isWideLand()) {
                        val screenWidth = parent.resources.displayMetrics.widthPixels
                        val horizontalDividerSpacing =
                            view.context.resources.getDimensionPixelSize(R.dimen.dp_70)
                        val parentPadding =
                            view.context.resources.getDimensionPixelSize(R.dimen.dp_16)
                        // Example with screenWidth 1920, spacing 70 and padding 16: itemWidth =
                        // (1920 - 210) / 3 = 570.
                        val itemWidth = (screenWidth - horizontalDividerSpacing * 3) / 3
                        val column = position % 3
                        // Positions 0 to 2 form the first row and get a smaller top gap than the
                        // later rows.
                        if (position < 3) {
                            outRect.top =
                                view.context.resources.getDimensionPixelSize(R.dimen.dp_6_5)
                        } else {
                            outRect.top =
                                view.context.resources.getDimensionPixelSize(R.dimen.dp_10_5)
                        }
                        // Multiplies before dividing, so integer truncation happens once. With the
                        // numbers above, columns 0, 1 and 2 get left 16, 285 and 554 and right
                        // 554, 285 and 16. Left plus right always equals itemWidth.
                        outRect.left = column * (itemWidth - parentPadding - parentPadding) / 2 +
                                parentPadding
                        outRect.right = itemWidth - outRect.left
                    } else {
                        // In two-column mode the first row (positions 0 and 1) has no top gap, and
                        // only odd positions, the right column, get a left gap.
                        if (position >= 2) {
                            outRect.top =
                                itemView.resources.getDimensionPixelSize(R.dimen.dp_6_7_5)
                        }
                        if (position % 2 == 1) {
                            outRect.left =
                                itemView.resources.getDimensionPixelSize(R.dimen.dp_5)
                        }
                    }
                }
            }
        )
    }

    override fun bindData(position: Int, data: HiFiAreaCardInfo) {
        itemView.tag = data
        titleView.text = data.shelf.title
        // Only the first niche is used. When there is no niche or its card list is null, setData
        // is not called.
        val list = data.shelf.vNiche.firstOrNull()
        list?.vCard?.let {
            val size = if (UIResolutionHandle.isWideLand()) 6 else 4
            adapter.setData(it.take(size))
        }
    }

    /**
     * Rebinds only the play-status indicators. Titles and covers stay as they are.
     */
    override fun refreshData(position: Int, data: HiFiAreaCardInfo) {
        adapter.notifyPlayStatusChanged()
    }

    private class FolderListAdapter(private val quality: Int) :
        RecyclerView.Adapter<FolderViewHolder>() {

        private val items = ArrayList<VCard>()

        /**
         * Clears the list before the removal notice and fills it before the insertion notice, so
         * getItemCount agrees with each notice. With an old size of 0 the removal range is empty.
         */
        fun setData(data: List<VCard>) {
            val oldSize = items.size
            items.clear()
            notifyItemRangeRemoved(0, oldSize)
            items.addAll(data)
            notifyItemRangeInserted(0, items.size)
        }

        // 打开歌单详情页（DetailCommonSongListFragment）
        private fun View.openFolderDetail(card: VCard) {
            val bundle = Bundle()
            bundle.putString("type", "folder")
            bundle.putString("id", card.id)
            bundle.putInt("quality", quality)
            // Report, abt and trace data come from the card itself, not from the shelf as in the
            // outer card click.
            val extraArgs: Bundle = UIArgs.withAll(null, card.tjReport, card.abt, card.trace, null)
            bundle.putAll(extraArgs)
            NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, bundle)
        }

        private fun View.playFolder(card: VCard) {
            // The ViewModel is scoped to the application, so every card and holder gets the same
            // PlaySongsViewModel instance.
            val musicApp = MusicApplication.getInstance()
            val factory = PlaySongsViewModel.provideFactory()
            val playSongsViewModel =
                ViewModelProvider(musicApp, factory).get(PlaySongsViewModel::class.java)
            // A non-numeric card id becomes -1. The folder type 22 here must stay equal to the
            // playListType in updatePlayStatus so the indicator refers to the list being played.
            playSongsViewModel.playSongList(
                folderId = card.id.toLongOrNull() ?: -1L,
                folderType = 22,
                qualityParam = PlayQualityParam(quality),
                extraInfo = ExtraInfo()
                    .setFromPath(PlayFromHelper.getFromString())
                    .setAbt(card.abt)
                    .setTjReport(card.tjReport)
                    .setTrace(card.trace)
            )
        }

        /**
         * Passes the status icon with the same list type and id conversion as playFolder.
         */
        private fun updatePlayStatus(holder: FolderViewHolder, card: VCard) {
            ClickPlayHelper.handleClick(
                holder.playStatus,
                playListType = 22,
                playListID = card.id.toLongOrNull() ?: -1L
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
            return FolderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    UIResolutionHandle.resolveLayoutRes(R.layout.item_recommend_subfolder),
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
            // Guards against a position that is out of range for the current items.
            val card = items.getOrNull(position) ?: return
            holder.nameView.text = card.title
            GlideUtils.loadCoverWithPlayIcon(
                holder.ivCover,
                card.coverUrl,
                defaultRes = 0,
                startXRatio = holder.startRatio,
                halfRatio = holder.endRatio,
                bgView = holder.playBackgroundBlur
            )
            // Listeners are set again on every full bind because holders are recycled, and each
            // closure captures the card bound now. The cover opens the detail page, while the two
            // backgrounds and the status icon start playback.
            holder.ivCover.setOnClickListener { v -> v.openFolderDetail(card) }
            listOf(
                holder.playBackground,
                holder.playBackgroundBlur,
                holder.playStatus
            ).forEach { v -> v.setOnClickListener { it.playFolder(card) } }
            updatePlayStatus(holder, card)
        }

        override fun onBindViewHolder(
            holder: FolderViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // With no payload, super routes to the two-argument overload for a full bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
                return
            }
            // Only the play-status payload is handled. Any other non-empty payload leaves the
            // holder unchanged.
            if (payloads.contains("KEY_PLAY_STATUS_CHANGE")) {
                val card = items.getOrNull(position) ?: return
                updatePlayStatus(holder, card)
            }
        }

        override fun getItemCount() = items.size

        fun notifyPlayStatusChanged() {
            // Passes a payload so RecyclerView calls the three-argument onBindViewHolder instead
            // of doing a full rebind. With zero items the range is empty.
            notifyItemRangeChanged(0, itemCount, "KEY_PLAY_STATUS_CHANGE")
        }
    }

    /**
     * Holds the views of one playlist tile. The play-count text and icon are always hidden.
     */
    private class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: AppCompatImageView = itemView.findViewById(R.id.item_folder_cover)
        private val playCnt: AppCompatTextView = itemView.findViewById(R.id.item_folder_play_cnt)
        private val playCntIcon: AppCompatImageView =
            itemView.findViewById(R.id.item_folder_play_cnt_icon)
        val playBackgroundBlur: AppCompatImageView =
            itemView.findViewById(R.id.layout_play_background_blur)
        val playBackground: AppCompatImageView =
            itemView.findViewById(R.id.layout_play_background)
        val playStatus: AppCompatImageView = itemView.findViewById(R.id.layout_play_status)
        val nameView: AppCompatTextView = itemView.findViewById(R.id.item_folder_name)

        /**
         * Ratios handed to GlideUtils for placing the play icon. The subtraction is done in
         * integer pixels, and the division is done in float because the divisor is converted. With
         * 98, 32 and 8 px, startRatio = 58 / 98 ≈ 0.59.
         */
        val startRatio = (
                itemView.resources.getDimensionPixelSize(R.dimen.dp_49) -
                        itemView.resources.getDimensionPixelSize(R.dimen.dp_16) -
                        itemView.resources.getDimensionPixelSize(R.dimen.dp_3_7_5)
                ) / itemView.resources.getDimensionPixelSize(R.dimen.dp_49).toFloat()
        /**
         * With the same 98 and 32 px, endRatio = 32 / 98 ≈ 0.33.
         */
        val endRatio = itemView.resources.getDimensionPixelSize(R.dimen.dp_16)
            .toFloat() / itemView.resources.getDimensionPixelSize(R.dimen.dp_49)

        init {
            playCnt.visibility = View.GONE
            playCntIcon.visibility = View.GONE
        }
    }
}
