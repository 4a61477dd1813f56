package com.tencent.qqmusiccar.patchbase

/**
 * Description:补丁变化监听器
 */
interface PatchChangedListener {
    /**
     * 补丁变化
     */
    fun onPatchChanged()
}
