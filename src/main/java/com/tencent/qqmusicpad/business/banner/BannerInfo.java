package com.tencent.qqmusicpad.business.banner;

import android.graphics.drawable.BitmapDrawable;

/** One banner ad: its id (for the ad reports) and its picture once loaded. */
public class BannerInfo {
    public int adId;
    public BitmapDrawable drawable;
}
