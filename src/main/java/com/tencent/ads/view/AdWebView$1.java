package com.tencent.ads.view;

import com.tencent.ads.utility.SLog;

class AdWebView$1
  implements Runnable
{
  final AdWebView webView;
  private final String url;

  AdWebView$1(AdWebView paramAdWebView, String paramString)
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
