/*
 * Shows a song's download quality options as a single-choice list with a radio image on each row.
 * setData replaces the rows. onBindViewHolder builds each row's label, size and badge icons, and
 * updateItemState draws the radio image from the item's defaultSelected flag. A click rewrites
 * those flags, saves the chosen quality as the preferred download type, and redraws only the old
 * and new rows using the "state" payload. Binding and clicks share selectedPosition, but
 * getSelectedQuality reports the choice from the flags.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.util.music.QQMusicUtil

class DownloadSongQualityAdapter : RecyclerView.Adapter<DownloadSongQualityViewHolder>() {

    /**
     * Rows in display order; the defaultSelected flags on these items, not selectedPosition,
     * decide which row is drawn as chosen.
     */
    private val qualityList = ArrayList<DownloadSongQualityData>()
    /**
     * Adapter position of the selected row, -1 until a selected row is bound or clicked; setData
     * does not reset it.
     */
    private var selectedPosition: Int = -1

    fun getSelectedQuality(): Int {
        // A position past the end, for example one left over after setData with a shorter list,
        // falls back to standard quality.
        if (selectedPosition >= qualityList.size) {
            return 4
        }
        return findSelectedQuality()
    }

    // Falls back to the preferred download type, then to standard quality
    private fun findSelectedQuality(): Int {
        return qualityList.find { it.defaultSelected }?.quality
            ?: qualityList.find { it.quality == MusicPreferences.getInstance().preferedDownloadType }?.quality
            ?: 4
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(downloadSongQualityDataList: List<DownloadSongQualityData>) {
        qualityList.clear()
        qualityList.addAll(downloadSongQualityDataList)

        // A full refresh, since the new list may differ in size and order; the selection comes in
        // through the items' defaultSelected flags.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return qualityList.size
    }

    override fun onCreateViewHolder(
        group: ViewGroup,
        viewType: Int,
    ): DownloadSongQualityViewHolder {
        val view = LayoutInflater.from(group.context)
            .inflate(R.layout.item_download_song_quality_select, group, false)
        return DownloadSongQualityViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: DownloadSongQualityViewHolder,
        position: Int,
    ) {
        val downloadSongQualityData = qualityList[position]
        val text = StringBuilder()
        // Unknown quality codes get the same label as code 4.
        when (downloadSongQualityData.quality) {
            4 -> {
                text.append("标准品质")
            }

            5 -> {
                text.append("HQ高品质")
            }

            6 -> {
                text.append("SQ无损品质")
            }

            12 -> {
                text.append("杜比品质")
            }

            13 -> {
                text.append("Hi-Res品质")
            }

            21 -> {
                text.append("5.1环绕声")
            }

            else -> {
                text.append("标准品质")
            }
        }
        // A size of 0 or less adds no size suffix to the label.
        if (downloadSongQualityData.size > 0) {
            text.append("(${QQMusicUtil.formatSize(downloadSongQualityData.size, 1)})")
        }
        holder.title.text = text.toString()
        val icons = qualityList[position].icons
        // Both badges start hidden because views are recycled, so a row with fewer icons does not
        // keep an earlier row's badges.
        holder.greenIcon.visibility = View.GONE
        holder.payIcon.visibility = View.GONE
        if (icons.isNotEmpty()) {
            icons.forEachIndexed { index, iconRes ->
                when (index) {
                    // 绿钻图标
                    0 -> {
                        // A positive value is used as a drawable resource id; zero or a negative
                        // value goes to GlideUtils as a string key, and the badge shows only when
                        // that call returns true.
                        if (iconRes > 0) {
                            holder.greenIcon.setImageResource(iconRes)
                            holder.greenIcon.visibility = View.VISIBLE
                        } else {
                            val hasLoadSuccess =
                                GlideUtils.loadIconByType(iconRes.toString(), holder.greenIcon)
                            holder.greenIcon.visibility =
                                if (hasLoadSuccess == true) View.VISIBLE else View.GONE
                        }
                        holder.greenIcon.scaleType = ImageView.ScaleType.FIT_XY
                    }

                    // 付费图标
                    1 -> {
                        if (iconRes > 0) {
                            holder.payIcon.setImageResource(iconRes)
                            holder.payIcon.setPadding(
                                holder.itemView.resources.getDimensionPixelSize(R.dimen.dp_1),
                                0,
                                0,
                                0
                            )
                            holder.payIcon.scaleType = ImageView.ScaleType.FIT_XY
                            holder.payIcon.visibility = View.VISIBLE
                        } else {
                            val hasLoadSuccess =
                                GlideUtils.loadIconByType(iconRes.toString(), holder.payIcon)
                            holder.payIcon.visibility =
                                if (hasLoadSuccess == true) View.VISIBLE else View.GONE
                        }
                    }

                    else -> Unit
                }
            }
        }

        updateItemState(position, holder)

        // The listener captures the position at bind time.
        holder.itemView.setOnClickListener {
            onItemClick(position, holder, it)
        }
    }

    override fun onBindViewHolder(
        holder: DownloadSongQualityViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // An empty payload list means a full rebind; otherwise only the first payload is checked,
        // and only "state" updates the radio image, leaving text and icons as they were.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val payload = payloads[0]
            if (payload == "state") {
                updateItemState(position, holder)
            }
        }
    }

    private fun updateItemState(
        position: Int,
        holder: DownloadSongQualityViewHolder,
    ) {
        val isSelected = qualityList[position].defaultSelected
        if (isSelected) {
            val selectedQuality = qualityList[position].quality
            // Recording the bound selected row lets the first click know which earlier row to
            // redraw.
            selectedPosition = holder.bindingAdapterPosition
        }
        if (isSelected) {
            holder.radioIcon.setImageResource(R.drawable.icon_common_selected)
        } else {
            holder.radioIcon.setImageResource(R.drawable.icon_common_unselect)
        }
    }

    private fun onItemClick(
        position: Int,
        holder: DownloadSongQualityViewHolder,
        view: View,
    ) {
        // Saves the clicked quality as the preferred download type, which findSelectedQuality
        // reads as its fallback.
        MusicPreferences.getInstance().preferedDownloadType = qualityList[position].quality
        // Clearing every flag before setting one leaves exactly one row selected.
        qualityList.forEach {
            it.defaultSelected = false
        }
        qualityList[position].defaultSelected = true
        val preSelectedPosition = selectedPosition
        selectedPosition = holder.bindingAdapterPosition
        MLog.i(
            "DownloadSongQualitySelectDialog",
            "preSelectedPosition = $preSelectedPosition, mSelectedPosition = $selectedPosition",
        )

        // Example: row 1 selected, row 2 clicked; rows 1 and 2 are rebound with the "state"
        // payload and only their radio images change. Clicking the row that is already selected
        // redraws nothing, and a previous value of -1 has no row to clear.
        if (preSelectedPosition != selectedPosition) {
            if (preSelectedPosition >= 0) {
                notifyItemChanged(preSelectedPosition, "state")
            }
            notifyItemChanged(selectedPosition, "state")
        }
    }
}
