package com.tencent.mobileqq.webviewplugin;

/**
 * The web view a plugin runtime works on, whichever view class hosts the page.
 */
public interface IWebView {
    void loadUrl(String url);

    String getUrl();
}
