/*
 * Fans the events of a WebView out to an ordered list of WebViewCallbacks listeners. bindWebView
 * installs this pack's one WebViewClient and one WebChromeClient on a WebView and keeps it weakly.
 * addCallbacks registers listeners, and detach puts default clients back and empties the list.
 * Every client override first tests a bit in SwordSwitches.switches4 and, when the bit is set,
 * offers the call to SwordProxy, returning early if the proxy reports it supported. Otherwise
 * notification events run the superclass method and then reach each listener in order, while
 * decision events stop at the first listener that claims them and fall back to the superclass.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webview.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Both clients read the callbacks list at the moment an event arrives. Listeners added after
 * bindWebView therefore still receive later events, so addCallbacks and bindWebView can be called
 * in either order.
 */
public class WebViewCallbacksPack {
    /**
     * Held weakly, so this pack does not keep the bound WebView alive; written by bindWebView,
     * read only by detach.
     */
    private WeakReference<WebView> webViewRef;

    /**
     * Registration order is dispatch order. Entries come only from addCallbacks, which drops nulls
     * and repeats, and detach empties the list. The clients never iterate it directly; they copy
     * it first.
     */
    private ArrayList<WebViewCallbacks> callbacks = new ArrayList<>();

    /**
     * One client instance serves every WebView passed to bindWebView. If two views are bound,
     * events from both arrive here, and listeners tell them apart by the view argument.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            // hot-patch hook: a supported proxy replaces this method's body
            byte[] switches4 = SwordSwitches.switches4;
            // Tests bit 1 of entry 385: the byte is widened to int, shifted, and masked with 1, so
            // only that bit counts whatever the sign. The proxy is called only when the bit is
            // set, because && short-circuits.
            if (switches4 != null && (switches4[385] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{view, url}, this, 36682).isSupported) {
                // A supported proxy result skips both the superclass call and the listener
                // dispatch.
                return;
            }
            // The superclass runs before any listener, so listeners see the event after the
            // default handling.
            super.onLoadResource(view, url);
            // Iterating a snapshot means a listener that calls addCallbacks or detach during
            // dispatch cannot break this loop with a ConcurrentModificationException. The change
            // applies from the next event, and listeners cleared mid-loop by detach are still
            // called this time.
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                item.onLoadResource(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[385] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{view, url}, this, 36686).isSupported) {
                return;
            }
            // Same order as onLoadResource: default handling first, then each listener in
            // registration order with the same view and url.
            super.onPageFinished(view, url);
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                item.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[385] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{view, url, favicon}, this, 36685).isSupported) {
                return;
            }
            // The favicon is forwarded exactly as received, with no check here.
            super.onPageStarted(view, url, favicon);
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                item.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[385] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{view, errorCode, description, failingUrl}, this, 36687).isSupported) {
                return;
            }
            // This int-code form reaches listeners through their own four-argument
            // onReceivedError. The request-based form below goes to a different listener method.
            super.onReceivedError(view, errorCode, description, failingUrl);
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                item.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            byte[] switches4 = SwordSwitches.switches4;
            // Bit 7 of a signed byte: if the entry holds -128 (0x80), shifting by 7 gives -1 by
            // sign extension, and -1 & 1 is 1, so the test still reads the top bit correctly.
            if (switches4 != null && (switches4[385] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{view, request, error}, this, 36688).isSupported) {
                return;
            }
            super.onReceivedError(view, request, error);
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                item.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            byte[] switches4 = SwordSwitches.switches4;
            // No shift is needed here, because bit 0 of entry 386 is tested directly with & 1.
            if (switches4 != null && (switches4[386] & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{view, request, errorResponse}, this, 36689).isSupported) {
                return;
            }
            super.onReceivedHttpError(view, request, errorResponse);
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                item.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[386] >> 3 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{view, handler, error}, this, 36692).isSupported) {
                return;
            }
            // the handler is left to the registered callbacks
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                item.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[386] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{view, url}, this, 36690);
                // The proxy's result object is cast to the return type and returned as is, and
                // listeners are not consulted.
                if (proxyResult.isSupported) return (WebResourceResponse) proxyResult.result;
            }
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            // The first non-null response wins. With listeners A, B and C, where A returns null
            // and B returns a response, B's response is served and C is never asked.
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                WebResourceResponse response = item.shouldInterceptRequest(view, url);
                if (response != null) return response;
            }
            // When every listener returns null, or none is registered, the superclass decides.
            // WebViewClient's default returns null, which lets the WebView load the resource
            // itself.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[385] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{view, url}, this, 36683);
                if (proxyResult.isSupported) return (Boolean) proxyResult.result;
            }
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                // Returning true tells the WebView the host handled the url, so the page does not
                // navigate. The first listener to return true ends the loop, and later listeners
                // never see this url.
                if (item.shouldOverrideUrlLoading(view, url)) return true;
            }
            // No listener claimed the url, so the superclass result decides.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[386] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{view, request}, this, 36691);
                if (proxyResult.isSupported) return (WebResourceResponse) proxyResult.result;
            }
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                // Same first-non-null rule as the url overload, but listeners receive the full
                // WebResourceRequest rather than just its url string.
                WebResourceResponse response = item.shouldInterceptRequest(view, request);
                if (response != null) return response;
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[385] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{view, request}, this, 36684);
                if (proxyResult.isSupported) return (Boolean) proxyResult.result;
            }
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                // Same first-true rule as the string overload, applied to the listeners'
                // request-based method.
                if (item.shouldOverrideUrlLoading(view, request)) return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    /**
     * Like webViewClient, one instance is shared by every bound view. detach replaces it on the
     * view with null rather than with a fresh client.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public View getVideoLoadingProgressView() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[382] & 1) > 0) {
                // The method takes no parameters, so null is passed as the single proxy argument.
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36657);
                if (proxyResult.isSupported) return (View) proxyResult.result;
            }
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                // A listener returning null passes the turn to the next one. The first non-null
                // view is used, and the superclass result only if all listeners decline.
                View result = item.getVideoLoadingProgressView();
                if (result != null) return result;
            }
            return super.getVideoLoadingProgressView();
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[381] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(consoleMessage, this, 36653);
                if (proxyResult.isSupported) return (Boolean) proxyResult.result;
            }
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                // True marks the message as consumed and stops the loop. If every listener returns
                // false, the superclass decides.
                if (item.onConsoleMessage(consoleMessage)) return true;
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onHideCustomView() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[382] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 36661).isSupported) {
                return;
            }
            // Default handling runs before the listeners, as in the other notification events.
            super.onHideCustomView();
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                item.onHideCustomView();
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[381] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{view, url, message, result}, this, 36654);
                if (proxyResult.isSupported) return (Boolean) proxyResult.result;
            }
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                // A listener that returns true takes the alert over and then owns the JsResult.
                // The page's script waits until that result is confirmed or cancelled.
                if (item.onJsAlert(view, url, message, result)) return true;
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[382] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{view, url, message, defaultValue, result}, this, 36658);
                if (proxyResult.isSupported) return (Boolean) proxyResult.result;
            }
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                // As with onJsAlert, the first listener returning true owns the JsPromptResult.
                // defaultValue is forwarded as given.
                if (item.onJsPrompt(view, url, message, defaultValue, result)) return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[381] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{view, newProgress}, this, 36655).isSupported) {
                return;
            }
            super.onProgressChanged(view, newProgress);
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                // newProgress is passed on as the WebView reports it, without clamping or
                // filtering repeats.
                item.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[381] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{view, title}, this, 36656).isSupported) {
                return;
            }
            super.onReceivedTitle(view, title);
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                // The title is forwarded unchanged, so listeners may receive a URL-like or empty
                // string, whatever the WebView supplies.
                item.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[382] >> 3 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{view, callback}, this, 36660).isSupported) {
                return;
            }
            // Both custom-view overloads run the superclass first and then dispatch to the
            // matching listener overload.
            super.onShowCustomView(view, callback);
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (callback == null) continue;
                item.onShowCustomView(view, callback);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[382] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{webView, filePathCallback, fileChooserParams}, this, 36662);
                if (proxyResult.isSupported) return (Boolean) proxyResult.result;
            }
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (item == null) continue;
                // True means the listener has taken filePathCallback and is responsible for
                // invoking it. Later listeners are skipped.
                if (item.onShowFileChooser(webView, filePathCallback, fileChooserParams)) return true;
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[382] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{view, requestedOrientation, callback}, this, 36659).isSupported) {
                return;
            }
            // requestedOrientation is forwarded untouched to the listeners' three-argument
            // onShowCustomView.
            super.onShowCustomView(view, requestedOrientation, callback);
            ArrayList<WebViewCallbacks> items = new ArrayList<>(callbacks);
            for (WebViewCallbacks item : items) {
                if (callback == null) continue;
                item.onShowCustomView(view, requestedOrientation, callback);
            }
        }
    };

    /** Adds each of the list in order, as the single-callbacks addCallbacks does. */
    public WebViewCallbacksPack addCallbacks(java.util.List<? extends WebViewCallbacks> list) {
        // A null list is ignored, and the pack is still returned.
        if (list != null) {
            for (WebViewCallbacks item : list) {
                // Each element goes through the single-listener overload, so nulls and repeats are
                // dropped the same way, and the switch check runs once per element.
                addCallbacks(item);
            }
        }
        // Returning this allows chaining, such as new
        // WebViewCallbacksPack().addCallbacks(list).bindWebView(view).
        return this;
    }

