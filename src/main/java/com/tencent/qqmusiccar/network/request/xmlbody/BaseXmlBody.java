/*
 * Collects the common identity and device fields sent with XML requests: session uid and sid,
 * device ids, version, client type, OS version, model, channel, and, outside the main process, the
 * QQ number and auth token. The constructor fills all of them once from the session, app config
 * and device helpers. After that, each field is read and replaced only through its getter and
 * setter. Every getter, setter and static helper first checks a bit in SwordSwitches.switches4 and
 * returns the SwordProxy result instead when that bit is set and the proxy reports support.
 */
package com.tencent.qqmusiccar.network.request.xmlbody;

import android.os.Build;

import com.zalleren.privacy.delegate.PrivacyInfoUtils;
import com.tencent.config.ChannelConfig;
import com.tencent.config.ProcessUtil;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayerProcessProxyHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.business.session.Session;
import com.tencent.qqmusiccar.business.session.SessionHelper;

public class BaseXmlBody {

    /**
    业务模块ID
     */
    protected String cid = "";

    /**
     * 用户的uid
     *
     */
    private String uid = "";

    /**
     * 手机的udid
     */
    private String udid = "";

    /**
     * 手机的OpenUDID
     *
     */
    protected String OpenUDID = "";

    /**
     * 手机的OpenUDID
     *
     */
    private String OpenUDID2 = "";

    /**
     * 用户的sid
     *
     */
    private String sid = "";

    /**
     * 客户端版本号
     *
     */
    private String v = "";

    /**
     * 客户端版本
     */
    private String cv = "";

    /**
     * 客户端类型
     */
    private String ct = "";

    /**
     * 操作系统的版本号
     */
    private String os_ver = "";

    /**
     * 手机型号
     */
    private String phonetype = "";

    /**
     * 渠道号
     */
    private String chid = "";

    /**
     * 移动国家码
     */
    private String mcc = "";

    /**
     * 移动网络码
     */
    private String mnc = "";

    /**
     * 用户qq号
     */
    private long qq = 0;

    /**
     * el登录态
     */
    private String authst = "";

    /**
     * Reads every value once at construction, so a later login or logout does not change an
     * existing instance. cid is not set here and stays "" until setCid is called or a subclass
     * assigns it.
     */
    public BaseXmlBody() {
        Session session = SessionHelper.getCurrentSession();
        // Without a current session, uid and sid keep their "" defaults.
        if (session != null) {
            uid = session.getUid();
            sid = session.getSid();
        }
        OpenUDID2 = SessionHelper.getOpenUdid();
        MusicApplication.getContext();
        // v holds versionCode as text and cv is a copy of it; udid and OpenUDID both receive the
        // same device id.
        v = "" + QQMusicConfig.versionCode;
        udid = PrivacyInfoUtils.getDeviceId();
        OpenUDID = PrivacyInfoUtils.getDeviceId();
        cv = v;
        ct = "3";
        os_ver = Build.VERSION.RELEASE;
        // Only the model string is XML-escaped before it is stored; the other values are kept as
        // returned.
        phonetype = Util.escapeXml(PrivacyInfoUtils.INSTANCE.getModel());
        chid = ChannelConfig.getChannelId();
        mcc = mcc == null ? "" : mcc;
        mnc = mnc == null ? "" : mnc;

        // qqStr and authStStr stay null in the main process, which leaves qq at 0 and authst at
        // "". If getAuthToken throws after getNullQQ has returned, the QQ number is still parsed
        // and kept, while authst becomes "".
        String qqStr = null;
        String authStStr = null;
        try {
            if (!isInMainProcess()) {
                qqStr = PlayerProcessProxyHelper.getNullQQ();
                authStStr = PlayerProcessProxyHelper.getAuthToken();
            }
        } catch (Exception e) {
            MLog.e("XmlProtocolConfig", e.getMessage());
            MLog.i("XmlProtocolConfig", "qqStr:" + qqStr);
        }

        qq = getQQNum(qqStr);
        authst = authStStr == null ? "" : authStStr;
    }

