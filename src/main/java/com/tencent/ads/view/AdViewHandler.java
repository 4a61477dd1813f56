/*
 * Runs AdView's UI work on the given looper, with one message code per action. Code 1001 fades in
 * the notice view and the detail button, choosing the button label from the ad's download state.
 * Codes 1013 and 1014, chained by delayed messages, fade out the notice and then hide it. Other
 * codes show, hide, remove, build or relayout the view. Codes 1008 and 1012 both fall out of the
 * switch to hide the detail button.
 */
package com.tencent.ads.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.tencent.ads.data.AdAppInfo;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.service.AdDownloader;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.SLog;

class AdViewHandler extends Handler {
  final AdView adView;

  AdViewHandler(AdView paramAdView, Looper paramLooper)
  {
    super(paramLooper);
    this.adView = paramAdView;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    if (paramMessage == null)
      return;
    switch (paramMessage.what)
    {
    case 1001:
      if ((!adView.mIsTVApp) && (adView.detailButton != null))
      {
        adView.detailShowed = true;
        if (adView.noticeView != null)
        {
          AlphaAnimation localAlphaAnimation5 = new AlphaAnimation(0.0F, 1.0F);
          localAlphaAnimation5.setDuration(500L);
          adView.noticeView.setVisibility(View.VISIBLE);
          adView.noticeView.startAnimation(localAlphaAnimation5);
          // The fade-out is scheduled 3.5 s later. Code 1013 then schedules 1014 after its 500 ms
          // fade, so the notice is gone about 4 s after it appears.
          sendEmptyMessageDelayed(1013, 3500L);
        }
        if ((adView.mAdRequest != null) && (adView.mAdRequest.isOfflineCPD()))
          return;
        Animation localAlphaAnimation6 = new AlphaAnimation(0.0F, 0.9F);
        localAlphaAnimation6.setDuration(800L);
        if (adView.isDownloadAd())
        {
          AdItem localAdItem = adView.mAdResponse.getAdItems()[adView.mCurrentAdItemIndex];
          AdAppInfo localAdAppInfo = localAdItem.getDownloadItem();
          // For type 1 the label comes from a downloader's status: AppReady gives the launch-app
          // text, and any other status gives the download text. The download state is reset and
          // auto-install turned off before the downloader is built.
          if (localAdAppInfo.type == 1)
          {
            adView.mAdConfig.resetDownloadState();
            AdDownloader.setAutoInstall(false);
            AdDownloader localAdDownloader2 = new AdDownloader(localAdAppInfo);
            localAdDownloader2.attachContext(adView.mContext);
            localAdDownloader2.setup(adView.mAdType, localAdItem.getDesc());
            AdDownloader.AppAndDownloaderStatus localAppAndDownloaderStatus = localAdDownloader2.getStatus(adView.mContext);
            SLog.v("AdView", "MESSAGE_SHOW_DETAIL\n" + localAdDownloader2.toString());
            if (localAppAndDownloaderStatus.equals(AdDownloader.AppAndDownloaderStatus.AppReady))
              adView.detailButton.setText("启动应用");
            else
              adView.detailButton.setText("下载应用");
          }
          else if (localAdAppInfo.type == 2)
          {
            // For type 2 the label depends only on whether the package is installed with this
            // version code. Any other type leaves the label as it was.
            String str = localAdAppInfo.packageName;
            int i = localAdAppInfo.versionCode;
            if (AdUtils.isAppInstalled(adView.mContext, str, i))
              adView.detailButton.setText("启动应用");
            else
              adView.detailButton.setText("下载应用");
          }
        }
        else
        {
          adView.detailButton.setText(adView.getClickTextDesc());
        }
        adView.detailButton.startAnimation(localAlphaAnimation6);
        adView.detailButton.setVisibility(View.VISIBLE);
      }
      return;
    case 1002:
      adView.showAd();
      return;
    case 1003:
      adView.setVisibility(View.VISIBLE);
      return;
    case 1004:
      adView.setVisibility(View.GONE);
      return;
    case 1005:
      adView.removeAdView();
      return;
    case 1006:
      adView.createUI();
      // The UI is built but left invisible; 1003 makes the view visible.
      adView.setVisibility(View.INVISIBLE);
      return;
    case 1008:
      // 1008 does nothing but hide the detail button below.
      break;
    case 1010:
      adView.refreshLayout(2);
      return;
    case 1011:
      adView.refreshLayout(1);
      return;
    case 1012:
      if (adView.mCountDownUI != null)
      {
        CountDownView localCountDownUI = adView.mCountDownUI;
        boolean bool = false;
        // The flag is true only for the first ad item, index 0.
        if (adView.mCurrentAdItemIndex == 0)
          bool = true;
        localCountDownUI.hideCountDownForWK(bool);
      }
      // also hides the detail button below
      break;
    case 1013:
      // Both fade steps are skipped once the view is destroyed, so no animation or follow-up
      // message acts on a dead view.
      if (adView.mViewState != AdView.ViewState.DESTROYED)
      {
        AlphaAnimation localAlphaAnimation3 = new AlphaAnimation(1.0F, 0.0F);
        localAlphaAnimation3.setDuration(500L);
        adView.noticeView.startAnimation(localAlphaAnimation3);
        sendEmptyMessageDelayed(1014, 500L);
      }
      return;
    case 1014:
      if (adView.mViewState != AdView.ViewState.DESTROYED)
        adView.noticeView.setVisibility(View.GONE);
      return;
    case 1100:
      // This passes false as the second argument; the selector's click listener passes true for a
      // user choice.
      adView.adOptionSelected(0, false);
      return;
    default:
      return;
    }
    // Reached only from 1008 and 1012, the two cases that break out of the switch instead of
    // returning. TV apps keep the button as it is.
    if (!adView.mIsTVApp)
    {
      adView.detailShowed = false;
      adView.detailButton.setVisibility(View.GONE);
    }
  }
}
