/*
 * Looks up each row's views once when the holder is created, so each bind by the adapter reuses
 * them instead of searching the view hierarchy again.
 */
package com.tencent.qqmusiccar.v2.viewmodel.download

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R

class DownloadingSongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: AppCompatTextView = itemView.findViewById(R.id.downloadingTitle)
    val closeButton: AppCompatImageView = itemView.findViewById(R.id.close)
    val vipState: TextView = itemView.findViewById(R.id.vipState)
    val qualityText: TextView = itemView.findViewById(R.id.tv_song_info_item_quality)
    /**
     * The seek bar is made non-clickable, disabled and unfocusable and has its listeners cleared,
     * so it only displays download progress and cannot be dragged.
     */
    val progressBar: AppCompatSeekBar = itemView.findViewById<AppCompatSeekBar>(R.id.sbProgress).apply {
        setClickable(false)
        setEnabled(false)
        setFocusable(false)
        setOnClickListener(null)
        setOnTouchListener(null)
    }
    val progressText: AppCompatTextView = itemView.findViewById(R.id.tvProgress)
    val downloadStateText: AppCompatTextView = itemView.findViewById(R.id.downloadState)
    /**
     * Declared nullable so a layout without progressLayout gives null instead of failing; the
     * adapter reaches it through a safe call.
     */
    val progressLayout: LinearLayoutCompat? = itemView.findViewById<LinearLayoutCompat>(R.id.progressLayout)
}
