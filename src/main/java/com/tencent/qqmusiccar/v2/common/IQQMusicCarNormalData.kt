/*
 * Defines the source that QQMusicCarAdapter delegates to: it owns the item list and creates and
 * binds holders, including binds that carry payloads.
 */
package com.tencent.qqmusiccar.v2.common

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

interface IQQMusicCarNormalData<T, VH: RecyclerView.ViewHolder> {
    /**
     * 设置数据
     */
    fun setData(data: ArrayList<T>)

    /**
     * 得到数据
     */
    fun getData(): ArrayList<T>

    /**
     * 创建 Holder
     */
    fun createHolder(parent: ViewGroup, viewType: Int): VH


    /**
     * 绑定 Holder
     */
    fun bindHolder(holder: VH, position: Int)

    /**
     * 支持 Holder 的部分更新
     */
    fun bindHolderWithPayloads(holder: VH, position: Int, payloads: List<Any>) {
        // Unless the switch bit is set and SwordProxy takes the call, this default does nothing,
        // so implementers must override it for payload binds to have any effect.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[611].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, holder, position, payloads), null, 4896).isSupported) {
            return
        }
    }
}
