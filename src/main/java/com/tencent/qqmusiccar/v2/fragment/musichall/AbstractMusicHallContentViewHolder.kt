package com.tencent.qqmusiccar.v2.fragment.musichall

import androidx.recyclerview.widget.RecyclerView

/**
 * Protected constructor: only subclasses can create instances, and each passes null as the item
 * view.
 */
abstract class AbstractMusicHallContentViewHolder protected constructor() : RecyclerView.ViewHolder(null)
