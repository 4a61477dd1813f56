package com.tencent.mobileqq.webviewplugin;

import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Map;

/**
 * One feature offered to web pages. The engine gives it the runtime, hands it the js calls of its
 * namespace ({@link #handleJsRequest}), other url schemes ({@link #handleSchemaRequest}), page
 * events ({@link #handleEvent}) and the host's lifecycle.
 */
public abstract class WebViewPlugin {

    /** Page started loading; info is null. */
    public static final int EVENT_LOAD_START = 0;
    /** Page finished loading; info is null. */
    public static final int EVENT_LOAD_FINISH = 1;
    /** Page failed to load; info holds "errorCode". */
    public static final int EVENT_LOAD_ERROR = 2;

    protected DefaultPluginRuntime mRuntime;

    /** Namespace the plugin answers js calls for. */
    protected String namespace;

    void initRuntime(DefaultPluginRuntime runtime, String namespace) {
        this.mRuntime = runtime;
        this.namespace = namespace;
        onCreate();
    }

    public String getNamespace() {
        return namespace;
    }

    protected void onCreate() {
    }

    /** A js call "jsbridge://namespace/method?p=args#callback"; true when handled. */
    protected boolean handleJsRequest(String url, String namespace, String method, String... args) {
        return false;
    }

    /** A url of another scheme the page tries to open; true when handled. */
    protected boolean handleSchemaRequest(String url, String scheme) {
        return false;
    }

    /** A page event (see EVENT_*); true when handled. */
    protected boolean handleEvent(String url, int type, Map<String, Object> info) {
        return false;
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    protected void onConfigurationChanged(Configuration newConfig) {
    }

    /** Calls the page's js function named callback with the given result text (usually json). */
    public void callJs(String callback, String result) {
        if (TextUtils.isEmpty(callback) || mRuntime == null) {
            return;
        }
        IWebView webView = mRuntime.getWebView();
        if (webView != null) {
            webView.loadUrl("javascript:" + callback + "(" + (result == null ? "" : result) + ");");
        }
    }
}
