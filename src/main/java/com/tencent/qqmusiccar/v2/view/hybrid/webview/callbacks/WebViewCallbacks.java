/*
 * Provides default handlers for WebView page, resource, error, JavaScript dialog, file chooser and
 * full-screen view events, keeping the WebView only through a weak reference. Every handler first
 * tests one bit of the shared SwordSwitches.switches4 byte array. When the array is non-null and
 * the bit is set, the handler passes its arguments to SwordProxy with a fixed numeric id. If the
 * returned SwordProxyResult reports isSupported, its result is returned, or a void handler returns
 * at once. Otherwise value-returning handlers fall back to null or false, and void handlers do
 * nothing.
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

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

/**
 * Abstract, so only subclasses are instantiated, and each inherits the proxy-then-default
 * behaviour of every handler below.
 */
public abstract class WebViewCallbacks {
   /**
    * Weak, so this object alone never keeps the WebView reachable, and getWebView can return null
    * after collection.
    */
   private WeakReference<WebView> webViewRef;

   /**
    * The argument is stored without checks, so passing null gives a reference whose get() is
    * always null.
    */
   public WebViewCallbacks(WebView webview) {
      this.webViewRef = new WeakReference<WebView>(webview);
   }

   /**
    * (switches4[388] >> 4) & 1 moves bit 4 down to position 0. A byte of 0x10 gives 1 and the
    * proxy is consulted, while 0x0F gives 0 and null is returned. Each handler below tests a
    * different byte and bit pair.
    */
   public View getVideoLoadingProgressView() {
      byte[] switches4 = SwordSwitches.switches4;
      // A null array skips the proxy entirely, so the default result applies.
      if (switches4 != null && ((switches4[388] >> 4) & 1) > 0) {
         SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36709);
         // When isSupported is false the proxy has declined, and control falls through to the
         // default.
         if (result.isSupported) {
            return (View) result.result;
         }
      }
      return null;
   }

   /**
    * The proxy check runs before the weak reference is read, so a supported proxy result replaces
    * the stored view entirely.
    */
   public WebView getWebView() {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && ((switches4[386] >> 4) & 1) > 0) {
         SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36693);
         if (result.isSupported) {
            return (WebView) result.result;
         }
      }
      WebView webview = this.webViewRef.get();
      // Null once the WebView has been garbage-collected or if null was given to the constructor,
      // so callers must check.
      return webview == null ? null : webview;
   }

   /**
    * Returning false leaves console messages to WebView's default handling.
    */
   public boolean onConsoleMessage(ConsoleMessage cm) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && ((switches4[388] >> 3) & 1) > 0) {
         SwordProxyResult result = SwordProxy.proxyOneArg(cm, this, 36708);
         if (result.isSupported) {
            // Unboxing throws NullPointerException if the proxy reports support but supplies a
            // null result; every boolean handler here casts the same way.
            return (Boolean) result.result;
         }
      }
      return false;
   }

   public void onHideCustomView() {
      byte[] switches4 = SwordSwitches.switches4;
      // Short-circuit && calls proxyOneArg only after the array and bit checks pass. Whether or
      // not the proxy handles the call, nothing else runs.
      if (switches4 != null && ((switches4[389] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 36715).isSupported) {
         return;
      }
   }

   /**
    * False tells WebView to show its own alert. A true result means the JsResult must be confirmed
    * or cancelled by whoever handled it.
    */
   public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && ((switches4[388] >> 5) & 1) > 0) {
         // Parameters are packed into an Object[] in declaration order for proxyMoreArgs.
         SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{view, url, message, result}, this, 36710);
         if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
         }
      }
      return false;
   }

   /**
    * The prompt default is likewise false, so WebView shows its own prompt and completes the
    * JsPromptResult.
    */
   public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && ((switches4[388] >> 7) & 1) > 0) {
         SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{view, url, message, defaultValue, result}, this, 36712);
         if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
         }
      }
      return false;
   }

   /**
    * Page lifecycle handlers such as this one, onPageStarted, onReceivedTitle and onLoadResource
    * add nothing beyond the proxy check.
    */
   public void onPageFinished(WebView view, String url) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && ((switches4[387] >> 1) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{view, url}, this, 36698).isSupported) {
         return;
      }
   }

   public void onReceivedTitle(WebView view, String title) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && ((switches4[388] >> 2) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{view, title}, this, 36707).isSupported) {
         return;
      }
   }

   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && ((switches4[386] >> 7) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{view, url, favicon}, this, 36696).isSupported) {
         return;
      }
   }

   public void onProgressChanged(WebView view, int newProgress) {
      byte[] switches4 = SwordSwitches.switches4;
      // newProgress is autoboxed into the argument array.
      if (switches4 != null && ((switches4[388] >> 6) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{view, newProgress}, this, 36711).isSupported) {
         return;
      }
   }

   /**
    * This is WebViewClient's int-code overload. The request-based overload below uses another bit
    * and id, so the two are proxied independently.
    */
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && ((switches4[387] >> 2) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{view, errorCode, description, failingUrl}, this, 36699).isSupported) {
         return;
      }
   }

   public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && ((switches4[387] >> 5) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{view, request, error}, this, 36702).isSupported) {
         return;
      }
   }

   public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && ((switches4[387] >> 6) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{view, request, errorResponse}, this, 36703).isSupported) {
         return;
      }
   }

   /**
    * By default the SslErrorHandler is neither proceeded nor cancelled here; the decision is left
    * to an override or the proxy.
    */
   public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && ((switches4[387] >> 7) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{view, handler, error}, this, 36704).isSupported) {
         return;
      }
   }

   /**
    * Returning null lets WebView load the request normally. A non-null WebResourceResponse, from
    * the proxy or an override, is served instead.
    */
   public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && ((switches4[386] >> 6) & 1) > 0) {
         SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{view, request}, this, 36695);
         if (result.isSupported) {
            return (WebResourceResponse) result.result;
         }
      }
      return null;
   }

   /**
    * The String-url overload follows the same null-means-load-normally rule under its own bit and
    * id.
    */
   public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && ((switches4[386] >> 5) & 1) > 0) {
         SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{view, url}, this, 36694);
         if (result.isSupported) {
            return (WebResourceResponse) result.result;
         }
      }
      return null;
   }

   /**
    * False lets WebView load the URL itself; true reports that the navigation was handled
    * elsewhere.
    */
   public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && ((switches4[387] >> 4) & 1) > 0) {
         SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{view, request}, this, 36701);
         if (result.isSupported) {
            return (Boolean) result.result;
         }
      }
      return false;
   }

   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && ((switches4[387] >> 3) & 1) > 0) {
         SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{view, url}, this, 36700);
         if (result.isSupported) {
            return (Boolean) result.result;
         }
      }
      return false;
   }

   public void onLoadResource(WebView view, String url) {
      byte[] switches4 = SwordSwitches.switches4;
      // This tests bit 0 of byte 387 without a shift, the same test as >> 0.
      if (switches4 != null && (switches4[387] & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{view, url}, this, 36697).isSupported) {
         return;
      }
   }

   /**
    * Returning false means this handler shows no chooser and does not take over filePathCallback.
    */
   public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && ((switches4[388] >> 1) & 1) > 0) {
         SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{view, filePathCallback, fileChooserParams}, this, 36706);
         if (result.isSupported) {
            return (Boolean) result.result;
         }
      }
      return false;
   }

   /**
    * This overload carries the requested orientation as an int, autoboxed into the array, and is
    * proxied under a different bit than the two-argument form.
    */
   public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callBack) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && (switches4[389] & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{view, requestedOrientation, callBack}, this, 36713).isSupported) {
         return;
      }
   }

   public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && ((switches4[389] >> 1) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{view, callback}, this, 36714).isSupported) {
         return;
      }
   }
}
