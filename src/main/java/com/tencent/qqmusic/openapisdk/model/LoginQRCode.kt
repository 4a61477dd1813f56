/*
 * Open, mutable QR login pair; the no-arg constructor leaves both empty.
 */
package com.tencent.qqmusic.openapisdk.model

open class LoginQRCode(
    var qrCode: String, // 二维码内容
    var authCode: String // 授权码
) {
    constructor() : this("", "")
}
