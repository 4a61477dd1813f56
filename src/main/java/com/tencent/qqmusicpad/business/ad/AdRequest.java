/*
 * Contract for an ad source: request an ad page, then report its exposure.
 */
package com.tencent.qqmusicpad.business.ad;

public interface AdRequest {
    /*
     * 发起广告页请求
     */
    public void requestAdvertisement();


    /*
     * 上报广告已曝光
     */
    public void report();
}
