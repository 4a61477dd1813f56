package com.tencent.qqmusiccar.v2.view

import android.view.View

/**
 * Tab 导航项
 */
interface TabNavItem {
    /** 返回该项的 viewType */
    fun getViewType(): Int
    /** 返回该项布局资源 ID */
    fun getLayoutResId(): Int
    /** 绑定数据到 View */
    fun bindAt(view: View, position: Int)
    /** 局部刷新 */
    fun bindPayloads(view: View, payloads: List<Any>) {}
    /** 当前项在列表中的位置 */
    val position: Int
    /** 可选：View 回收钩子 */
    fun onRecycle(view: View) {}
    /** 绑定内容区 View */
    fun onBindContentViewHolder(view: View) {}
}
