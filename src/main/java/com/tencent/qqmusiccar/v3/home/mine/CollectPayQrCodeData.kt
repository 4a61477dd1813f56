/*
 * Passes each collected payment QR code value, null included, straight to the fragment's handler.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusiccar.v3.home.repository.data.PayQrCodeDataV3

internal suspend fun collectPayQrCodeData(fragment: MineFragmentV3, payQrCodeData: PayQrCodeDataV3?) {
    fragment.onPayQrcodeDataCollected(payQrCodeData)
}
