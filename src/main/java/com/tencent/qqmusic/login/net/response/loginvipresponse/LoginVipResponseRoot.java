package com.tencent.qqmusic.login.net.response.loginvipresponse;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;

/**
 * Reply of the VIP login call (LoginVipBody): the overall code and the module's result.
 */
public class LoginVipResponseRoot extends BaseInfo {
    private int code;
    private Viplogin vipLogin;

    public int getCode() {
        return code;
    }

    public Viplogin getVipLogin() {
        return vipLogin;
    }
}
