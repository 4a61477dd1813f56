/*
 * Builds a sword patch update manager around a given patch downloader and reports a patch name.
 */
package com.tencent.qqmusiccar.patchbase

import com.tencent.qqmusiccar.common.hotfix.base.IPatchDownloader

/**
 * Description:创建patch升级管理器监听器
 */
interface OnCreateSwordPatchUpdateManagerListener {
    /**
     * 创建补丁更新管理
     */
    fun createUpdateManager(patchDownloader: IPatchDownloader): ISwordPatchUpdateInterface

    fun getPatchName(): String
}
