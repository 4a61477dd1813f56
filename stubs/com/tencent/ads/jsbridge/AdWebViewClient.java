package com.tencent.ads.jsbridge;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

/*
 * Stand-in for the ad SDK's web view client of ad pages. It hands the page's navigation to simpler
 * hooks for the page that uses it: onShouldOverrideUrlLoading and onJumpToDecryptUrl for each link
 * followed, getImportJsStream for a page's mraid.js, onInterceptRequest for each resource loaded
 * (an intercepted one is answered empty), and onReceivedError for load errors.
 */
public class AdWebViewClient extends WebViewClient {

    protected final AdJsBridge jsBridge;
    private String h5Resources;

    public AdWebViewClient(AdJsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    /** Told that the page follows a link. */
    public void onShouldOverrideUrlLoading() {
    }

    /** True when the app handles the link itself and the web view must not load it. */
    public boolean onJumpToDecryptUrl(String url) {
        return false;
    }

    /** True when the resource must not be loaded. */
    protected boolean onInterceptRequest(String url) {
        return false;
    }

    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    /** The script a page imports as mraid.js, or null to load it from the network. */
    public java.io.InputStream getImportJsStream(String url) {
        return null;
    }

    /** The ad config's H5 resources the page may use. */
    public void setH5Resources(String h5Resources) {
        this.h5Resources = h5Resources;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        onShouldOverrideUrlLoading();
        return onJumpToDecryptUrl(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (url != null && android.net.Uri.parse(url).getLastPathSegment() != null
                && "mraid.js".equals(android.net.Uri.parse(url).getLastPathSegment())) {
            java.io.InputStream js = getImportJsStream(url);
            if (js != null) {
                return new WebResourceResponse("text/javascript", "UTF-8", js);
            }
        }
        if (onInterceptRequest(url)) {
            return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        onReceivedError(errorCode, description, failingUrl);
    }
}
