// Stand-in for the GDT ad SDK's ad sizes (domain.AdSize): each size's width, height and ad type.
package com.qq.e.mobsdk.lite.api.domain;

public enum AdSize {
    Banner_80(640, 80, ADType.Banner),
    Banner_640(640, 100, ADType.LargeBanner),
    Splash_320(320, 480, ADType.Splash),
    Splash_480(480, 800, ADType.Splash),
    Splash_640(640, 960, ADType.Splash),
    Splash_640_1136(640, 1136, ADType.Splash),
    Splash_720(720, 1280, ADType.Splash),
    Splash_1080(1080, 1920, ADType.Splash);

    private final int width;
    private final int height;
    private final ADType adType;

    AdSize(int width, int height, ADType adType) {
        this.width = width;
        this.height = height;
        this.adType = adType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ADType getAdType() {
        return adType;
    }
}
