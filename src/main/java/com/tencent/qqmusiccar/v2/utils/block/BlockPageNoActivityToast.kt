/*
 * Logs the URL that could not be shown because there is no top activity. Then it shows the same
 * buy-VIP-on-phone toast key as the no-URL case.
 */
package com.tencent.qqmusiccar.v2.utils.block

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.utils.ToastBuilder

/**
 * 逻辑: 记录日志并显示 key 为 "BUY_VIP_ON_PHONE" 的 Toast
 */
internal class BlockPageNoActivityToast(private val url: String) {

    suspend operator fun invoke() {
        MLog.i("BlockHelper", "[showBlockPage] top activity is null, url:$url")
        ToastBuilder.showKeyText("BUY_VIP_ON_PHONE")
    }
}
