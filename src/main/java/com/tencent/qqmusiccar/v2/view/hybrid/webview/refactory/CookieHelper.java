/*
 * Writes login, device and page cookies into the Android WebView cookie store before a page loads,
 * and reads them back. setCookies is the entry point: it checks the url, turns cookie acceptance
 * on, writes user cookies (blank ones when nobody is logged in), then device cookies, then the
 * config's own name/value pairs, and finally flushes the store. Every write goes through
 * setCookie, which first obtains the CookieManager through ensureCookieManagerExist, so that
 * manager field is the state all methods share. Every method except the constructor first tests a
 * bit in SwordSwitches.switches4; if it is set and SwordProxy reports the call supported, the
 * proxy's result is returned and the method's own body is skipped.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zalleren.privacy.delegate.PrivacyInfoUtils;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.business.session.SessionHelper;
import com.tencent.qqmusiccar.login.LoginSdkHelper;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccommon.appconfig.network.CgiUtil;
import com.tencent.qqmusiccommon.util.MLogProxy;

public class CookieHelper {
    /**
     * Both fields stay null until ensureCookieManagerExist succeeds; they are set together, and
     * the sync manager is started as soon as it is created.
     */
    CookieSyncManager cookieSyncManager;
    CookieManager cookieManager;

    private CookieHelper() {
        super();
    }

    /**
     * Unless the proxy supplies an instance, each call builds a new helper, so each new helper
     * fetches the CookieManager again on its first cookie operation.
     */
    public static CookieHelper getInstance() {
        byte[] switches = SwordSwitches.switches4;
        if(switches != null && (switches[389] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 36717);
            if(result.isSupported) {
                return (CookieHelper) result.result;
            }
        }
        return new CookieHelper();
    }

    /**
     * Any throwable from PrivacyInfoUtils is logged and turned into an empty string, so a failure
     * to read the device id never reaches the caller and the guid cookie is still written.
     */
    public static String getUuid() {
        byte[] switches = SwordSwitches.switches4;
        if(switches != null && (switches[389] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 36718);
            if(result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            return PrivacyInfoUtils.getDeviceId();
        }
        catch(Throwable e) {
            MLog.e("CookieHelper", "getUUID", e);
            return "";
        }
    }

    private void refreshSession() {
        byte[] switches = SwordSwitches.switches4;
        if(switches == null || (switches[389] >> 6 & 1) <= 0) {
            return;
        }

        if(SwordProxy.proxyOneArg(null, this, 36719).isSupported) {
            return;
        }
    }

    /**
     * Writes the page's own cookies after the user and device cookies, so a pair with the same
     * name and domain as one of those can replace it.
     */
    private void setConfigCookies(String url, WebViewConfig config) {
        byte[] switches = SwordSwitches.switches4;
        if(switches != null && (switches[391] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{url, config}, this, 36730).isSupported) {
            return;
        }

        // A null config or url writes nothing; both cookie arrays must also be non-empty before
        // anything is written.
        if(config == null) {
            return;
        }

        if(url == null) {
            return;
        }

        String[] names = config.cookieNames;
        String[] values = config.cookieValues;
        if(names != null && names.length > 0 && (values != null && values.length > 0)) {
            Uri uri = Uri.parse(url);
            if(uri == null) {
                return;
            }
            else {
                url = uri.getScheme() + "://" + uri.getHost();
                String domainSuffix = "; Domain=" + "." + config.cookieDomain;
                int i;
                for(i = 0; i < names.length && i < values.length; ++i) {
                    this.setCookie(url, names[i] + "=" + values[i] + domainSuffix);
                }
            }
        }
    }

    private void setDeviceInfoCookies(String url) {
        byte[] switches = SwordSwitches.switches4;
        if(switches != null && (switches[390] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(url, this, 36723).isSupported) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String uuid = CookieHelper.getUuid();
        this.setCookie(scheme + "://" + host, "guid=" + uuid + "; Domain=.qq.com;");
        this.setCookie(scheme + "://" + host, "uid=" + SessionHelper.getUid() + "; Domain=.qq.com;");
        this.setCookie(scheme + "://" + host, "ct=" + QQMusicConfig.getBuildType() + "; Domain=.qq.com;");
        this.setCookie(scheme + "://" + host, "cv=" + QQMusicConfig.getVersionCode() + "; Domain=.qq.com;");
        MLog.i("CookieHelper", "[setDeviceInfoCookies] ct=" + QQMusicConfig.getBuildType() + " " + "cv" + "=" + QQMusicConfig.getVersionCode());
    }

    /**
     * Writes empty values for the six names setUserCookies can write, so login values left from an
     * earlier session are overwritten rather than sent with the page.
     */
    private void setEmptyUserCookies(String url) {
        byte[] switches = SwordSwitches.switches4;
        if(switches != null && (switches[390] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(url, this, 36725).isSupported) {
            return;
        }
        MLog.d("CookieHelper", "[setEmptyUserCookieNew] uin:" + UserHelper.getUin());
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        UserHelper.getUserAccountType();
        this.setCookie(scheme + "://" + host, "opi_openid=" + "" + "; Domain=.qq.com;");
        this.setCookie(scheme + "://" + host, "opi_opentoken=" + "" + "; Domain=.qq.com;");
        this.setCookie(scheme + "://" + host, "opi_appid=" + "" + "; Domain=.qq.com;");
        this.setCookie(scheme + "://" + host, "login_type=" + "" + "; Domain=.qq.com;");
        this.setCookie(scheme + "://" + host, "uin=" + "" + "; Domain=.qq.com;");
        this.setCookie(scheme + "://" + host, "wxuin=" + "" + "; Domain=.qq.com;");
    }

    private void setUserCookies(String url) {
        byte[] switches = SwordSwitches.switches4;
        if(switches != null && (switches[390] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(url, this, 36724).isSupported) {
            return;
        }
        // Blank cookies are written both when nobody is logged in and when login reports no
        // OpenIdInfo.
        if(!LoginSdkHelper.INSTANCE.isLogin()) {
            MLog.i("CookieHelper", "[setUserCookies] not login");
            this.setEmptyUserCookies(url);
            return;
        }

        OpenIdInfo openIdInfo = LoginSdkHelper.INSTANCE.getOpenIdInfo();
        if(openIdInfo == null) {
            this.setEmptyUserCookies(url);
            return;
        }

        MLog.d("CookieHelper", "[setUserCookies] uin:" + UserHelper.getUin() + " name:" + LoginSdkHelper.INSTANCE.getNickname());
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        int accountType = UserHelper.getUserAccountType();
        this.setCookie(scheme + "://" + host, "opi_openid=" + openIdInfo.getOpenId() + "; Domain=.qq.com;");
        this.setCookie(scheme + "://" + host, "opi_opentoken=" + openIdInfo.getAccessToken() + "; Domain=.qq.com;");
        this.setCookie(scheme + "://" + host, "opi_appid=" + Global.INSTANCE.getAppId() + "; Domain=.qq.com;");
        // An account type of 2 writes login_type=1 plus uin; any other value writes login_type=2
        // plus wxuin. Only one of uin and wxuin is written here, so the other keeps whatever value
        // it already had.
        if(accountType == 2) {
            this.setCookie(scheme + "://" + host, "login_type=" + "1" + "; Domain=.qq.com;");
            this.setCookie(scheme + "://" + host, "uin=" + openIdInfo.getMusicId() + "; Domain=.qq.com;");
        }
        else {
            this.setCookie(scheme + "://" + host, "login_type=" + "2" + "; Domain=.qq.com;");
            this.setCookie(scheme + "://" + host, "wxuin=" + openIdInfo.getMusicId() + "; Domain=.qq.com;");
        }
    }

    /**
     * The null check makes later calls cheap no-ops, and synchronized stops two threads from both
     * creating the managers. A throwable is logged and swallowed, which leaves the fields null.
     */
    public synchronized void ensureCookieManagerExist() {
        byte[] switches = SwordSwitches.switches4;
        if(switches != null && (switches[392] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 36737).isSupported) {
            return;
        }

        try {
            if(this.cookieManager == null) {
                this.cookieManager = CookieManager.getInstance();
                this.cookieSyncManager = CookieSyncManager.createInstance(MusicApplication.getContext());
                this.cookieSyncManager.startSync();
            }
        }
        catch(Throwable e) {
            MLog.e("CookieHelper", "[ensureCookieManagerExist]", e);
        }
    }

    /**
     * Returns whatever cookie string the CookieManager holds for this url, after making sure the
     * manager exists.
     */
    public synchronized String getCookie(String url) {
        byte[] switches = SwordSwitches.switches4;
        if(switches != null && (switches[391] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(url, this, 36736);
            if(result.isSupported) {
                return (String) result.result;
            }
        }
        this.ensureCookieManagerExist();
        return this.cookieManager.getCookie(url);
    }

    public synchronized void setAcceptCookie(boolean accept) {
        byte[] switches = SwordSwitches.switches4;
        if(switches != null && (switches[391] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(accept, this, 36734).isSupported) {
            return;
        }
        this.ensureCookieManagerExist();
        this.cookieManager.setAcceptCookie(accept);
    }

    /**
     * All cookie writes in this class go through here, so the manager is always looked up before
     * the first write.
     */
    public synchronized void setCookie(String url, String value) {
        byte[] switches = SwordSwitches.switches4;
        if(switches != null && (switches[391] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{url, value}, this, 36735).isSupported) {
            return;
        }

        this.ensureCookieManagerExist();
        this.cookieManager.setCookie(url, value);
    }

    /**
     * Not synchronized itself; each helper it calls takes the lock on its own, so writes from
     * another thread can interleave between the steps.
     */
    public void setCookies(String url, WebViewConfig config) {
        byte[] switches = SwordSwitches.switches4;
        if(switches != null && (switches[390] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{url, config}, this, 36721).isSupported) {
            return;
        }

        // An invalid url returns before anything is touched, including the accept flag.
        if(!CgiUtil.isValidUrl(url)) {
            MLogProxy.debug("CookieHelper", "[setCookies][event:setCookies fail because of url invalid][data:url = %s][state:return]", url);
            return;
        }

        // Acceptance is switched on first so the writes that follow are kept. Any throwable ends
        // the whole sequence at that step and is logged, so the later cookies and the flush are
        // skipped.
        try {
            this.setAcceptCookie(true);
            this.setUserCookies(url);
            this.setDeviceInfoCookies(url);
            this.setConfigCookies(url, config);
            this.syncCookie();
            this.refreshSession();
        }
        catch(Throwable e) {
            MLog.e("CookieHelper", "setCookir exception.", e);
        }
    }

    /**
     * Does not call ensureCookieManagerExist; it relies on the manager having been created by the
     * writes before it. A failure, including a null manager, is caught and logged.
     */
    synchronized void syncCookie() {
        byte[] switches = SwordSwitches.switches4;
        if(switches != null && (switches[391] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 36733).isSupported) {
            return;
        }
        try {
            this.cookieManager.flush();
        }
        catch(Throwable e) {
            MLog.e("CookieHelper", "syncCookie", e);
        }
    }
}
