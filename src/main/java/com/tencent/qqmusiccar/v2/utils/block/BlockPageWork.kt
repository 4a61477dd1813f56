/*
 * Uses url as a key into the block alert map. A missing key passes null to showBlockPageByUrl.
 */
package com.tencent.qqmusiccar.v2.utils.block

/**
 * 从 mBlockAlertMap 中获取 URL 并调用 showBlockPageByUrl
 */
private class BlockPageWork(private val url: String) : () -> Unit {

    override fun invoke() {
        val blockPageUrl = BlockAlertHelper.loadBlockAlertMap()[url]
        BlockAlertHelper.showBlockPageByUrl(blockPageUrl)
    }
}
