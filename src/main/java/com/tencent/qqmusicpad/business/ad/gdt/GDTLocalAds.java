package com.tencent.qqmusicpad.business.ad.gdt;

import com.qq.e.mobsdk.lite.api.domain.GDTAD;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads the app carries itself, per spot, which GDTAdManager hands out in place of the SDK's
 * when it uses its local ad cache. The app ships none, so each list is empty.
 */
public class GDTLocalAds {

    public static List<GDTAD> getPlaylistAds() {
        return new ArrayList<GDTAD>();
    }

    public static List<GDTAD> getMusicHallAds() {
        return new ArrayList<GDTAD>();
    }

    public static List<GDTAD> getSplashAds() {
        return new ArrayList<GDTAD>();
    }
}
