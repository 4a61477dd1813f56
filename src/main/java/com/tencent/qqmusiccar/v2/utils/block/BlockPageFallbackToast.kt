package com.tencent.qqmusiccar.v2.utils.block

import com.tencent.qqmusiccar.v2.utils.ToastBuilder

/**
 * 逻辑: 显示 key 为 "BUY_VIP_ON_PHONE" 的 Toast
 */
internal class BlockPageFallbackToast {

    /**
     * Used when no URL is given at all.
     */
    suspend operator fun invoke() {
        ToastBuilder.showKeyText("BUY_VIP_ON_PHONE")
    }
}
