package com.tencent.qqmusiccar.v2.view.hybrid.webview.callbacks;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.component.utils.LogUtil;
import com.tencent.mobileqq.webviewplugin.IWebView;
import com.tencent.mobileqq.webviewplugin.WebViewPluginEngine;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.view.hybrid.webview.utils.WebViewPluginDebugBridge;
import com.tencent.qqmusiccommon.util.ApnManager;

public class CommonWebViewCallbacks extends WebViewCallbacks {
    /**
     * Created lazily on the first custom view and attached to the window's decor view. After that
     * it is reused, hidden with GONE, and never detached.
     */
    private FrameLayout frameLayout;
    private View customView;
    /**
     * Non-null exactly while a custom view is on screen. showCustomView and onHideCustomView both
     * use it as the "showing" flag.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Reset to true on each page start. It is set false by any error callback, or when the first
     * URL finishes while the network is unavailable.
     */
    private boolean pageLoadOk = true;
    /**
     * Becomes true once a finish for the first URL has been seen. After that onPageFinished skips
     * the comparison entirely.
     */
    private boolean urlMatched = false;
    /**
     * Taken from the first onPageStarted only. Later starts, including redirects, do not replace
     * it for the life of this instance.
     */
    private String firstUrl;
    protected WebViewPluginEngine pluginEngine;

    /**
     * Saved by showCustomView before it switches orientation and fullscreen, and restored by
     * onHideCustomView.
     */
    private int savedOrientation;
    private int savedWindowFlags;

