/*
 * Receives the app logo loaded for a download ad and stores it on that app's info. A result that
 * arrives after the loader was canceled, or a null bitmap, is dropped, so appLogo keeps its
 * earlier value.
 */
package com.tencent.ads.view;

import android.graphics.Bitmap;

import com.tencent.ads.data.AdAppInfo;
import com.tencent.ads.service.AsyncImageLoader;
import com.tencent.ads.utility.SLog;

class AppLogoLoadListener
  implements AsyncImageLoader.ImageLoadListener
{
  final AdView adView;
  private final AsyncImageLoader load;
  private final AdAppInfo item;

  AppLogoLoadListener(AdView paramAdView, AsyncImageLoader paramAsyncImageLoader, AdAppInfo paramAdAppInfo)
  {
    this.adView = paramAdView;
    this.load = paramAsyncImageLoader;
    this.item = paramAdAppInfo;
  }

  @Override
  public void onReceived(Bitmap paramBitmap)
  {
    if ((!this.load.isCanceled()) && (paramBitmap != null))
    {
      SLog.d("AdView", "downloadAppLogo done");
      this.item.appLogo = paramBitmap;
    }
  }
}
