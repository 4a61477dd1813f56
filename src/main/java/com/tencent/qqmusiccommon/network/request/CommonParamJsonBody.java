/*
 * Collects the common parameters sent with a request: login ids from the session provider, device,
 * build, OS, network and carrier details from utility classes, and the current user's cookie, uin
 * and WeChat tokens from the user manager. Everything is gathered once, in the constructor. After
 * that, only gray, authst, qq and the two WeChat fields can change, through the setters. gray is
 * the only field with a getter.
 */
package com.tencent.qqmusiccommon.network.request;

import android.content.Context;
import android.os.Build;

import com.tencent.blackkey.backend.frameworks.login.UserManager;
import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType;
import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusiccommon.util.DeviceIdUtil;
import com.tencent.qqmusiccommon.util.StringUtil;
import com.tencent.qqmusiccommon.util.NetworkUtil;

import session.SessionInfoProvider;

import appbase.AppBuildUtil;

import services.ServiceLocator;

public class CommonParamJsonBody {
    private static final String TAG = "CommonParamJsonBody";
    String v;

    private String chid;
    private String did;
    private String wid;
    private String uid;
    private String OpenUDID;
    private String OpenUDID2;
    private String sid;
    private String cv;
    private String ct;
    private String os_ver;
    private String udid;
    private String phonetype;
    private String gzip;
    private String nettype;
    private String mcc;
    private String mnc;
    private String authst;
    private String rom;
    private String login_type;
    private String login_key;
    private String vcheck;
    private String country_code;
    private String wxopenid;
    private String wxrefresh_token;
    private String qq;
    /**
     * gray is never set by the constructor, so it is 0 until setGray is called.
     */
    private int gray;

    public CommonParamJsonBody() {
        String[] loginInfo = SessionInfoProvider.getInstance().getLoginInfo();
        // Login info is used only when it has exactly three entries; otherwise uid, sid and
        // OpenUDID2 stay null. The third entry is never read.
        if (loginInfo != null && loginInfo.length == 3) {
            uid = loginInfo[0];
            sid =loginInfo[1];
            OpenUDID2 = "ffffffffc95ef9c31d2397f60f37f58f";
        }

        Context ctx = UtilContext.getApp();
        v = "50300015";
        udid = DeviceIdUtil.getDeviceId(ctx);
        OpenUDID = DeviceIdUtil.getDeviceId(ctx);
        cv = v;
        // Concatenating with an empty string turns the numeric results into text, since ct and
        // nettype are Strings.
        ct = "" + AppBuildUtil.getCt();
        os_ver = Build.VERSION.RELEASE;
        phonetype = StringUtil.toSafeString(SessionInfoProvider.getInstance().getPhoneType());
        nettype = "" + NetworkUtil.getNetworkType();
        chid = com.tencent.qqmusiccommon.appconfig.ChannelUtil.getChannelId();
        mcc = DeviceIdUtil.getMcc(ctx);
        // A null carrier code becomes an empty string, so mcc and mnc are never null after
        // construction.
        if(mcc == null) {
            mcc = "";
        }
        mnc = DeviceIdUtil.getMnc(ctx);
        if(mnc == null) {
            mnc = "";
        }
        gzip = "0";
        // If any call in this block throws, the remaining account fields are skipped and keep
        // their defaults, for example null for authst and the WeChat fields.
        try {
            User theUser = ServiceLocator.getInstance().get(UserManager.class).user();
            String str = null;
            if (theUser != null) {
                str = theUser.getCookie();
            }
            qq = theUser.getUin();
            // authst falls back to an empty string when the user has no cookie.
            authst = str != null ? str : "";

            // The two WeChat fields are filled only for WECHAT logins and otherwise stay null
            // unless a setter assigns them. A WeChat User keeps the open id in accessToken and
            // the refresh token in musicKey (refreshToken holds the union id), as
            // PlatformCycloneInitiator sends them.
            if (theUser.getType() == LoginType.WECHAT) {
                wxopenid = theUser.getAccessToken();
                wxrefresh_token = theUser.getMusicKey();
            }
        } catch (Exception ignore) {
            // account fields stay unset when no user is available
        }
    }

    public int getGray() {
        return gray;
    }

    public void setGray(int gray) {
        this.gray = gray;
    }

    /**
     * This and the setters below overwrite values the constructor took from the current user,
     * letting a caller send other account values.
     */
    public void setAuthst(String authst) {
        this.authst = authst;
    }

    public void setQQ(String qq) {
        this.qq = qq;
    }

    public void setWxrefreshToken(String wxrefreshToken) {
        this.wxrefresh_token = wxrefreshToken;
    }

    public void setWxopenid(String wxopenid) {
        this.wxopenid = wxopenid;
    }
}
