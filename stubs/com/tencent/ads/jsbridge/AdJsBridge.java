package com.tencent.ads.jsbridge;

import android.app.Activity;

import com.tencent.ads.utility.SLog;
import com.tencent.ads.view.AdServiceHandler;
import com.tencent.ads.view.AdServiceListener;
import com.tencent.ads.view.AdWebView;

/*
 * Stand-in for the ad SDK's JavaScript bridge between an ad's web page and the app. The SDK's
 * bridge protocol (the calls a page's script makes) is not here, so pages cannot call into the app;
 * what the app asks of the bridge works: the share panel goes to the app's AdServiceHandler, and
 * share results come back to the host page.
 */
public class AdJsBridge extends AdServiceListener {

    private static final String TAG = "AdJsBridge";

    /** The methods a page's script may call on the bridge: the SDK's protocol is not here, so none. */
    public static class JsMethods {
    }

    /** What the bridge may call on the side of the app. */
    public interface BridgeHandler {
    }

    /** The landing page that hosts the bridge. */
    public interface Host extends BridgeHandler {
        void callbackShareStatus(ShareAction shareAction, ShareItem item);

        Activity getActivity();

        String getUserKey();

        void updateLoginCookie(String loginCookie);
    }

    protected final String name;
    protected final boolean isSafe;
    protected final BridgeHandler handler;
    protected final AdServiceHandler serviceHandler;
    protected AdWebView webView;
    /** The names of the methods a page may call, by the class that declares them. */
    protected final java.util.Set<String> jsMethods = new java.util.HashSet<>();

    public AdJsBridge(String name, boolean isSafe, BridgeHandler handler, AdServiceHandler serviceHandler) {
        this.name = name;
        this.isSafe = isSafe;
        this.handler = handler;
        this.serviceHandler = serviceHandler;
        initDelegate();
    }

    /** Sets up the page's callable methods; subclasses name theirs with initJsMap. */
    protected void initDelegate() {
    }

    /** Records the public methods of the class as callable by the page, only for a safe bridge. */
    protected void initJsMap(boolean isSafe, Class<?> methods) {
        if (!isSafe || methods == null) {
            return;
        }
        for (java.lang.reflect.Method m : methods.getDeclaredMethods()) {
            if (java.lang.reflect.Modifier.isPublic(m.getModifiers())) {
                jsMethods.add(m.getName());
            }
        }
    }

    /** Runs the script in the page, if the bridge has one. */
    protected void injectJavaScript(String script) {
        if (webView != null && script != null) {
            webView.loadUrl("javascript:" + script);
        }
    }

    /** Told that the page's MRAID script has loaded. */
    public void mraidLoaded() {
        SLog.d(TAG, "mraid loaded: " + name);
    }

    public void setWebView(AdWebView webView) {
        this.webView = webView;
    }

    /** Tells the page about its loading state; without the bridge script there is no one to tell. */
    public void callbackPageStatus(String url, String status) {
        SLog.d(TAG, "page status " + status + ": " + url);
    }

    /** Opens the app's share panel for the page, if the app gave a service handler. */
    public void showSharePanel(String title, String picUrl, String url, String desc, boolean needRefreshBtn,
            String callback) {
        if (serviceHandler != null && handler instanceof Host) {
            serviceHandler.showSharePanel(((Host) handler).getActivity(), title, desc, url, picUrl, needRefreshBtn, this);
        }
    }

    @Override
    protected boolean handleShareResponse(ShareAction shareAction, ShareItem shareItem) {
        super.handleShareResponse(shareAction, shareItem);
        if (handler instanceof Host) {
            ((Host) handler).callbackShareStatus(shareAction, shareItem);
            return true;
        }
        return false;
    }

    public void destory() {
        webView = null;
    }
}
