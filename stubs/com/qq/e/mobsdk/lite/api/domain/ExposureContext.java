// Stand-in for the GDT ad SDK's exposure context (domain.ExposureContext): how long the ad was shown, in ms.
package com.qq.e.mobsdk.lite.api.domain;

public class ExposureContext {
    private final long exposureTime;

    public ExposureContext(long exposureTime) {
        this.exposureTime = exposureTime;
    }

    public long getExposureTime() {
        return exposureTime;
    }
}