    public CommonWebViewCallbacks(WebView webView, WebViewPluginEngine pluginEngine) {
        super(webView);
        this.pluginEngine = pluginEngine;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[382] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{webView, url, favicon}, this, 36663).isSupported) {
            return;
        }

        if (pluginEngine != null) {
            // Start events pass event code 0 to the engine, and finish events pass 1.
            pluginEngine.handleEvent(url, 0, null);
        }
        // Clears the failure state left by a previous load, so each page starts out as OK.
        pageLoadOk = true;
        if (firstUrl == null) {
            firstUrl = url;
        }
    }

    @Override
    public void onPageFinished( WebView webView, String url) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[382] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{webView, url}, this, 36664).isSupported) {
            return;
        }

        if (pluginEngine != null) {
            pluginEngine.handleEvent(url, 1, null);
        }

        // The match is attempted only until it first succeeds, and only when both URLs are
        // non-empty.
        if (!urlMatched && !TextUtils.isEmpty(firstUrl) && !TextUtils.isEmpty(url)) {
            String tempUrl = url.replaceFirst("http://", "").replaceFirst("https://", "");
            String tempFirst = firstUrl.replaceFirst("http://", "").replaceFirst("https://", "");
            if (firstUrl.equals(url) || tempUrl.equals(tempFirst)) {
                // Finishing the first URL while offline marks the load as failed, even though no
                // error callback fired.
                if (!ApnManager.isNetworkAvailable()) {
                    pageLoadOk = false;
                }

                urlMatched = true;
            }
        }
    }

    @Override
    public void onReceivedError( WebView webView, int errorCode, String description, String failingUrl) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[383] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{webView, errorCode, description, failingUrl}, this, 36665).isSupported) {
            return;
        }

        if (pluginEngine != null) {
            // Forwards the failing URL with code 2 and the WebView error code, then marks the load
            // failed.
            pluginEngine.handleError(failingUrl, 2, errorCode);
        }

        pageLoadOk = false;
    }

    @Override
    public void onReceivedHttpError( WebView webView, WebResourceRequest request,
                                      WebResourceResponse errorResponse) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[383] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{webView, request, errorResponse}, this, 36666).isSupported) {
            return;
        }

        // The base class handles the response first; the load is marked failed afterwards.
        super.onReceivedHttpError(webView, request, errorResponse);
        pageLoadOk = false;
    }

    @Override
    public void onReceivedSslError( WebView webView, SslErrorHandler handler, SslError error) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[383] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{webView, handler, error}, this, 36667).isSupported) {
            return;
        }

        // The base class decides how to answer the handler; this override only records the
        // failure.
        super.onReceivedSslError( webView, handler, error);
        pageLoadOk = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading( WebView webView, String url) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[383] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{webView, url}, this, 36669);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        LogUtil.log("CommonWebViewCallbacksshouldOverrideUrlLoading", " by iframe : " + url);
        return handleWebApi(url);
    }

    @Override
    public boolean onJsPrompt( WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[383] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{view, url, message, defaultValue, result}, this, 36671);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // The probe must match defaultValue exactly. If the engine or its host is missing, it
        // falls through to normal request handling below instead of being answered.
        if (TextUtils.equals("pingJsbridge://", defaultValue)) {
            if (pluginEngine != null && pluginEngine.getHost() != null) {
                IWebView iWebView = pluginEngine.getHost().getWebView();
                if (iWebView != null) {
                    // {ACTION} is replaced by PROMPT, so the page sees
                    // window.PROMPT_AVAILABLE=true and knows prompt-based calls reach native code.
                    iWebView.loadUrl(
                            "javascript:window.{ACTION}_AVAILABLE=true;"
                                    .replace("{ACTION}", "PROMPT"));
                    LogUtil.log("CommonWebViewCallbackspingJsbridge", " !!!!! prompt ok !!!!! ");
                }
                // confirm() completes the page's prompt() call. Returning true stops WebView from
                // showing its own prompt dialog.
                result.confirm();
                return true;
            }
        }

        LogUtil.log("CommonWebViewCallbacksonJsPrompt", " by onJsPrompt : " + defaultValue);
        if (pluginEngine == null) {
            LogUtil.log("CommonWebViewCallbacksonJsPrompt", "mPluginEngine is null");
        } else {
            // canHandleJsRequest is tried first and handleRequest second, and either success
            // confirms the prompt. Returning false lets WebView show the default prompt.
            if (pluginEngine.canHandleJsRequest(defaultValue)) {
                result.confirm();
                return true;
            }
            if (pluginEngine.handleRequest(defaultValue)) {
                result.confirm();
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onConsoleMessage( ConsoleMessage consoleMessage) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[383] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(consoleMessage, this, 36670);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        String message = consoleMessage.message();

        // The console probe mirrors the prompt probe but sets window.CONSOLE_AVAILABLE; a console
        // message has no result to confirm.
        if (TextUtils.equals("pingJsbridge://", message)) {
            if (pluginEngine != null && pluginEngine.getHost() != null) {
                IWebView iWebView = pluginEngine.getHost().getWebView();
                if (iWebView != null) {
                    iWebView.loadUrl(
                            "javascript:window.{ACTION}_AVAILABLE=true;"
                                    .replace("{ACTION}", "CONSOLE"));
                    LogUtil.log("CommonWebViewCallbackspingJsbridge", " !!!!! console ok !!!!! ");
                }
                return true;
            }
        }

        if (!TextUtils.isEmpty(message) && message.contains("qqmusic://")) {
            return handleWebApi(message);
        }
        return false;
    }

    /**
     * Shared dispatcher for the URL and console routes. It logs the request to the debug bridge,
     * then tries canHandleJsRequest and handleRequest in that order, tagging which one succeeded.
     * It returns true when either succeeds.
     */
    private boolean handleWebApi(String url) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[383] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(url, this, 36668);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        WebViewPluginDebugBridge debugBridge = WebViewPluginDebugBridge.INSTANCE;
        debugBridge.logRequest(url, "");

        // With no engine, every input, including qqmusic URLs, ends in the "did nothing" log and
        // returns false.
        if (pluginEngine == null) {
            MLog.e("CommonWebViewCallbackshandleWebApi#BugTrace", "mPluginEngine is null");
        } else {
            if (pluginEngine.canHandleJsRequest(url)) {
                MLog.d("CommonWebViewCallbackshandleWebApi#BugTrace",
                        "canHandleJsRequest." + url);
                debugBridge.logRequestDone(url, "WebView-JS");
                return true;
            }
            if (pluginEngine.handleRequest(url)) {
                MLog.d("CommonWebViewCallbackshandleWebApi#BugTrace", "handleRequest." + url);
                debugBridge.logRequestDone(url, "WebView-Scheme");
                return true;
            }
            if (!TextUtils.isEmpty(url) && url.startsWith("qqmusic://qq.com/")) {
                MLog.w("CommonWebViewCallbackshandleWebApi#BugTrace",
                        "unhandled web api command. " + Util.decodeUrl(url));
                return true;
            }
        }

        MLog.e("CommonWebViewCallbackshandleWebApi#BugTrace", "did nothing: " + url);

        return false;
    }

    @Override
    public void onShowCustomView( View view, WebChromeClient.CustomViewCallback callback) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[384] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, callback}, this, 36673).isSupported) {
            return;
        }

        // Without an orientation from WebView, the custom view is allowed to follow the full
        // sensor.
        showCustomView(view, ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, callback);
    }

    @Override
    public void onShowCustomView( View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[383] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, requestedOrientation, callback}, this, 36672).isSupported) {
            return;
        }

        showCustomView(view, requestedOrientation, callback);
    }

    @Override
    public void onHideCustomView() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[384] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 36675).isSupported) {
            return;
        }

        // Nothing is shown, so repeated or stray hide calls do nothing.
        if (customViewCallback == null) {
            return;
        }

        customView.setKeepScreenOn(false);

        // The container is hidden before WebView is told the view is gone.
        frameLayout.setVisibility(View.GONE);
        customViewCallback.onCustomViewHidden();

        // Exceptions from removeAllViews are swallowed, so the window flags and orientation are
        // still restored.
        try {
            frameLayout.removeAllViews();
        } catch (Exception ignore) {
        }

        Activity activity = pluginEngine.getHost().getActivity();
        // Using FLAG_FULLSCREEN as the mask restores only that bit. A saved 0 clears fullscreen,
        // while a saved FLAG_FULLSCREEN keeps it set.
        activity.getWindow().setFlags(savedWindowFlags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(savedOrientation);

        // Clearing both fields lets the next showCustomView call proceed.
        customView = null;
        customViewCallback = null;
    }

    /**
     * Puts the view fullscreen in a black overlay on the decor view. It assumes pluginEngine and
     * its host are non-null, because both are dereferenced without a check.
     */
    private void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[384] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, requestedOrientation, callback}, this, 36674).isSupported) {
            return;
        }

        // Only one custom view can show at a time. A second request is refused, and its callback
        // is told the view was hidden.
        if (customViewCallback != null) {
            // a custom view is already being shown
            callback.onCustomViewHidden();
            return;
        }

        Activity activity = pluginEngine.getHost().getActivity();
        // The state is captured before any change, so onHideCustomView can put it back exactly.
        savedOrientation = activity.getRequestedOrientation();
        // Only the fullscreen bit is kept. For example, flags 0x480 & FLAG_FULLSCREEN (0x400)
        // gives 0x400, so fullscreen is restored later.
        savedWindowFlags = activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN;

        // The container is built once, with MATCH_PARENT in both directions, so it covers the
        // whole window above the page.
        if (frameLayout == null) {
            frameLayout = new FrameLayout(activity);
            frameLayout.setBackgroundColor(Color.BLACK);
            ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
            parent.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(requestedOrientation);
        frameLayout.addView(view);
        customView = view;
        // The callback is stored just before the overlay becomes visible, which marks a view as
        // shown for later calls.
        customViewCallback = callback;
        frameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[384] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{view, request}, this, 36677);
            if (result.isSupported) {
                return (WebResourceResponse) result.result;
            }
        }

        // url stays null if reading the request URL throws. It is then passed to the String
        // overload unchanged.
        String url = null;

        try {
            Uri uri = request.getUrl();
            url = uri.toString();
        } catch (Exception e) {
            MLog.e("CommonWebViewCallbacks", "[shouldInterceptRequest]", e);
        }

        return shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest( WebView webView, String url) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[384] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{webView, url}, this, 36676);
            if (result.isSupported) {
                return (WebResourceResponse) result.result;
            }
        }

        // the result of this check is not used
        url.endsWith("/favicon.ico");

        // Returning null means no interception, so WebView loads every resource normally.
        return null;
    }
}
