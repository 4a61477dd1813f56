package com.tencent.ads.plugin;

/*
 * Stand-in for the ad SDK's interface through which a rich-media (MRAID) ad view calls back into
 * the AdView that shows it. The stand-in rich-media views (see BaseMraidAdView) make no calls.
 */
public interface AdViewCallback {

    void cancelSplashAdCountdown();

    void getUrlsForVids(String[] vids, String adRequestId);

    String getUserKey();

    String getParams();

    float getVideoPlayedProgress();

    void onH5SkipAd();

    void onH5StageReady();

    void onRichMediaPageLoaded();

    void pause();

    void resume();

    void removeRichAd();

    void richMediaViewPing();

    void setObjectViewable(int uiNumber, boolean toBeShown);

    void viewMore(String url);
}
