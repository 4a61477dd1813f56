/*
 * Shows long-audio albums as a vertical list of rows, each with a cover, a main title, an optional
 * subtitle and an optional rank number. A caller passes a list and a rank flag to updateItems,
 * which replaces the rows and redraws everything. onBindViewHolder then fills each recycled row
 * from its position. Tapping a row navigates to the album's song-list detail screen. When ranks
 * are shown, the first three rows get their own text colors and backgrounds.
 */
package com.tencent.qqmusiccar.v2.activity.longradio

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioListItemData
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

/**
 * 竖屏的Adapter
 */
class LongRadioListPortraitAdapter(private val initialFlag: Boolean = false) : BaseLongRadioListAdapter() {

    /**
     * Rows currently displayed, in display order; they are only replaced as a whole, in
     * updateItems.
     */
    private val dataList = ArrayList<LongRadioListItemData>()
    /**
     * Decides whether rows show a 1-based rank; it is changed together with the data so ranks and
     * rows stay in step.
     */
    private var showIndex = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LongRadioListViewHolder  {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_long_radio_list_portrait, parent, false)
        return LongRadioListViewHolder(view)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: LongRadioListViewHolder, position: Int) {
        val context = holder.itemView.context
        val data = dataList[position]

        // Each bind starts a new Glide load into the recycled cover view, which replaces any
        // earlier request on that view.
        GlideApp.with(holder.getCover()).load(data.coverUrl).into(holder.getCover())
        holder.getMainTitle().text = data.mainTitle
        // The subtitle is trimmed, so a whitespace-only subtitle counts as empty and its view is
        // hidden rather than left blank.
        holder.getSubTitle().text = data.subTitle.trim()
        holder.getSubTitle().visibility =
            if (data.subTitle.trim().isNotEmpty()) View.VISIBLE else View.GONE

        // The listener is set again on every bind so that a recycled row opens the album it
        // currently shows.
        holder.itemView.setOnClickListener { v ->
            openAlbumDetail(data, v)
        }

        holder.getIndex().visibility = if (showIndex) View.VISIBLE else View.GONE
        if (showIndex) {
            // The position is 0-based and the rank 1-based, e.g. position 0 shows "1" with the
            // first-place style, while position 3 shows "4" and falls into the shared default
            // style.
            val index = position + 1
            holder.getIndex().text = index.toString()
            when (index) {
                1 -> {
                    holder.getIndex().setTextColor(holder.itemView.resources.getColor(R.color.por_radio_no1_item_text))
                    holder.itemView.setBackgroundResource(R.drawable.radio_no1_item_bg)
                }
                2 -> {
                    holder.getIndex().setTextColor(holder.itemView.resources.getColor(R.color.por_radio_no2_item_text))
                    holder.itemView.setBackgroundResource(R.drawable.radio_no2_item_bg)
                }
                3 -> {
                    holder.getIndex().setTextColor(holder.itemView.resources.getColor(R.color.por_radio_no3_item_text))
                    holder.itemView.setBackgroundResource(R.drawable.radio_no3_item_bg)
                }
                else -> {
                    holder.getIndex().setTextColor(
                        SkinCompatResources.getColor(
                            context, R.color.white_80)
                    )
                    holder.itemView.setBackgroundResource(R.drawable.radio_no4_item_bg)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun updateItems(list: List<LongRadioListItemData>, showIndex: Boolean) {
        this.showIndex = showIndex
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Passes the album id as a string under "id", with type "album", to the detail fragment
         * through the shared navigation proxy.
         */
        private fun openAlbumDetail(data: LongRadioListItemData, view: View) {
            val bundle = Bundle()
            bundle.putString("type", "album")
            bundle.putString("id", data.id.toString())
            NavControllerProxy.navigate(
                DetailCommonSongListFragment::class.java, bundle
            )
        }
    }
}
