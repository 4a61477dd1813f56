package com.tencent.qqmusiccar.openid.query;

/**
 * Holds the values used to check whether an OpenID session is still valid. Every field, the
 * timestamp included, is a String and may be null.
 */
public class OpenIDValidQuery {
    // 请求命令
    public String cmd;
    // appID
    public String appId;
    // OpenID
    public String openId;
    // AuthToken
    public String accessToken;
    // RefreshToken
    public String refreshToken;
    // 查询时间戳
    public String timestamp;
    // 请求方包名
    public String packageName;
    // 请求方加密串
    public String encryptString;
    // 结果回调地址
    public String callbackUrl;
}
