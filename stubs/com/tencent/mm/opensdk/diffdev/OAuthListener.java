// Stand-in for the WeChat open SDK's QR-code login callback (see IDiffDevOAuth).
package com.tencent.mm.opensdk.diffdev;

public interface OAuthListener {
    /** The QR code to show, as a saved image file and as its bytes. */
    void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf);

    /** The user scanned the code. */
    void onQrcodeScanned();

    /** The login ended: with WechatAuth_Err_OK the auth code is given. */
    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
