/*
 * Plain holder of the app credentials, command and callback address for an OpenID login request.
 */
package com.tencent.qqmusiccar.openid.query;

public class OpenIDLoginQuery {
    // appID
    public String appId;
    // 密钥
    public String appKey;

    // 指令
    public String cmd;
    // 结果回调地址
    public String callbackUrl;
}
