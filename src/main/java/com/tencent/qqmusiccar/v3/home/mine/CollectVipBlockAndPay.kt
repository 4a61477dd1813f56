/*
 * Collects the payment QR code flow; collectLatest cancels any unfinished handler once a newer
 * value arrives.
 */
package com.tencent.qqmusiccar.v3.home.mine

import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectVipBlockAndPay(fragment: MineFragmentV3) {
    fragment.vipBlockAndPayViewModel.payQrCode.collectLatest { payQrCodeData ->
        collectPayQrCodeData(fragment, payQrCodeData)
    }
}
