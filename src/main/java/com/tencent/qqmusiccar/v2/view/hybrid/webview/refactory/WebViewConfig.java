/*
 * Carries per-page settings for a web view screen as package-visible fields. CookieHelper reads
 * cookieNames, cookieValues and cookieDomain from it. Fields the constructor does not assign, such
 * as the strings, the cookie arrays and forceHardwareAccelerate, keep Java defaults (null or
 * false).
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory;

import com.tencent.qqmusiccar.v2.view.hybrid.webshell.WebShellConfig;

public class WebViewConfig extends WebShellConfig {
    boolean allowFileAccess;
    boolean allowZoom;
    boolean backEnabled;
    boolean clearCache;
    /**
     * Paired with cookieValues by index; setConfigCookies writes only as many pairs as the shorter
     * array holds.
     */
    String[] cookieNames;
    /**
     * Used without a leading dot; setConfigCookies adds one, so "qq.com" becomes "Domain=.qq.com".
     */
    String cookieDomain;
    String[] cookieValues;
    boolean enableCookies;
    /**
     * Volatile, so a write on one thread is seen by readers on others without a lock.
     */
    volatile boolean finished;
    boolean hideStatusBar;
    String hostName;
    boolean immersive;
    boolean reservedFlag;
    String pageTitle;
    boolean shareEnabled;
    boolean showErrorPage;
    boolean showLoading;
    boolean showProgress;
    boolean showTitleBar;
    boolean supportJs;
    String pageUrl;
    boolean keepScreenOn;
    boolean closeOnBack;
    boolean refreshEnabled;
    boolean reloadOnResume;
    int progressMode;
    /** Hardware acceleration is forced on whatever the url asks (FORCE_ENABLE_HARDWARE_ACCELERATE). */
    boolean forceHardwareAccelerate;

    /**
     * backEnabled, refreshEnabled, closeOnBack, enableCookies and shareEnabled start true; the
     * other flags set here start false, and progressMode starts at 0.
     */
    public WebViewConfig() {
        super();
        this.backEnabled = true;
        this.refreshEnabled = true;
        this.closeOnBack = true;
        this.keepScreenOn = false;
        this.hideStatusBar = false;
        this.progressMode = 0;
        this.showTitleBar = false;
        this.showLoading = false;
        this.allowZoom = false;
        this.clearCache = false;
        this.supportJs = false;
        this.finished = false;
        this.showProgress = false;
        this.allowFileAccess = false;
        this.reloadOnResume = false;
        this.enableCookies = true;
        this.showErrorPage = false;
        this.reservedFlag = false;
        this.shareEnabled = true;
        this.immersive = false;
    }
}
