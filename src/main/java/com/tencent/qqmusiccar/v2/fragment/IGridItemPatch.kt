package com.tencent.qqmusiccar.v2.fragment

/**
 * 由 ViewHolder 实现，接收 IGridAdapterPatch 下发的补丁参数
 */
interface IGridItemPatch {
    /**
     * Called from GridAdapterPatchHelper.applyPatch only with a value greater than zero.
     */
    fun applyGridItemPatch(value: Int)
}
