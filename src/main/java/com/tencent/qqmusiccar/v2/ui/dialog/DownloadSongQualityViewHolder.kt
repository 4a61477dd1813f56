/*
 * Holds the four views of one quality row, so the adapter's bind methods can set the title, show
 * or hide the two badge icons and swap the radio image.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R

class DownloadSongQualityViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {
    val title: AppCompatTextView = itemView.findViewById(R.id.title)
    val greenIcon: AppCompatImageView = itemView.findViewById(R.id.green)
    val payIcon: AppCompatImageView = itemView.findViewById(R.id.pay)
    val radioIcon: AppCompatImageView = itemView.findViewById(R.id.radio)
}
