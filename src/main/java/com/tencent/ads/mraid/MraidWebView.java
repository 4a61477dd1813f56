/*
 * A WebView for MRAID ads. The constructor makes it transparent and non-scrolling, enables
 * multiple windows and plugins, lets media play without a user gesture where the API allows, and
 * installs a client built around the given bridge. The client answers getImportJsStream with the
 * bundled js/mraid.js asset whatever URL is requested. It clears the loaded flag when a page
 * starts and sets it when the page finishes, and it passes page events to an optional Handler.
 * While a finger is down, parent views are kept from taking over the touch.
 */
package com.tencent.ads.mraid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.ads.jsbridge.AdJsBridge;
import com.tencent.ads.jsbridge.AdWebViewClient;
import com.tencent.ads.service.AdConfigManager;
import com.tencent.ads.view.AdWebView;

import java.io.IOException;
import java.io.InputStream;

public class MraidWebView extends AdWebView {

    public static interface Handler {

        public void webViewPageFinished(WebView webView);

        public void webViewPageStarted(WebView webView);

        public boolean webViewShouldOverrideUrlLoading(WebView view, String url);

        public void webViewReceivedError(WebView view, int errorCode, String description, String failingUrl);

    }

    private class MraidWebViewClient extends AdWebViewClient {

        public MraidWebViewClient(AdJsBridge adJsBridge) {
            super(adJsBridge);
        }

        @Override
        public InputStream getImportJsStream(String url) {
            return MraidWebView.this.getMraidJs();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Set after the superclass has handled the finish but before the handler hears of it,
            // so the handler already sees isLoaded() as true.
            MraidWebView.this.loaded = true;
            if (null != handler) {
                handler.webViewPageFinished(webView);
            }
            webView.setFocusableInTouchMode(true);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // Cleared before the handler is told, so isLoaded() is false from the start of each
            // new load until that load finishes.
            MraidWebView.this.loaded = false;
            if (null != handler) {
                handler.webViewPageStarted(webView);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Without a handler this returns false, which lets the WebView load the URL itself.
            return (null != handler) ? handler.webViewShouldOverrideUrlLoading((MraidWebView) webView, url) : false;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (null != handler) {
                handler.webViewReceivedError(webView, errorCode, description, failingUrl);
            }
        }

    }

    /**
     * Can be set or replaced at any time; each client callback checks it for null first.
     */
    private Handler handler = null;

    private boolean loaded = false;

    public MraidWebView(Context context, boolean isBlockMaInfo, AdJsBridge adJsBridge) {
        super(context, false);

        setJsWebChromeClient(adJsBridge, null);
        setScrollContainer(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(Color.TRANSPARENT);
        getSettings().setSupportMultipleWindows(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        // Below API 16 the view is drawn in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        MraidWebViewClient mraidWebViewClient = new MraidWebViewClient(adJsBridge);
        // The config manager's H5 resources are attached only when isBlockMaInfo is false.
        if (!isBlockMaInfo) {
            mraidWebViewClient.setH5Resources(AdConfigManager.getInstance().getH5Resources());
        }
        setWebViewClient(mraidWebViewClient);
    }

    private InputStream getMraidJs() {
        InputStream result = null;
        try {
            String assetFilename = "js/mraid.js";
            // Returns null when the asset cannot be opened.
            result = getContext().getAssets().open(assetFilename);
        } catch (IOException e1) {
        }
        return result;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadFragment(String baseUrl, String html) {
        // The HTML is loaded as UTF-8, with relative links resolved against baseUrl; no history
        // URL is given.
        this.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // keep parent views from intercepting touches while pressed
            requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Releases the hold taken on press once the gesture ends or is cancelled.
            requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
