/*
 * Minimal web view contract: loading a URL and posting a runnable to it.
 */
package com.tencent.qqmusiccar.v2.view.hybrid;

public interface IJSBridgeWebView {
     void loadUrl(String url);

     boolean post(Runnable runnable);
}
