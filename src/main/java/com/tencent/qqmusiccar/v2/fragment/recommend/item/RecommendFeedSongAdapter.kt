/*
 * Binds up to the list it's given of song rows into HorizontalSongListItem views, one per Detail,
 * keeping its own copy of the data that replaceData swaps out wholesale. A full bind sets cover,
 * title and subtitle, and shows an MV action button only when MV playback is enabled and the
 * item's extraInfo carries a non-empty mv_vid. A row tap goes to the itemClickListener passed in.
 * The payload overload handles the "onVisibilityChange" payload by calling the exposure listener
 * instead of rebinding, which lets the owning card report exposure for every row without
 * redrawing.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.mv.MvAbilityManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.model.home.Detail
import com.tencent.qqmusiccar.v2.view.HorizontalSongListItem
import com.tencent.qqmusiccommon.util.GsonHelper

internal class RecommendFeedSongAdapter(
    data: List<Detail>,
    private val itemClickListener: (Int, Detail) -> Unit
) : RecyclerView.Adapter<RecommendFeedSongViewHolder>() {

    /**
     * A separate mutable copy, so replaceData can clear and refill it without touching the
     * caller's list.
     */
    private val items: MutableList<Detail> = data.toMutableList()

    /**
     * A no-op by default, so visibility payloads that arrive before setItemExposureListener are
     * ignored.
     */
    private var itemExposureListener: (Int, Detail) -> Unit = { _, _ -> }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(data: List<Detail>) {
        items.clear()
        items.addAll(data)
        // The whole list is refreshed because the new data may have a different size.
        notifyDataSetChanged()
    }

    fun setItemExposureListener(listener: (Int, Detail) -> Unit) {
        itemExposureListener = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecommendFeedSongViewHolder {
        val layoutRes = UIResolutionHandle.resolveLayoutRes(R.layout.item_recommend_feed_song_item)
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutRes, parent, false)
        return RecommendFeedSongViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecommendFeedSongViewHolder,
        position: Int,
    ) {
        // A stale position past the end of the data leaves the row unbound.
        val item = items.getOrNull(position) ?: return
        // The root view must be a HorizontalSongListItem, or nothing is bound at all.
        with(holder.itemView as? HorizontalSongListItem ?: return) {
            // 封面
            setCover(item.pic)
            // 标题
            setTitleText(item.name)
            // 副标题
            setSubtitleText(item.tipdata)

            setOnClickListener {
                // Do Nothing
            }

            // 判断是否显示MV按钮
            if (UniteConfig.isPlayMvEnabled()) {
                // For example, extraInfo {"mv_vid":"abc"} gives vid "abc" and a visible button.
                // Missing, unparsable or empty values hide it.
                val vid = GsonHelper.safeParseJsonObject(item.extraInfo)
                    ?.get("mv_vid")?.asString
                if (vid?.isNotEmpty() == true) {
                    setIsShowActionButton(true)
                    setOnActionButtonClickListener {
                        MvAbilityManager.gotoMvPlayerPage(context, vid, Bundle().apply {
                            // Each top-level reportInfo entry is copied into the Bundle as a
                            // string. Values Gson can't read as a string, such as nested objects,
                            // throw and are skipped by the catch.
                            item.reportInfo?.takeIf { it.isJsonObject }
                                ?.asJsonObject?.entrySet()?.forEach {
                                    try {
                                        putString(it.key, it.value.asString)
                                    } catch (e: Exception) {
                                        // Do Nothing
                                    }
                                }
                        })
                    }
                } else {
                    // The button is hidden explicitly because recycled views may still show it
                    // from an earlier binding.
                    setIsShowActionButton(false)
                }
            } else {
                setIsShowActionButton(false)
            }
            // This replaces the empty listener set above. The position is captured at bind time.
            setOnClickListener {
                itemClickListener.invoke(position, item)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecommendFeedSongViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ): Unit = with(payloads) {
        // Empty payloads mean a full bind, which super routes to the two-argument overload.
        if (isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else if (get(0) == "onVisibilityChange") {
            val item = items.getOrNull(position) ?: return
            itemExposureListener.invoke(position, item)
        }
    }
}
