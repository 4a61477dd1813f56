/*
 * Lets a grid adapter keep one integer value and pass it to view holders that implement
 * IGridItemPatch. GridAdapterPatchHelper stores the value, and applyPatch forwards it to each
 * holder it is given.
 */
package com.tencent.qqmusiccar.v2.fragment

import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 网格 Adapter 的补丁参数，配合实现 IGridItemPatch 的 ViewHolder 使用
 */
interface IGridAdapterPatch {
    class GridAdapterPatchHelper {
        /**
         * Defaults to 0, and applyPatch forwards only values above 0, so 0 or a negative value
         * disables forwarding.
         */
        private var gridPatchValue = 0
        fun setGridPatchValue(value: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[896].toInt() shr 6 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(value, this, 7175)
                if (proxyResult.isSupported) {
                    return
                }
            }
            gridPatchValue = value
        }

        /**
         * Holders that do not implement IGridItemPatch are left untouched.
         */
        fun applyPatch(viewHolder: RecyclerView.ViewHolder) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[896].toInt() shr 7 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(viewHolder, this, 7176)
                if (proxyResult.isSupported) {
                    return
                }
            }
            if (viewHolder is IGridItemPatch && gridPatchValue > 0) {
                viewHolder.applyGridItemPatch(gridPatchValue)
            }
        }
    }

    fun setGridItemPatch(value: Int)
}
