package com.tencent.qqmusic.openapisdk.core.login

/**
 * Description:Sdk登录模块对外接口
 */
public interface IPartnerLogin {
    /**
     * 第一合作方登录入口
     * @param fromPackage    第一合作方包名
     * @param openId         第一合作方openid
     * @param accessToken    第一合作方accessToken
     * @param callback       登录结果回调
     */
    public fun login(
        fromPackage: String,
        openId: String,
        accessToken: String?,
        callback: IPartnerNetworkCallback
    )
}
