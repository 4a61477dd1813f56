package com.tencent.ads.jsbridge;

import android.webkit.WebChromeClient;

/*
 * Stand-in for the ad SDK's web chrome client that would carry a page's bridge calls (sent as
 * prompts) to the AdJsBridge; with the stand-in bridge it is a plain WebChromeClient.
 */
public class BridgeChromeClient extends WebChromeClient {

    protected final AdJsBridge jsBridge;

    public BridgeChromeClient(AdJsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }
}
