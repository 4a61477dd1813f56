package com.tencent.qqmusiccar.v2.fragment.mine.viewholder

/**
 * ViewHolder类型
 */
interface IMineBaseViewHolder
