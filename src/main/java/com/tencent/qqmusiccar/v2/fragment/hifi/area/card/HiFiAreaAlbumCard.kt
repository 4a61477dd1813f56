/*
 * Shows a HiFi shelf as a titled card holding a small grid of albums, each of which can open its
 * song list or start playing. The outer holder stores the bound HiFiAreaCardInfo in itemView.tag,
 * so the card's click handler can rebuild navigation arguments for the full album list. An inner
 * AlbumListAdapter keeps its own list of VCard entries, capped at six on wide landscape and four
 * otherwise, and binds them into AlbumViewHolder rows. Play-state refreshes pass from refreshData
 * into a payload-only rebind that updates just the play-status icons.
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
import com.tencent.qqmusiccar.v2.fragment.detail.AlbumListTitleFragment
import com.tencent.qqmusiccar.v2.fragment.hifi.area.base.BaseHiFiAreaCard
import com.tencent.qqmusiccar.v2.fragment.hifi.area.base.HiFiAreaCardInfo
import com.tencent.qqmusiccar.v2.model.hifi.VCard
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccar.v2.utils.SongInfoUtilsForShow
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.util.music.ExtraInfo

class HiFiAreaAlbumCard(
    itemView: View,
    private val quality: Int
): BaseHiFiAreaCard(itemView) {

    companion object {
        fun getLayoutId() = UIResolutionHandle.resolveLayoutRes(R.layout.item_hifi_area_folder_card)
        private fun onCardClick(
            itemView: View,
            card: HiFiAreaAlbumCard,
            view: View
        ) {
            // The tag is set in bindData, so a click before any bind, or with a tag of another
            // type, does nothing.
            val areaCardInfo = (itemView.tag as? HiFiAreaCardInfo) ?: return
            val bundle = Bundle()
            bundle.putString("title", areaCardInfo.shelf.title)
            bundle.putInt("type", 1)

            val data = Bundle()
            data.putInt("data_area_id", areaCardInfo.areaId)
            data.putInt("data_shelf_id", areaCardInfo.shelf.id)
            data.putInt("data_quality", card.quality)
            // Area id, shelf id and quality travel in a nested bundle under the key data, separate
            // from the top-level title and type.
            bundle.putBundle("data", data)

            // add ext params
            val abt = areaCardInfo.shelf.abt
            // The shelf's report, abt and trace values are merged flat into the top-level
            // arguments.
            bundle.putAll(UIArgs.withAll(null, areaCardInfo.shelf.tjReport, abt, areaCardInfo.shelf.trace, null))

            NavControllerProxy.navigate(AlbumListTitleFragment::class.java, bundle)
        }
    }

    private val pageStateView: PageStateView = itemView.findViewById(R.id.psv)
    private val titleView: AppCompatTextView = itemView.findViewById(R.id.tv_title)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.list_item)

    /**
     * Created once per holder and reused across binds; bindData only replaces its contents.
     */
    private val albumAdapter: AlbumListAdapter = AlbumListAdapter(quality)

    init {
        itemView.setOnClickListener {
            onCardClick(itemView, this, it)
        }

        // Keeps the inner grid out of nested scrolling with the outer list.
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.adapter = albumAdapter
        // Three columns on wide landscape and two otherwise, matching the column math in the
        // decoration below and the 6 or 4 item cap in bindData, so both layouts show two rows.
        recyclerView.layoutManager = NpaGridLayoutManager(
            itemView.context,
            if (UIResolutionHandle.isWideLand()) 3 else 2,
            RecyclerView.VERTICAL,
            false
        )
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)

                if (UIResolutionHandle.isWideLand()) {
                    val displayWidth = parent.resources.displayMetrics.widthPixels
                    val itemMarginEnd = view.context.resources.getDimensionPixelSize(R.dimen.dp_70)
                    val itemAvailableMargin = view.context.resources.getDimensionPixelSize(R.dimen.dp_16)
                    // The share of the screen width for one column after three end margins are
                    // removed; it is the base for the offsets below.
                    val itemWidth = ((displayWidth - itemMarginEnd * 3) / 3)

                    val column = position % 3

                    // Positions 0 to 2 form the first row and get the smaller top gap; every later
                    // row gets the larger one.
                    if (position < 3) {
                        outRect.top = view.context.resources.getDimensionPixelSize(R.dimen.dp_6_5)
                    } else {
                        outRect.top = view.context.resources.getDimensionPixelSize(R.dimen.dp_10_5)
                    }

                    // spread the three columns evenly across the item width
                    outRect.left = itemAvailableMargin + (itemWidth - 2 * itemAvailableMargin) * column / 2
                    // Worked example with itemWidth 300 and margin 16: column 0 gets left 16 and
                    // right 284, column 1 gets left 150 and right 150, and column 2 gets left 284
                    // and right 16.
                    outRect.right = itemWidth - outRect.left
                } else {
                    // In two columns, positions 0 and 1 are the first row with no top gap, and odd
                    // positions are the right column, which gets a left gap.
                    if (position >= 2) {
                        outRect.top = itemView.resources.getDimensionPixelSize(R.dimen.dp_6_7_5)
                    }
                    if (position % 2 == 1) {
                        outRect.left = itemView.resources.getDimensionPixelSize(R.dimen.dp_5)
                    }
                }
            }
        })
    }

    override fun bindData(
        position: Int,
        data: HiFiAreaCardInfo
    ) {
        // Read back by onCardClick when the whole card is tapped.
        itemView.tag = data
        titleView.text = data.shelf.title
        // Only the first niche's cards are shown. When there is no first niche, the inner adapter
        // keeps the cards from its previous bind.
        data.shelf.vNiche.firstOrNull()?.vCard?.let {
            albumAdapter.setCards(it.take(if (UIResolutionHandle.isWideLand()) 6 else 4))
        }
    }

    override fun refreshData(position: Int, data: HiFiAreaCardInfo) {
        // Ignores position and data; only the play icons of albums already held by the inner
        // adapter are updated.
        albumAdapter.notifyPlayStatusChanged()
    }

    private class AlbumListAdapter(
        private val quality: Int
    ): RecyclerView.Adapter<AlbumViewHolder>() {

        /**
         * Owned and mutated only by setCards; positions index straight into it.
         */
        private val cards = mutableListOf<VCard>()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): AlbumViewHolder {
            return AlbumViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    UIResolutionHandle.resolveLayoutRes(R.layout.item_recommend_subalbum),
                    parent,
                    false
                )
            )
        }

        override fun getItemCount() = cards.size

        override fun onBindViewHolder(
            holder: AlbumViewHolder,
            position: Int
        ) {
            // Out-of-range positions leave the holder as it was.
            val card = cards.getOrNull(position) ?: return
            // A dolby flag of 1 builds the title with the dolby drawable, sized by the rect below;
            // any other value shows the plain title.
            if (card.miscellany.dolby == 1) {
                val dolbyIconBound = Rect(
                    0, 0,
                    holder.itemView.resources.getDimensionPixelSize(R.dimen.dp_7_7_5),
                    holder.itemView.resources.getDimensionPixelSize(R.dimen.dp_5_5)
                )
                holder.nameView.text = SongInfoUtilsForShow.buildTitleWithIcon(
                    holder.itemView.context,
                    card.title,
                    R.drawable.icon_song_info_item_dolby,
                    dolbyIconBound
                )
            } else {
                holder.nameView.text = card.title
            }
            holder.artistView.text = card.subtitle
            GlideUtils.loadCoverWithPlayIcon(
                holder.coverView,
                card.coverUrl,
                0,
                holder.insetRatio,
                holder.radiusRatio,
                holder.blurBackgroundView
            )

            // Listeners are set again on every full bind so they capture this position's card, not
            // one from an earlier use of a recycled holder.
            holder.coverView.setOnClickListener {
                onAlbumClick(card, this, it)
            }

            // Taps on the play overlay views start playback instead of opening the album.
            listOf(holder.backgroundView, holder.blurBackgroundView, holder.playStatusView).forEach {
                it.setOnClickListener {
                    onPlayClick(card, this, it)
                }
            }

            updatePlayStatus(holder, card)
        }

        override fun onBindViewHolder(
            holder: AlbumViewHolder,
            position: Int,
            payloads: MutableList<Any?>
        ) {
            if (payloads.isEmpty()) {
                // With no payload, the base overload falls through to the two-argument full bind
                // above.
                super.onBindViewHolder(holder, position, payloads)
                return
            }
            // Payload binds refresh only the play icon; text, cover and listeners stay from the
            // last full bind.
            if (payloads.contains("KEY_PLAY_STATUS_CHANGE")) {
                val card = cards.getOrNull(position) ?: return
                updatePlayStatus(holder, card)
            }
        }

        private fun updatePlayStatus(
            holder: AlbumViewHolder,
            card: VCard
        ) {
            // A non-numeric album id is passed as -1.
            ClickPlayHelper.handleClick(holder.playStatusView, 11, card.id.toLongOrNull() ?: -1L)
        }

        fun setCards(data: List<VCard>) {
            // The old count is captured before clearing, and removal is notified before insertion,
            // so each notification matches the list at that step. For example, going from 4 to 6
            // cards removes range 0–4, then inserts range 0–6.
            val removed = cards.count()
            cards.clear()
            notifyItemRangeRemoved(0, removed)

            cards.addAll(data)
            notifyItemRangeInserted(0, cards.count())
        }

        fun notifyPlayStatusChanged() {
            // A single range notification with a payload covers every item and routes each to the
            // payload bind.
            notifyItemRangeChanged(0, itemCount, "KEY_PLAY_STATUS_CHANGE")
        }

        private companion object {
            private fun onAlbumClick(
                vCard: VCard,
                adapter: AlbumListAdapter,
                view: View
            ) {
                val data = Bundle()
                // Opens the album's song list detail page with the adapter's quality and with the
                // toast flag off.
                data.putString("type", "album")
                data.putString("id", vCard.id)
                data.putInt("quality", adapter.quality)
                data.putBoolean("toast", false)
                val abt = vCard.abt
                val trace = vCard.trace
                data.putAll(UIArgs.withAll(null, vCard.tjReport, abt, trace, null))
                NavControllerProxy.navigate(
                    DetailCommonSongListFragment::class.java,
                    data
                )
            }

            private fun onPlayClick(
                vCard: VCard,
                adapter: AlbumListAdapter,
                view: View
            ) {
                // Gets PlaySongsViewModel from the application as owner, so the play request is
                // not tied to any fragment's lifecycle.
                ViewModelProvider(
                    MusicApplication.getInstance(),
                    PlaySongsViewModel.provideFactory()
                ).get(PlaySongsViewModel::class.java).playAlbum(
                    albumId = vCard.id.toLongOrNull() ?: -1L,
                    playQualityParam = PlayQualityParam(
                        adapter.quality,
                        true
                    ),
                    extraInfo = ExtraInfo()
                        .setFromPath(PlayFromHelper.getFromString())
                        .setAbt(vCard.abt)
                        .setTjReport(vCard.tjReport)
                        .setTrace(vCard.trace)
                )
            }
        }
    }

    /**
     * Holds the views of one album tile; some play-count views are looked up only to be hidden.
     */
    private class AlbumViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val coverView: AppCompatImageView = itemView.findViewById(R.id.item_folder_cover)
        private val playCountView: AppCompatTextView = itemView.findViewById(R.id.item_folder_play_cnt)
        private val playCountIconView: AppCompatImageView = itemView.findViewById(R.id.item_folder_play_cnt_icon)

        val blurBackgroundView: AppCompatImageView = itemView.findViewById(R.id.layout_play_background_blur)
        val backgroundView: AppCompatImageView = itemView.findViewById(R.id.layout_play_background)
        val playStatusView: AppCompatImageView = itemView.findViewById(R.id.layout_play_status)

        val nameView: AppCompatTextView = itemView.findViewById(R.id.item_folder_name)
        val artistView: AppCompatTextView = itemView.findViewById(R.id.item_folder_artist)

        init {
            // The play-count text and icon are always hidden in this card.
            playCountView.visibility = View.GONE
            playCountIconView.visibility = View.GONE
            nameView.maxLines = 1
            artistView.maxLines = 1
        }

        /**
         * Cover inset as a fraction of the dp_49 size, passed to GlideUtils with the cover. For
         * example, 98, 32 and 8 px give 58/98, about 0.59. The numerator is converted to float
         * first so the division does not truncate to 0.
         */
        val insetRatio =
            (itemView.resources.getDimensionPixelSize(R.dimen.dp_49) -
                    itemView.resources.getDimensionPixelSize(R.dimen.dp_16) -
                    itemView.resources.getDimensionPixelSize(R.dimen.dp_3_7_5))
                .toFloat() / itemView.resources.getDimensionPixelSize(R.dimen.dp_49)

        /**
         * Corner radius as a fraction of the dp_49 size; for example, 32/98 is about 0.33, again
         * computed in float.
         */
        val radiusRatio =
            itemView.resources.getDimensionPixelSize(R.dimen.dp_16)
                .toFloat() / itemView.resources.getDimensionPixelSize(R.dimen.dp_49)
    }
}
