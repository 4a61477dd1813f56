package com.tencent.ads.plugin;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ads.view.AdWebView;

/*
 * Stand-in for the ad SDK's rich-media (MRAID) ad view plugin. The plugin and its MRAID bridge
 * are not here: the stand-in shows the rich-media page in a plain AdWebView, with no calls between
 * the page and the player; the player's events (activity, network, duration) are ignored.
 */
public class BaseMraidAdView extends FrameLayout {

    /** What made the app active or inactive. */
    public enum ActiveType {
        LANDING_PAGE, SCREEN_LIGTH, SCREEN_LOCK
    }

    protected final AdWebView webView;

    public BaseMraidAdView(Context context) {
        super(context);
        webView = new AdWebView(context, true);
        webView.getSettings().setJavaScriptEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUseSafeInterface(boolean useSafeInterface) {
    }

    public void loadRichAdUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    public void injectJavaScript(String script) {
        webView.injectJavaScript(script);
    }

    /** Would place the page's cover parts into the layout; the plain page has none. */
    public void attachToCover(FrameLayout coverLayout) {
    }

    /** Would hand the video URLs of the vids to the page; without the bridge there is no one to hand them to. */
    public void getUrlsForVids(String[] vids, String adRequestId) {
    }

    public void onLandingPageClosed() {
    }

    public void onNetworkStatusChange(int status) {
    }

    public void onVideoDurationChanged(int seconds) {
    }

    public void onApplicationBecomeActive(ActiveType type) {
    }

    public void onApplicationResignActive(ActiveType type) {
    }

    /** The page takes no touches from the player. */
    public boolean onTouchEvent(View v, MotionEvent event) {
        return false;
    }

    public void destroy() {
        removeAllViews();
        webView.destroy();
    }
}
