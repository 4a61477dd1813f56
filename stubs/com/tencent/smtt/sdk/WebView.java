// Stand-in for the X5 (TBS) browser SDK's WebView: without the X5 core it hosts the system WebView, as the SDK falls back to.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    private final android.webkit.WebView systemWebView;

    public WebView(Context context) {
        super(context);
        systemWebView = new android.webkit.WebView(context);
        addView(systemWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The view of the core that draws the pages (here the system WebView). */
    public View getView() {
        return systemWebView;
    }

    /** Whether the pages are drawn by the X5 core; false, since no X5 core is linked in. */
    public boolean getIsX5Core() {
        return false;
    }

    public void destroy() {
        removeView(systemWebView);
        systemWebView.destroy();
    }
}
