/*
 * Shows a vertical list of long-radio shelf cards, each holding its own nested RecyclerView of
 * content items. Cards live in an AsyncListDiffer: submitList diffs on a background thread, and
 * every read goes through getCurrentCards. A full bind picks a layout manager and a single item
 * decoration for the card's style, wires play or scheme clicks, and logs an exposure event.
 * Playback changes arrive as string payloads from notifyPlayingItemsChanged and
 * notifyTrackItemsChanged. The partial bind then forwards them to the nested adapter or redraws
 * the play icon, and play requests go to PlaySongsViewModel with song type 105.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.mobileqq.webviewplugin.ExtArgs
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.ext.setRoundRectRipple
import com.tencent.qqmusiccar.v2.fragment.GridSpaceItemDecoration
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCardContentData
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCardData
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioDataConstants
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.activity.WebViewJump
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

class LongRadioChannelAdapter() : RecyclerView.Adapter<LongRadioChannelAdapter.LongRadioChannelViewHolder>() {
    /**
     * Both view models are fetched with the application instance as the ViewModelStoreOwner, so
     * they outlive any screen that hosts this adapter.
     */
    private val playSongsViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        PlaySongsViewModel.provideFactory()
    )[PlaySongsViewModel::class.java]
    private val playerStateViewModel = ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]

    private val mItemCallback = object : DiffUtil.ItemCallback<LongRadioCardData>() {
        // A card keeps its identity only while both id and channelId match, so the same id under
        // another channel is treated as a removal plus an insertion.
        override fun areItemsTheSame(prev: LongRadioCardData, curr: LongRadioCardData): Boolean =
            prev.id == curr.id && prev.channelId == curr.channelId

        override fun areContentsTheSame(prev: LongRadioCardData, curr: LongRadioCardData): Boolean {
            // The size check matters because zip stops at the shorter list; without it a card that
            // only gained trailing items would compare as unchanged.
            if (prev == curr && prev.cardContentData.size == curr.cardContentData.size) {
                return prev.cardContentData.zip(curr.cardContentData).all { (a, b) -> a == b }
            }
            return false
        }
    }
    /**
     * The differ posts its computed insert, remove, move and change events straight to this
     * adapter.
     */
    private val differ: AsyncListDiffer<LongRadioCardData> = AsyncListDiffer(this, mItemCallback)

    private fun getCurrentCards(): List<LongRadioCardData> = differ.currentList

    /**
     * The new list replaces the shown one once the diff finishes; submitting the same list
     * instance again produces no update.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<LongRadioCardData>) {
        differ.submitList(list)
    }

    override fun getItemCount(): Int = getCurrentCards().size

    fun getCards(): List<LongRadioCardData> = getCurrentCards()

    inner class LongRadioChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        val content: RecyclerView = itemView.findViewById(R.id.content)
        val playAction: AppCompatImageView = itemView.findViewById(R.id.iv_play_action)
        val more: AppCompatImageView = itemView.findViewById(R.id.iv_more)
        val space: View = itemView.findViewById(R.id.space)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LongRadioChannelViewHolder {
        return LongRadioChannelViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_long_radio,
                parent,
                false
            )
        )
    }

    private fun onCardBound(holder: LongRadioChannelViewHolder, data: LongRadioCardData) {
    }

    override fun onBindViewHolder(
        holder: LongRadioChannelViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        // Only the first payload is examined. An empty payload list or an unknown payload falls
        // back to a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            when (payloads[0]) {
                "updatePlayState" -> {
                    getCurrentCards()[position].cardContentData.forEachIndexed { index, data ->
                        holder.content.post {
                            notifyPlayStateChanged(
                                holder,
                                index
                            )
                        }
                    }
                }

                "updatePlaySongInfo" -> {
                    // A song change only needs the header play/pause icon redrawn, not the nested
                    // items.
                    updatePlayIcon(position, holder)
                }

                "updateProgressInfo" -> {
                    getCurrentCards()[position].cardContentData.forEachIndexed { index, data ->
                        holder.content.post {
                            notifyProgressChanged(
                                holder,
                                index
                            )
                        }
                    }
                }

                else -> {
                    onBindViewHolder(holder, position)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: LongRadioChannelViewHolder, position: Int) {
        val data = getCurrentCards()[position]
        // A fresh nested adapter is created on every full bind; setupLayoutManager uses this
        // identity to spot holders that were rebound in the meantime.
        val adapter = LongRadioContentAdapter(data.cardContentData)
        holder.content.adapter = adapter
        holder.title.text = data.title
        holder.space.visibility = View.GONE
        // Holders are recycled, so listeners and clickability left over from a previous card are
        // cleared before the style-specific branch wires its own.
        for (view in listOf(holder.more, holder.space, holder.title)) {
            view.setOnClickListener(null)
            view.isClickable = false
        }
        // Track cards expose a play button that plays the whole card with song index -1, and an
        // item click that plays from the tapped index.
        if (data.type == LongRadioDataConstants.ShelfStyle.ShelfStyleTrack4x1.style) {
            holder.title.visibility = View.VISIBLE
            holder.playAction.visibility = View.VISIBLE
            holder.more.visibility = View.GONE
            setupLayoutManager(holder, data)
            holder.playAction.setIconScaleEffect()
            holder.playAction.setOnClickListener {
                // bindingAdapterPosition follows later moves of this card; when the holder is
                // detached it is NO_POSITION, and the position captured at bind time is used
                // instead.
                val pos = holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                    ?: position
                dispatchPlaySongs(this, pos, -1, data.id)
            }
            adapter.setOnItemClickListener { index ->
                val pos = holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                    ?: position
                dispatchPlaySongs(this, pos, index, data.id)
            }
        } else if (data.type == LongRadioDataConstants.ShelfStyle.ShelfStyleEditorRecommend.style) {
            // Editor-recommend cards show only their content, with no header, play button or more
            // button.
            holder.title.visibility = View.GONE
            holder.more.visibility = View.GONE
            holder.playAction.visibility = View.GONE
            setupLayoutManager(holder, data)
        } else {
            holder.title.visibility = View.VISIBLE
            holder.playAction.visibility = View.GONE
            // Other styles become tappable only when a scheme exists; then the title, spacer and
            // more button all open that scheme.
            holder.more.visibility = if (data.scheme.isNotEmpty()) View.VISIBLE else View.GONE
            if (data.scheme.isNotEmpty()) {
                for (view in listOf(
                    holder.more,
                    holder.space,
                    holder.title
                )) {
                    view.setRoundRectRipple()
                    view.setOnClickListener { onCardClick(this, data, position, it) }
                }
            }
            setupLayoutManager(holder, data)
        }
        onCardBound(holder, data)
        updatePlayIcon(position, holder)
        // This fires on every full bind, including rebinds after scrolling or an unknown payload.
        // A missing or non-numeric channelId is reported as -1.
        ExposureStatistics.obtainByType(5009859)
            .addCarInfo(data.tjCar).addInt8(
                data.id
            )
            .addInt7(
                data.channelId?.toIntOrNull() ?: -1
            ).addExtArgs(
                ExtArgsStack.from(
                    "type_word",
                    data.channelName
                )
            ).submit()
    }

    private fun setupLayoutManager(holder: LongRadioChannelViewHolder, data: LongRadioCardData) {
        when (data.type) {
            // Both grid styles use data.count as the column count of a vertical grid, with a 7dp
            // horizontal gap and rowSpacing between rows.
            LongRadioDataConstants.ShelfStyle.ShelfStyleTrack4x1.style,
            LongRadioDataConstants.ShelfStyle.ShelfStyleTopList3x2.style -> {
                replaceItemDecoration(
                    holder,
                    GridSpaceItemDecoration(
                        spanCount = data.count,
                        verticalSpacing = data.rowSpacing,
                        horizontalSpacing = DensityUtils.instance.getDimenPixelSize(R.dimen.dp_7),
                        bottomSpacing = 0
                    )
                )
                holder.content.layoutManager = GridLayoutManager(
                    holder.content.context,
                    data.count,
                    RecyclerView.VERTICAL,
                    false
                )
            }

            // Album two-line cards scroll horizontally with data.count rows per column.
            LongRadioDataConstants.ShelfStyle.ShelfStyleAlbumTwoLine.style -> {
                replaceItemDecoration(holder, object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        val position: Int = parent.getChildAdapterPosition(view)
                        // Every item gets a 7dp right gap. With count 2, positions 1, 3, 5 satisfy
                        // (position + 1) % 2 == 0, so the lower item in each column gets
                        // rowSpacing on top. data.count must be non-zero, since it is the divisor.
                        outRect.right =
                            DensityUtils.instance.getDimenPixelSize(R.dimen.dp_7)
                        if ((position + 1) % data.count == 0) {
                            outRect.top = data.rowSpacing
                        }
                    }
                })
                holder.content.layoutManager = object : GridLayoutManager(
                    holder.content.context,
                    data.count,
                    HORIZONTAL,
                    false
                ) {
                    // RecyclerView checks the params of each child it adds, so forcing the width
                    // here pins every item to 75dp whatever the item layout says.
                    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                        lp?.width = DensityUtils.instance.getDimenPixelSize(R.dimen.dp_75)
                        return super.checkLayoutParams(lp)
                    }
                }
            }

            else -> {
                // The fixed-width layout needs the content view's measured width, which is not
                // known until after layout, so it is configured in a posted task.
                replaceItemDecoration(
                    holder,
                    FixItemWidthItemDivideDecoration(DensityUtils.instance.getDimenPixelSize(R.dimen.dp_7))
                )
                val boundAdapter = holder.content.adapter
                holder.content.post {
                    // The holder may have been rebound to another card before the task runs; the
                    // adapter identity check stops a stale card's layout from being applied.
                    if (holder.content.adapter === boundAdapter) {
                        configureFixWidthLayout(holder, data)
                    }
                }
            }
        }
    }

    /**
     * Keeps exactly one decoration at index 0. Without removing the old ones first, each rebind of
     * a recycled holder would stack another decoration and the gaps would add up.
     */
    private fun replaceItemDecoration(
        holder: LongRadioChannelViewHolder,
        decoration: RecyclerView.ItemDecoration
    ) {
        try {
            if (holder.content.itemDecorationCount == 0) {
                holder.content.addItemDecoration(decoration, 0)
            } else {
                while (holder.content.itemDecorationCount > 0) {
                    holder.content.removeItemDecorationAt(0)
                }
                holder.content.addItemDecoration(decoration, 0)
            }
        } catch (e: Exception) {
            MLog.e(
                "LongRadioChannelAdapter",
                "addItemDecoration error e = " + e.message
            )
        }
    }

    companion object {
        /**
         * Must run after layout, because the content width read here is the basis for the fixed
         * item widths.
         */
        private fun configureFixWidthLayout(
            holder: LongRadioChannelViewHolder,
            data: LongRadioCardData
        ) {
            val layoutWidth = holder.content.width

            holder.content.layoutManager = FixItemWidthLinearLayoutManager(
                holder.content.context,
                layoutWidth,
                data.count,
                DensityUtils.instance.getDimenPixelSize(R.dimen.dp_7)
            )
        }

        private fun dispatchPlaySongs(
            adapter: LongRadioChannelAdapter,
            position: Int,
            songIndex: Int,
            cardId: Int
        ) {
            adapter.playSongs(
                position,
                songIndex,
                cardId
            )
        }

        /**
         * The position here is an index into the nested content list, not a card position.
         */
        private fun notifyPlayStateChanged(holder: LongRadioChannelViewHolder, position: Int) {
            holder.content.adapter?.notifyItemChanged(
                position,
                "updatePlayState"
            )
        }

        private fun notifyProgressChanged(
            holder: LongRadioChannelViewHolder,
            position: Int
        ) {
            holder.content.adapter?.notifyItemChanged(
                position,
                "updateProgressInfo"
            )
        }

        /**
         * The click is reported first. The scheme then opens on the top activity, carrying the
         * channel name and tj_car as extra args; if there is no top activity, nothing opens but
         * the report has already gone out.
         */
        private fun onCardClick(
            adapter: LongRadioChannelAdapter,
            data: LongRadioCardData,
            position: Int,
            view: View
        ) {
            adapter.reportCardClick(data, position)
            val extraInfo: ExtArgsStack = ExtArgsStack.from(
                "type_word",
                data.channelName
            )
            extraInfo.push(ExtArgs().putParam("tj_car", data.tjCar))
            ActivityUtils.getTopActivity()?.let {
                WebViewJump.handleJumpUrl(it, data.scheme, extraInfo)
            }
        }
    }

    /**
     * Calls isSameSong with type 105 and the first item's numeric id, or -1 if it is not numeric.
     * On a match, the icon shows pause only if the current song's id is among this card's items
     * and the player is playing; otherwise it shows play. For example, items "11" and "12",
     * current song 12 and playing gives pause. The card needs at least one item, because first()
     * throws on an empty list.
     */
    private fun updatePlayIcon(position: Int, holder: LongRadioChannelViewHolder) {
        if (MusicPlayerHelper.getInstance()
                .isSameSong(
                    105,
                    getCurrentCards()[position].cardContentData.first().id.toLongOrNull()
                        ?: -1L
                )
        ) {
            val data = getCurrentCards()[position].cardContentData.find {
                it.id.toLongOrNull() == playerStateViewModel.getPlaySongInfoFlow().value.second?.songId
            }
            if (data == null) {
                holder.playAction.setImageResource(R.drawable.skin_asset_play_icon)
                return
            }
            holder.playAction.setImageResource(
                if (playerStateViewModel.getPlayingStateFlow().value!!) R.drawable.skin_asset_pause_icon else R.drawable.skin_asset_play_icon
            )
        } else {
            holder.playAction.setImageResource(R.drawable.skin_asset_play_icon)
        }
    }

    private fun playSongs(position: Int, songIndex: Int, cardId: Int) {
        // Item ids that do not parse as Long are dropped. For example, ids "7", "x", "9" give
        // songIds [7, 9].
        val songIds = ArrayList<Long>()
        songIds.addAll(
            getCurrentCards()[position].cardContentData.mapNotNull { it.id.toLongOrNull() }
                .toList()
        )
        reportPlayClick(songIndex, cardId, songIds, getCurrentCards()[position])
        // One ExtraInfo instance is shared by every song in the map built below.
        val extraInfoList = ExtraInfo().setFrom(0).setFromPath(PlayFromHelper.getFromString())
            .setTjCar(getCurrentCards()[position].tjCar)
        // songIndex is passed through unchanged, so it is -1 when the header play button was used.
        // The first item's numeric id is sent as the list name.
        playSongsViewModel.playSongList(
            songIds,
            songIndex,
            extraInfoMap = songIds.associateWith { extraInfoList },
            songType = 105,
            songListName = getCurrentCards()[position].cardContentData.first().id.toLongOrNull()
                ?: -1L
        )
    }

    private fun reportCardClick(data: LongRadioCardData, position: Int) {
        // Recently played album cards report under a separate event type from every other style.
        ClickStatistics.obtainByType(if (data.type == LongRadioDataConstants.ShelfStyle.ShelfStyleAlbumRecently.style) 1018738 else 1012791)
            .addInt7(data.channelId?.toIntOrNull() ?: -1)
            .addInt8(data.id)
            .addExtArgs(
                ExtArgsStack.from(
                    "type_word",
                    data.channelName
                )
            )
            .addCarInfo(data.tjCar)
            .submit()
    }

    private fun reportPlayClick(
        songIndex: Int,
        cardId: Int,
        songIds: ArrayList<Long>,
        data: LongRadioCardData
    ) {
        // An index of -1 marks the header play button and reports only the card id. A tapped item
        // reports its song id, or -1 when the index falls outside songIds, such as index 5 with
        // three ids.
        if (songIndex == -1) {
            ClickStatistics.obtainByType(
                1012798
            ).addInt8(cardId).addCarInfo(data.tjCar).submit()
        } else {
            ClickStatistics.obtainByType(1012799)
                .addSongId(if (songIndex < songIds.size && songIndex >= 0) songIds[songIndex] else -1L)
                .addInt8(cardId)
                .addCarInfo(data.tjCar)
                .submit()
        }
    }

    /**
     * Together with notifyTrackItemsChanged, this splits the cards by style. This method notifies
     * every card except 4x1 track cards, and the payload goes to the partial bind above.
     */
    fun notifyPlayingItemsChanged(payload: Any?) {
        getCurrentCards().forEachIndexed { index, data ->
            if (data.type != LongRadioDataConstants.ShelfStyle.ShelfStyleTrack4x1.style) {
                notifyItemChanged(index, payload)
            }
        }
    }

    /**
     * Notifies only the 4x1 track cards, the only style that shows the header play button.
     */
    fun notifyTrackItemsChanged(payload: Any?) {
        getCurrentCards().forEachIndexed { index, data ->
            if (data.type == LongRadioDataConstants.ShelfStyle.ShelfStyleTrack4x1.style) {
                notifyItemChanged(index, payload)
            }
        }
    }
}
