package com.tencent.ads.view;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;

import java.util.List;

/**
 * What the player hosting an AdView is told about the ad and asked for (its play position and
 * device kind).
 */
public interface AdListener {

    void onReceiveAd(AdVideoItem[] items, int type);

    void onReceiveAdSelector(int type);

    void onGetTickerInfoList(List<AdTickerInfo> tickerInfos);

    void onFailed(ErrorCode errorCode);

    void onForceSkipAd();

    void onSkipAdClicked();

    void onReturnClicked();

    void onFullScreenClicked();

    void onWarnerTipClick();

    void onLandingViewWillPresent();

    void onLandingViewPresented();

    void onLandingViewClosed();

    void onPauseAdApplied();

    void onResumeAdApplied();

    void onIvbDestoryed();

    void onScreenLandscape();

    void onScreenPortrait();

    /** The play position of the ad in milliseconds. */
    int reportPlayPosition();

    int getDevice();
}
