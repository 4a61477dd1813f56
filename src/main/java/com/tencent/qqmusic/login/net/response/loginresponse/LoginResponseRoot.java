package com.tencent.qqmusic.login.net.response.loginresponse;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;

/**
 * Reply of the basic-info login call (LoginBody): the overall code and the module's result.
 */
public class LoginResponseRoot extends BaseInfo {
    private int code;
    private BasicInfo basicinfoServer;

    public int getCode() {
        return code;
    }

    public BasicInfo getBasicinfoServer() {
        return basicinfoServer;
    }
}
