/*
 * Loads a script URL into the web view and logs it. Any Throwable from loadUrl is logged instead
 * of thrown, so a failed injection does not propagate to whoever runs this.
 */
package com.tencent.ads.view;

import com.tencent.ads.utility.SLog;

class InjectScriptRunnable
  implements Runnable
{
  final AdWebView webView;
  private final String url;

  InjectScriptRunnable(AdWebView paramAdWebView, String paramString)
  {
    this.webView = paramAdWebView;
    this.url = paramString;
  }

  @Override
  public void run()
  {
    try
    {
      webView.loadUrl(this.url);
      SLog.i("MraidAdView", "injectScript:" + this.url);
      return;
    }
    catch (Throwable localThrowable)
    {
      SLog.i("MraidAdView", "injectScript with error:" + localThrowable);
    }
  }
}