    /**
     * Undoes bindWebView: the last bound WebView, if still alive, gets plain clients back, and the
     * callbacks are dropped.
     */
    public void detach() {
        // A null reference means bindWebView never ran or detach already ran. A cleared reference
        // means the view was collected. In both cases only the list and reference are reset.
        WebView webView = this.webViewRef != null ? this.webViewRef.get() : null;
        if (webView != null) {
            // The view gets a new default WebViewClient, and its chrome client is set to null, so
            // no further events from it reach this pack.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(null);
        }
        this.webViewRef = null;
        // After clearing, the pack can be reused. Its two clients are still fields and work again
        // after another bindWebView and addCallbacks.
        this.callbacks.clear();
    }

    public WebViewCallbacksPack addCallbacks(WebViewCallbacks callbacks) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[384] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(callbacks, this, 36678);
            if (proxyResult.isSupported) return (WebViewCallbacksPack) proxyResult.result;
        }
        // contains uses equals, so a listener already present, or one equal to it, is not added
        // again. If A is added twice, the list stays [A] and A gets each event once.
        if (callbacks != null && !this.callbacks.contains(callbacks)) this.callbacks.add(callbacks);
        return this;
    }

    public WebViewCallbacksPack bindWebView(WebView webView) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[385] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(webView, this, 36681);
            if (proxyResult.isSupported) return (WebViewCallbacksPack) proxyResult.result;
        }
        // Only the last bound view is remembered, so detach resets just that one. An earlier bound
        // view keeps this pack's clients.
        this.webViewRef = new WeakReference<WebView>(webView);
        // webView must not be null, since it is dereferenced here. Any clients it had before are
        // replaced by this pack's two.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        return this;
    }
}
