/*
 * Holds one song row view and adds nothing to RecyclerView.ViewHolder.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class RecommendFeedSongViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView)
