// Stand-in for the WeChat open SDK's factory of its QR-code login (see IDiffDevOAuth).
package com.tencent.mm.opensdk.diffdev;

/**
 * Hands out the QR-code login. With no WeChat login service here, an auth request ends at once
 * in the SDK's network error, told to the request's listener.
 */
public final class DiffDevOAuthFactory {
    private static IDiffDevOAuth oauth;

    private DiffDevOAuthFactory() {
    }

    public static synchronized IDiffDevOAuth getDiffDevOAuth() {
        if (oauth == null) {
            oauth = new IDiffDevOAuth() {
                @Override
                public boolean auth(String appId, String scope, String nonceStr, String timeStamp,
                                    String signature, OAuthListener listener) {
                    listener.onAuthFinish(OAuthErrCode.WechatAuth_Err_NetworkErr, null);
                    return false;
                }

                @Override
                public boolean stopAuth() {
                    return true;
                }

                @Override
                public void removeAllListeners() {
                    // no listener is kept past its request
                }
            };
        }
        return oauth;
    }
}
