package com.tencent.ads.mraid;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.ads.plugin.AdViewCallback;
import com.tencent.ads.plugin.BaseMraidAdView;
import com.tencent.ads.view.AdServiceHandler;
import com.tencent.ads.view.AdView;

/*
 * Stand-in for the ad SDK's rich-media (MRAID) ad view: the plain page view of BaseMraidAdView.
 */
public class MraidAdView extends BaseMraidAdView {

    public MraidAdView(Context context, FrameLayout expandContainer, AdViewCallback callback, AdView adView,
            boolean isSafe, AdServiceHandler serviceHandler) {
        super(context);
        setUseSafeInterface(isSafe);
    }
}
