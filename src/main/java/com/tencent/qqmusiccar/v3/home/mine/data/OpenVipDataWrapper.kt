/*
 * Pairs a mutable login flag with optional payment QR code data.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

import com.tencent.qqmusiccar.v3.home.repository.data.PayQrCodeDataV3

data class OpenVipDataWrapper(
    var isLogin: Boolean,
    val qrcodeInfo: PayQrCodeDataV3?
)
