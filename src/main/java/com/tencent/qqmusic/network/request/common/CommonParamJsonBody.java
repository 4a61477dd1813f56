/*
 * Holds the common parameter set sent with requests, most of it pre-filled from LoginConfig and
 * the device OS version when the object is constructed. Field initializers run once, in
 * declaration order, so an existing instance does not pick up later changes in LoginConfig;
 * callers override single values through the setters. Under Gson's default reflection each field
 * name becomes the JSON key and null fields are left out, so renaming a field changes what is
 * sent.
 */
package com.tencent.qqmusic.network.request.common;

import android.os.Build;

import com.tencent.qqmusic.login.business.LoginConfig;

import org.jetbrains.annotations.NotNull;

public class CommonParamJsonBody {
    private static final String TAG = "CommonParamJsonBody";

    /**
     * Starts at 0. appid, qq and authst start null, and with Gson's default settings they are left
     * out of the output until a setter fills them.
     */
    private int gzip = 0;
    private String appid = null;
    private String qq = null;
    private String authst = null;
    private String uid = LoginConfig.Companion.getUid();
    private String sid = LoginConfig.Companion.getSid();
    private int gray;
    private String OpenUDID2 = LoginConfig.Companion.getOpenUDID2();
    private String wid;
    /**
     * Package-private and read by the cv initializer below, so it must stay declared before cv.
     */
    int v = LoginConfig.Companion.getV();
    private String did;
    private String login_type;

    private String udid = LoginConfig.Companion.getUdid();
    private String OpenUDID = LoginConfig.Companion.getOpenUDID();
    private String vcheck;
    /**
     * Copies only the initial value of v. Calling setV later does not change cv, so both setters
     * are needed to keep the two equal.
     */
    private int cv = v;
    private int ct = LoginConfig.Companion.getCt();
    /**
     * Taken from Build.VERSION.RELEASE, the user-visible Android release string of the device.
     */
    private String os_ver = Build.VERSION.RELEASE;
    private String phonetype = LoginConfig.Companion.getPhonetype();
    private int nettype = LoginConfig.Companion.getNettype();
    private String chid = LoginConfig.Companion.getChid();
    private String mcc = LoginConfig.Companion.getMcc();
    private String mnc = LoginConfig.Companion.getMnc();
    private String rom;

    private String tmeAppID = LoginConfig.Companion.getTmeAppID();
    private String tmeLoginType = LoginConfig.Companion.getTmeLoginType();
    private String wxopenid;
    private String wxrefresh_token;
    private String country_code;
    private String login_key;

    public String getAppid() {
        return appid;
    }

    public int getGray() {
        return gray;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAuthst(String authst) {
        this.authst = authst;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setCt(int ct) {
        this.ct = ct;
    }

    public void setCv(int cv) {
        this.cv = cv;
    }

    public void setGray(int gray) {
        this.gray = gray;
    }

    public void setGzip(int gzip) {
        this.gzip = gzip;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setNettype(int nettype) {
        this.nettype = nettype;
    }

    public void setOpenUDID(String openUDID) {
        this.OpenUDID = openUDID;
    }

    public void setOpenUDID2(String openUDID2) {
        this.OpenUDID2 = openUDID2;
    }

    public void setOs_ver(String os_ver) {
        this.os_ver = os_ver;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTmeAppID(@NotNull String tmeAppID) {
        this.tmeAppID = tmeAppID;
    }

    public void setTmeLoginType(@NotNull String tmeLoginType) {
        this.tmeLoginType = tmeLoginType;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setV(int v) {
        this.v = v;
    }

    public void setWxopenid(String wxopenid) {
        this.wxopenid = wxopenid;
    }
    /**
     * Writes the same qq field as setQq, so the two are interchangeable.
     */
    public void setQQ(String qq) {
        this.qq = qq;
    }
    /**
     * Writes the same wxrefresh_token field as setWxrefresh_token.
     */
    public void setWxrefreshToken(String refreshToken) {
        this.wxrefresh_token = refreshToken;
    }

    public void setWxrefresh_token(String wxrefresh_token) {
        this.wxrefresh_token = wxrefresh_token;
    }
}
