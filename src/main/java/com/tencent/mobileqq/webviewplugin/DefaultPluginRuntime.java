/*
 * Holds what a web plugin needs to reach its host: weak references to the web view, activity and
 * fragment, the application context and an optional extras bundle. Because the references are
 * weak, the getters can return null once the host objects are collected. getWebView prefers the
 * view itself and falls back to the fragment when only the fragment implements IWebView.
 */
package com.tencent.mobileqq.webviewplugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.tencent.qqmusiccar.v2.view.hybrid.webshell.BaseWebShellFragment;
import com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory.BaseWebViewFragment;

import java.lang.ref.WeakReference;

/**
 * H5里面，调用功能实现的环境配置，与具体功能实现脱离关系
 */
public class DefaultPluginRuntime {
    private WeakReference<Activity> activityRef;
    public Context context;
    private WeakReference<BaseWebViewFragment> fragmentRef;
    private WeakReference<WebView> webViewRef;
    public final Bundle extras;

    public DefaultPluginRuntime(WebView webView, Activity activity, BaseWebViewFragment fragment) {
        this(webView, activity, fragment, null);
    }

    public Activity getActivity() {
        // Returns null both when no reference was made and when the activity has been collected.
        return this.activityRef != null && this.activityRef.get() != null ? this.activityRef.get() : null;
    }

    public BaseWebShellFragment getWebShellFragment() {
        // Returns the same fragment as getWebViewFragment, viewed through its BaseWebShellFragment
        // type.
        return getWebViewFragment();
    }

    public IWebView getWebView() {
        WebView webView = this.webViewRef.get();
        // A plain WebView that does not implement IWebView is skipped. The fragment is tried next,
        // and null is returned if neither implements it.
        if (webView instanceof IWebView) {
            return (IWebView) webView;
        }
        if (getWebShellFragment() instanceof IWebView) {
            return (IWebView) getWebShellFragment();
        }
        return null;
    }

    public View getView() {
        return this.webViewRef.get();
    }

    public BaseWebViewFragment getWebViewFragment() {
        return this.fragmentRef.get();
    }

    public DefaultPluginRuntime(WebView webView, Activity activity, BaseWebViewFragment fragment, Bundle bundle) {
        this.webViewRef = new WeakReference(webView);
        this.activityRef = new WeakReference(activity);
        this.fragmentRef = new WeakReference(fragment);
        // context stays null when no activity is given. Otherwise the application context is kept
        // instead of the activity itself.
        if (activity != null) {
            this.context = activity.getApplicationContext();
        }
        this.extras = bundle;
    }
}
