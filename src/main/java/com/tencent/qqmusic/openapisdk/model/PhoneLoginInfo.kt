/*
 * Adds phone token, bind state and encrypted data to LoginQRCode.
 */
package com.tencent.qqmusic.openapisdk.model

class PhoneLoginInfo : LoginQRCode() {

    var phoneToken = ""

    var bindState = 0

    var encryptData = ""
}
