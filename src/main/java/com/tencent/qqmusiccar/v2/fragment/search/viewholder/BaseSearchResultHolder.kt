package com.tencent.qqmusiccar.v2.fragment.search.viewholder

import androidx.recyclerview.widget.RecyclerView.ViewHolder

/**
 *  所有搜索结果项需要实现该接口，并完成数据绑定
 */
interface BaseSearchResultHolder<T> {
    /**
     * 绑定数据
     * 另外绑定的高亮 text 这里同时传入，高亮设置由 holder 进行处理
     */
    fun bindViewHolder(holder: ViewHolder, position: Int, data: T?, highLightText: String = "")

    /**
     * 绑定数据。需要自己处理
     */
    fun bindViewHolder(
        holder: ViewHolder, position: Int, data: T?, payloads: List<Any>, highLightText: String,
    ) {
    }

}
