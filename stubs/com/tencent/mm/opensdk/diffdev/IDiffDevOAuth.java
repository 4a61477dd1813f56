// Stand-in for the WeChat open SDK's QR-code ("diffdev") login API, of which the app uses only
// this interface; an implementation comes from the SDK at runtime.
package com.tencent.mm.opensdk.diffdev;

/**
 * Login to WeChat on another device by QR code: auth asks for a code image, the listener gets
 * the image, the scan and finally the auth code.
 */
public interface IDiffDevOAuth {
    boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature,
                 OAuthListener listener);

    boolean stopAuth();

    void removeAllListeners();
}