    /**
     * Parses a decimal QQ number and returns 0 for null, empty or unparsable text. For example,
     * "12345" gives 12345, while "12a" or a value beyond the long range makes parseLong throw; the
     * exception is swallowed and the result stays 0.
     */
    public static long getQQNum(String qqStr) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[571] >> 2 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(qqStr, null, 38171);
            if (swapResult.isSupported) {
                return (Long) swapResult.result;
            }
        }

        if (qqStr == null) {
            return 0;
        }

        if (qqStr.length() == 0) {
            return 0;
        }

        long qqNum = 0;
        try {
            qqNum = Long.parseLong(qqStr);
        } catch (Exception e) {
        }
        return qqNum;
    }

    /**
     * Passes the application context to ProcessUtil. The constructor uses the answer to decide
     * whether to fetch the QQ number and token through PlayerProcessProxyHelper.
     */
    private static boolean isInMainProcess() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[571] >> 3 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, null, 38172);
            if (swapResult.isSupported) {
                return (boolean) swapResult.result;
            }
        }

        return ProcessUtil.isMainProcess(MusicApplication.getContext());
    }

    /**
     * Returns "" when no token was fetched; it can return null only if setAuthst stored null.
     */
    public String getAuthst() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[571] & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, this, 38169);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        return authst;
    }

    /**
     * Channel id taken from ChannelConfig at construction.
     */
    public String getChid() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[570] & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, this, 38161);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        return chid;
    }

    /**
     * Empty unless setCid or a subclass has assigned it, because the constructor never sets cid.
     */
    public String getCid() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[567] >> 2 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, this, 38139);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        return cid;
    }

    /**
     * The constructor fixes the client type to "3".
     */
    public String getCt() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[569] >> 2 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, this, 38155);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        return ct;
    }

    /**
     * Starts equal to v, but setV does not update it, so the two values can drift apart.
     */
    public String getCv() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[569] & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, this, 38153);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        return cv;
    }

    /**
     * Stays "" unless setMcc is called; the constructor only keeps it non-null.
     */
    public String getMcc() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[570] >> 2 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, this, 38163);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        return mcc;
    }

    /**
     * Like mcc, this stays "" unless setMnc supplies a value.
     */
    public String getMnc() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[570] >> 4 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, this, 38165);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        return mnc;
    }

    /**
     * Starts with the same device id as udid; each can be replaced on its own.
     */
    public String getOpenUDID() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[568] & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, this, 38145);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        return OpenUDID;
    }

    /**
     * Comes from SessionHelper.getOpenUdid, not from the device id used for OpenUDID.
     */
    public String getOpenUDID2() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[568] >> 2 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, this, 38147);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        return OpenUDID2;
    }

    /**
     * The Android release string read from Build.VERSION at construction.
     */
    public String getOs_ver() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[569] >> 4 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, this, 38157);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        return os_ver;
    }

    /**
     * Returns the model text in its escaped form, as it was stored.
     */
    public String getPhonetype() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[569] >> 6 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, this, 38159);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        return phonetype;
    }

    /**
     * 0 when no QQ number was fetched or the fetched text did not parse.
     */
    public long getQq() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[570] >> 6 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, this, 38167);
            if (swapResult.isSupported) {
                return (Long) swapResult.result;
            }
        }

        return qq;
    }

    /**
     * Session sid, or "" when there was no session at construction.
     */
    public String getSid() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[568] >> 4 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, this, 38149);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        return sid;
    }

    public String getUdid() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[567] >> 6 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, this, 38143);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        return udid;
    }

    public String getUid() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[567] >> 4 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, this, 38141);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        return uid;
    }

    /**
     * versionCode as decimal text.
     */
    public String getV() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[568] >> 6 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, this, 38151);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        return v;
    }

    /**
     * Stores the value as given with no null check, unlike the constructor, which replaces a null
     * token with "".
     */
    public void setAuthst(String authst) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[571] >> 1 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(authst, this, 38170);
            if (swapResult.isSupported) {
                return;
            }
        }

        this.authst = authst;
    }

    public void setChid(String chid) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[570] >> 1 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(chid, this, 38162);
            if (swapResult.isSupported) {
                return;
            }
        }

        this.chid = chid;
    }

    /**
     * The constructor leaves cid empty, so this setter or a subclass is where the business module
     * id gets assigned.
     */
    public void setCid(String cid) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[567] >> 3 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(cid, this, 38140);
            if (swapResult.isSupported) {
                return;
            }
        }

        this.cid = cid;
    }

    public void setCt(String ct) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[569] >> 3 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(ct, this, 38156);
            if (swapResult.isSupported) {
                return;
            }
        }

        this.ct = ct;
    }

    public void setCv(String cv) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[569] >> 1 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(cv, this, 38154);
            if (swapResult.isSupported) {
                return;
            }
        }

        this.cv = cv;
    }

    public void setMcc(String mcc) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[570] >> 3 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(mcc, this, 38164);
            if (swapResult.isSupported) {
                return;
            }
        }

        this.mcc = mcc;
    }

    public void setMnc(String mnc) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[570] >> 5 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(mnc, this, 38166);
            if (swapResult.isSupported) {
                return;
            }
        }

        this.mnc = mnc;
    }

    public void setOpenUDID(String openUDID) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[568] >> 1 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(openUDID, this, 38146);
            if (swapResult.isSupported) {
                return;
            }
        }

        OpenUDID = openUDID;
    }

    public void setOpenUDID2(String openUDID2) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[568] >> 3 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(openUDID2, this, 38148);
            if (swapResult.isSupported) {
                return;
            }
        }

        OpenUDID2 = openUDID2;
    }

    public void setOs_ver(String os_ver) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[569] >> 5 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(os_ver, this, 38158);
            if (swapResult.isSupported) {
                return;
            }
        }

        this.os_ver = os_ver;
    }

    /**
     * Stores the text as given; unlike the constructor, it does not XML-escape it.
     */
    public void setPhonetype(String phonetype) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[569] >> 7 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(phonetype, this, 38160);
            if (swapResult.isSupported) {
                return;
            }
        }

        this.phonetype = phonetype;
    }

    /**
     * Takes a number that is already parsed; getQQNum turns text into a number with the same 0
     * fallback the constructor relies on.
     */
    public void setQq(long qq) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[570] >> 7 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(qq, this, 38168);
            if (swapResult.isSupported) {
                return;
            }
        }

        this.qq = qq;
    }

    public void setSid(String sid) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[568] >> 5 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(sid, this, 38150);
            if (swapResult.isSupported) {
                return;
            }
        }

        this.sid = sid;
    }

    public void setUdid(String udid) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[567] >> 7 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(udid, this, 38144);
            if (swapResult.isSupported) {
                return;
            }
        }

        this.udid = udid;
    }

    /**
     * Changes only this body's uid; the current session object is not touched.
     */
    public void setUid(String uid) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[567] >> 5 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(uid, this, 38142);
            if (swapResult.isSupported) {
                return;
            }
        }

        this.uid = uid;
    }

    /**
     * Changes only v; cv keeps the copy it received earlier.
     */
    public void setV(String v) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[568] >> 7 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(v, this, 38152);
            if (swapResult.isSupported) {
                return;
            }
        }

        this.v = v;
    }
}
