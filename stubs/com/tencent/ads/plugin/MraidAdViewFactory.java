package com.tencent.ads.plugin;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.ads.view.AdServiceHandler;
import com.tencent.ads.view.AdView;
import com.tencent.ads.mraid.MraidAdView;

/*
 * Stand-in for the ad SDK's factory of rich-media (MRAID) ad views: it makes the stand-in
 * MraidAdView.
 */
public class MraidAdViewFactory {

    public static BaseMraidAdView create(Context context, AdView adView, FrameLayout expandContainer,
            AdServiceHandler serviceHandler, boolean isSafe, boolean isExpanded) {
        return new MraidAdView(context, expandContainer, adView, adView, isSafe, serviceHandler);
    }
}
