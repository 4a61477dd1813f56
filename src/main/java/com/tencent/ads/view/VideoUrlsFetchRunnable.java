/*
 * Fetches video URLs for a list of vids and hands them to a JavaScript callback in the rich-media
 * view. The vids are joined into one offline request, and each vid is mapped to its first URL. The
 * callback receives that map as a quoted JSON string, so with vids a and b the request carries
 * "a|b" and the call reads cb("{\"a\":\"…\"}").
 */
package com.tencent.ads.view;

import android.text.TextUtils;

import com.tencent.ads.data.OfflineAdRequest;

import java.util.ArrayList;

import org.json.JSONObject;

class VideoUrlsFetchRunnable implements Runnable {
  final AdView adView;
  private final String[] vidArray;
  private final String callback;

  VideoUrlsFetchRunnable(AdView paramAdView, String[] paramArrayOfString, String paramString) {
    this.adView = paramAdView;
    this.vidArray = paramArrayOfString;
    this.callback = paramString;
  }

  @Override
  public void run() {
    try {
      String str1 = TextUtils.join("|", this.vidArray);
      ArrayList<OfflineAdRequest.VideoUrlInfo> localArrayList = new OfflineAdRequest(adView.mAdRequest, str1).fetchVideoUrls();
      JSONObject localJSONObject = new JSONObject();
      for (String str2 : this.vidArray) {
        for (OfflineAdRequest.VideoUrlInfo localObject : localArrayList) {
          // A vid missing from the response gets no key, and a vid matched twice keeps the last
          // URL. get(0) throws on an empty URL list, which ends in the catch below.
          if (str2.equals(localObject.getVid()))
            localJSONObject.put(str2, (String) localObject.getUrlList().get(0));
        }
      }
      if (adView.mBaseMraidAdView != null)
        adView.mBaseMraidAdView.injectJavaScript(this.callback + "(" + JSONObject.quote(localJSONObject.toString()) + ")");
      return;
    }
    catch (Exception localException) {
      // On any failure the callback still runs, with an empty object's text, so the page gets a
      // reply whenever a rich-media view exists.
      if (adView.mBaseMraidAdView != null)
        adView.mBaseMraidAdView.injectJavaScript(this.callback + "(" + JSONObject.quote(new JSONObject().toString()) + ")");
    }
  }
}
