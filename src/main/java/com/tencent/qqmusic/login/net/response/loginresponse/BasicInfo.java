package com.tencent.qqmusic.login.net.response.loginresponse;

/**
 * Result of login.BasicinfoServer.CallBasicInfo: its code and the user's basic data.
 */
public class BasicInfo {
    private int code;
    private BasicInfoData data;

    public int getCode() {
        return code;
    }

    public BasicInfoData getData() {
        return data;
    }
}
