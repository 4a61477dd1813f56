/*
 * Declares how a sword patch update manager takes the server's patch list, which may be null, and
 * receives a change listener.
 */
package com.tencent.qqmusiccar.patchbase

import com.tencent.qqmusiccar.common.hotfix.base.Patch

import java.util.ArrayList

interface ISwordPatchUpdateInterface {
    /**
     * 服务器下发补丁列表更新
     * @param patches 补丁列表
     */
    fun onPatchesUpdated(patches: ArrayList<Patch>?)

    /**
     * 提供变化监听器
     */
    fun setPatchChangedListener(patchChangedListener: PatchChangedListener)
}
