// Stand-in for the TVK video player's user info (api.TVK_UserInfo): the host's login (uin, cookie, open-api keys, login type), VIP state and unicom pseudo code for one play.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_UserInfo {
    public enum LOGINTYPE {
        LOGIN_QQ, LOGIN_WX
    }

    private String uin = "";
    private String loginCookie = "";
    private String openId = "";
    private String accessToken = "";
    private String oauthConsumeKey = "";
    private String pf = "";
    private String upc = "";
    private String vuserId = "";
    private String wxOpenId = "";
    private boolean vip;
    private LOGINTYPE logintype = LOGINTYPE.LOGIN_QQ;

    public String getUin() {
        return uin;
    }

    public String getLoginCookie() {
        return loginCookie;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOauthConsumeKey() {
        return oauthConsumeKey;
    }

    public String getPf() {
        return pf;
    }

    public String getUpc() {
        return upc;
    }

    public String getVuserId() {
        return vuserId;
    }

    public String getWx_openID() {
        return wxOpenId;
    }

    public boolean isVip() {
        return vip;
    }

    public LOGINTYPE getLogintype() {
        return logintype;
    }
}
