package com.tencent.qqmusicpad.business.ad.gdt;

import android.graphics.drawable.BitmapDrawable;

import com.qq.e.mobsdk.lite.api.domain.GDTAD;

/**
 * The ad an AdLoadManager holds: the SDK's ad, its picture once loaded, when it stops being valid
 * (elapsed realtime, ms), and whether and when (elapsed realtime, ms) it was first shown.
 */
public class AdCacheEntry {
    public GDTAD ad;
    public BitmapDrawable drawable;
    public long expireTime;
    public boolean exposed;
    public long exposeTime;
    public boolean firstShow;
}
