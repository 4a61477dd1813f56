// Stand-in for the GDT ad SDK's entry interface (GDTSDK): loads, exposes, clicks, traces and closes ads.
package com.qq.e.mobsdk.lite.api;

import com.qq.e.mobsdk.lite.api.domain.ADConverContext;
import com.qq.e.mobsdk.lite.api.domain.ADParam;
import com.qq.e.mobsdk.lite.api.domain.ClickContext;
import com.qq.e.mobsdk.lite.api.domain.ClickResult;
import com.qq.e.mobsdk.lite.api.domain.ExposureContext;
import com.qq.e.mobsdk.lite.api.domain.GDTAD;

public interface GDTSDK {
    void loadAD(ADParam param, LoadADCallback cb);

    void exposure(GDTAD ad, ExposureContext exposureParam);

    void clickAD(GDTAD ad, ClickContext cc, ClickCallBack cb);

    void traceADConver(GDTAD ad, ADConverContext adCtx, ClickResult clickResult);

    void ping(String url);

    void closeAD(GDTAD ad, ClickContext cc);
}
