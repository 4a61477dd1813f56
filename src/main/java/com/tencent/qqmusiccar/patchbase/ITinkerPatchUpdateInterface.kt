package com.tencent.qqmusiccar.patchbase

import com.tencent.qqmusiccar.common.hotfix.base.Patch

import java.util.ArrayList

/**
 * Description:PatchManager需要实现的接口
 */
interface ITinkerPatchUpdateInterface {
    /**
     * Unlike the other manager interface, this one also takes a cleanup call and download and
     * apply notifications.
     */
    fun cleanUp()

    /**
     * 服务器下发补丁列表更新
     * @param patches 补丁列表
     */
    fun onPatchesUpdated(patches: ArrayList<Patch>)

    /**
     * 补丁下载完成通知
     */
    fun onPatchDownloaded(patch: Patch?)

    /**
     * 补丁下载完成，应用成功
     */
    fun onPatchApplied(patch: Patch?)

    /**
     * Checks the given (base) patch: whether it is still valid for this build and must be loaded
     * or cleaned up.
     */
    fun checkPatch(patch: Patch?)
}
