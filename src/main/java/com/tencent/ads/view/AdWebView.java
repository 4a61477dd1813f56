/*
 * WebView subclass for ad content. The constructor applies fixed settings: wide viewport, optional
 * overview mode, autoplay without a gesture and geolocation. setJsWebChromeClient enables
 * JavaScript and storage, then links a chrome client and bridge to this view. injectJavaScript
 * loads scripts only after setJsWebChromeClient has enabled JavaScript.
 */
package com.tencent.ads.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.ads.jsbridge.AdJsBridge;
import com.tencent.ads.jsbridge.BridgeChromeClient;
import com.tencent.ads.utility.AdUtils;

public class AdWebView extends WebView
{
  private final String TAG = "MraidAdView";

  public AdWebView(Context paramContext, boolean paramBoolean)
  {
    super(paramContext);
    getSettings().setUseWideViewPort(true);
    if (paramBoolean)
      getSettings().setLoadWithOverviewMode(true);
    // setMediaPlaybackRequiresUserGesture only exists from API 17, so older devices skip it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
      getSettings().setMediaPlaybackRequiresUserGesture(false);
    getSettings().setGeolocationEnabled(true);
    if (AdUtils.isSearchBoxBridgeRemovable())
      removeJavascriptInterface("searchBoxJavaBridge_");
  }

  public void injectJavaScript(String paramString)
  {
    String str = "javascript:" + paramString;
    Context localContext = getContext();
    // With a non-Activity context there is no UI thread handle here, so the script is silently not
    // run.
    if ((localContext instanceof Activity))
      ((Activity)localContext).runOnUiThread(new InjectScriptRunnable(this, str));
  }

  public void setJsWebChromeClient(AdJsBridge paramAdJsBridge, WebChromeClient paramWebChromeClient)
  {
    getSettings().setJavaScriptEnabled(true);
    getSettings().setDomStorageEnabled(true);
    getSettings().setDatabaseEnabled(true);
    // Before KitKat the database path must be set for database storage to work; later versions
    // manage it themselves.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
      getSettings().setDatabasePath(new StringBuilder("/data/data/").append(getContext().getPackageName()).append("/databases/").toString());
    if (paramWebChromeClient != null)
      setWebChromeClient(paramWebChromeClient);
    if (paramAdJsBridge != null)
    {
      // A caller-supplied chrome client wins; the bridge's own client is installed only when none
      // was given, but the bridge receives this view either way.
      if (paramWebChromeClient == null)
        setWebChromeClient(new BridgeChromeClient(paramAdJsBridge));
      paramAdJsBridge.setWebView(this);
    }
  }
}
