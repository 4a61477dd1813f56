package com.tencent.qqmusiccar.v3.data.musichall.singer.holder

import android.view.View

import com.tencent.qqmusiccar.v3.data.musichall.singer.view.BaseSingerVH

/**
 * 空 ViewHolder
 * 不绑定任何数据、不处理点击事件
 */
class EmptyHolder(
    private val rootView: View
) : BaseSingerVH(rootView) {
}
