/*
 * Shows long-radio card items in a RecyclerView, picking a holder and layout from each item's
 * viewType and wiring taps on every bind. Song rows get a ripple and pass the tapped position to
 * the listener given through setOnItemClickListener. Every other row gets a cover scale effect; a
 * tap on it submits a click statistic, then opens either a song-list detail page (when the item
 * has no scheme) or the item's scheme through the web jump handler. String payloads trigger
 * partial rebinds that call the holder's prepare or release hooks instead of a full bind. The
 * constructor list is kept by reference, and count, type and bind all read it by position.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mobileqq.webviewplugin.ExtArgs
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.ext.setRoundRectRipple
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.fragment.longradio.viewholder.LongRadioContentBannerViewHolder
import com.tencent.qqmusiccar.v2.fragment.longradio.viewholder.LongRadioContentRecentPlayViewHolder
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCardContentData
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioDataConstants
import com.tencent.qqmusiccar.v3.activity.WebViewJump
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics

class LongRadioContentAdapter(
    private val data: MutableList<LongRadioCardContentData> = mutableListOf()
): RecyclerView.Adapter<AbstractLongRadioContentViewHolder>() {

    companion object {

        /**
         * Picks the report id from the card's viewType; TopImageWithBottomText and Song share the
         * same id. Text fields are parsed to Int, and -1 is used when a field is null or not
         * numeric (an id of "abc" gives -1). int6 is 1 when onTv is true and 2 otherwise.
         */
        @JvmStatic
        fun reportItemClick(
            data: LongRadioCardContentData,
            itemIndex: Int,
            onTv: Boolean
        ) {
            var actionType = 0
            when(data.viewType) {
                LongRadioDataConstants.ViewType.Banner.type -> {
                    actionType = 1018734
                }

                LongRadioDataConstants.ViewType.RecentPlay.type -> {
                    actionType = 1018737
                }

                LongRadioDataConstants.ViewType.StartImageWithEndText.type -> {
                    actionType = 1012792
                }

                LongRadioDataConstants.ViewType.TopImageWithBottomText.type -> {
                    actionType = 1018739
                }

                LongRadioDataConstants.ViewType.Song.type -> {
                    actionType = 1018739
                }
            }
            // Card types without a click report id are not reported
            if (actionType == 0) {
                return
            }
            ClickStatistics
                .obtainByType(actionType)
                .addResId(data.id.toIntOrNull() ?: -1)
                .addInt6(if (onTv) 1 else 2)
                .addInt7(data.channelId?.toIntOrNull() ?: -1)
                .addInt8(data.moduleId?.toIntOrNull() ?: -1)
                .addExtArgs(ExtArgsStack.create(
                    "type_word", data.channelName
                ))
                .addCarInfo(data.tjCar)
                .submit()
        }

        /**
         * Always reports with onTv false, so int6 is 2 on this path. The click is reported before
         * navigating. A null or empty scheme opens DetailCommonSongListFragment as an "album" with
         * the card id and the pre-from id; any other scheme goes to the web jump handler. Both
         * routes carry tj_car inside an ExtArgsStack.
         */
        private fun openCardContent(
            cardContentData: LongRadioCardContentData,
            absoluteAdapterPosition: Int,
            currentAdapter: LongRadioContentAdapter,
            v: View
        ) {
            reportItemClick(cardContentData, absoluteAdapterPosition, false)
            val extArgs = ExtArgs()
                .putParam("tj_car", cardContentData.tjCar)
            val cardContentDataScheme = cardContentData.scheme
            if (cardContentDataScheme.isNullOrEmpty()) {
                val bundle = Bundle().apply {
                    putString("id", cardContentData.id)
                    putString("type", "album")
                    putInt("KEY_PRE_FROM_ID", currentAdapter.getPreFromId(cardContentData, absoluteAdapterPosition))
                    UIArgs.withExtArgs(this, ExtArgsStack().push(extArgs))
                }
                NavControllerProxy.navigateTo(DetailCommonSongListFragment::class.java, bundle)
            } else {
                // When there is no top activity the tap ends here, but the statistic has already
                // been submitted.
                val activity = ActivityUtils.getTopActivity() ?: return
                val extArgs = ExtArgsStack().push(extArgs)
                WebViewJump.handleJumpUrl(activity, cardContentDataScheme, extArgs)
            }
        }

        /**
         * If no listener has been set, the tap is dropped without any effect.
         */
        private fun dispatchSongClick(
            currentAdapter: LongRadioContentAdapter,
            absoluteAdapterPosition: Int,
            v: View
        ) {
            currentAdapter.onItemClickListener?.invoke(absoluteAdapterPosition)
        }
    }

    /**
     * Stays null until setOnItemClickListener is called, and receives the adapter position of a
     * tapped song row.
     */
    private var onItemClickListener: ((Int) -> Unit)? = null

    /**
     * Returns 0 for every view type except RecentPlay, so only recent-play cards pass a non-zero
     * source id to the detail page.
     */
    private fun getPreFromId(model: LongRadioCardContentData, absoluteAdapterPosition: Int): Int {
        var preFromId = 0
        if (model.viewType == LongRadioDataConstants.ViewType.RecentPlay.type) {
            // 长电台-最近播放进入歌曲列表的来源--打点
            preFromId = 42800788
        }
        return preFromId
    }

    /**
     * The click listener is replaced on every bind, so a recycled holder acts on the item it is
     * showing now. Inside the lambdas `this` is the adapter, which the companion helpers need in
     * order to reach the listener and getPreFromId.
     */
    override fun onBindViewHolder(holder: AbstractLongRadioContentViewHolder, position: Int) {
        val longRadioCardContentData = data[position]
        holder.bindCardContent(position, longRadioCardContentData)
        when(holder) {
            is LongRadioContentSongViewHolder -> {
                holder.itemView.setRoundRectRipple()
                holder.itemView.setOnClickListener {
                    dispatchSongClick(this, position, it)
                }
            }
            else -> {
                holder.itemView.setCoverScaleEffect()
                holder.itemView.setOnClickListener {
                    openCardContent(longRadioCardContentData, position, this, it)
                }
            }
        }
    }

    /**
     * Only the first payload is examined. For example, ["updatePlayState", "updateProgressInfo"]
     * runs only onPrepareCard. An empty list or an unknown payload falls back to a full bind.
     */
    override fun onBindViewHolder(
        holder: AbstractLongRadioContentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        when(payloads[0]) {
            "updatePlayState" -> {
                val cardContentData = data[position]
                holder.onPrepareCard(position, cardContentData)
            }

            "updateProgressInfo" -> {
                val cardContentData = data[position]
                holder.onReleaseCard(position, cardContentData)
            }

            else -> onBindViewHolder(holder, position)
        }
    }

    override fun getItemCount(): Int = data.size

    /**
     * Returns the raw viewType so that onCreateViewHolder can match it against the
     * LongRadioDataConstants types.
     */
    override fun getItemViewType(position: Int): Int = data[position].viewType

    /**
     * Any viewType not listed gets DefaultLongRadioContent with the default layout, so an unknown
     * type still shows a row instead of failing. Layouts are inflated with attachToRoot false
     * because RecyclerView attaches item views itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractLongRadioContentViewHolder {
        return when{
            viewType == LongRadioDataConstants.ViewType.StartImageWithEndText.type -> {
                LongRadioContentStartImageWithEndTextViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_long_radio_content_start_image_end_text_protrait, parent, false)
                )
            }

            viewType == LongRadioDataConstants.ViewType.TopImageWithBottomText.type -> {
                LongRadioContentTopImageWithBottomTextViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_long_radio_content_top_image_bottom_text_portrait, parent, false)
                )
            }

            viewType == LongRadioDataConstants.ViewType.Song.type -> {
                LongRadioContentSongViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_long_radio_content_song_portrait, parent, false)
                )
            }

            viewType == LongRadioDataConstants.ViewType.RecentPlay.type -> {
                LongRadioContentRecentPlayViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_long_radio_content_recent_play_portrait, parent, false)
                )
            }

            viewType == LongRadioDataConstants.ViewType.Banner.type -> {
                LongRadioContentBannerViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_long_radio_content_banner, parent, false)
                )
            }

            else -> {
                DefaultLongRadioContent(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_long_radio_content_default, parent, false)
                )
            }
        }
    }

    /**
     * Replaces any earlier listener; only song rows call it.
     */
    fun setOnItemClickListener(onItemClick: (Int) -> Unit) {
        onItemClickListener = onItemClick
    }
}
