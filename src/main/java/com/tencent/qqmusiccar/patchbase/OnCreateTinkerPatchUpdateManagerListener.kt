/*
 * Builds a tinker patch update manager from the internal patch manager, downloader, provider and
 * black list manager, and creates the matching cleaner. The same factory also reports a patch
 * name.
 */
package com.tencent.qqmusiccar.patchbase

import com.tencent.qqmusiccar.common.hotfix.base.IPatchDownloader
import com.tencent.qqmusiccar.common.hotfix.base.IPatchProvider
import com.tencent.qqmusiccar.common.hotfix.base.PatchBlackListManager
import com.tencent.qqmusiccar.common.hotfix.base.PatchManagerInternal

/**
 * Description:创建patch升级管理器监听器
 */
interface OnCreateTinkerPatchUpdateManagerListener {
    /**
     * 创建补丁更新管理
     */
    fun createUpdateManager(
        patchManager: PatchManagerInternal,
        patchDownloader: IPatchDownloader,
        patchProvider: IPatchProvider,
        patchBlackListManager: PatchBlackListManager
    ): ITinkerPatchUpdateInterface

    /**
     * 创建对应版本的Cleaner
     */
    fun createPatchCleaner(): IPatchCleanerInterface

    fun getPatchName(): String
}
