// Stand-in for the GDT ad SDK's protocol interface (services.GDTADProto): builds the ad server's requests and reads its answers.
package com.qq.e.mobsdk.lite.api.services;

import com.qq.e.mobsdk.lite.api.domain.ADConverContext;
import com.qq.e.mobsdk.lite.api.domain.ADParam;
import com.qq.e.mobsdk.lite.api.domain.ClickContext;
import com.qq.e.mobsdk.lite.api.domain.ClickResult;
import com.qq.e.mobsdk.lite.api.domain.ExposureContext;
import com.qq.e.mobsdk.lite.api.domain.GDTAD;

import java.util.List;

public interface GDTADProto {
    GDTNetRequest encodeLoadADRequest(ADParam adReq);

    List<GDTAD> decodeLoadADResponse(String responseJson, String posId);

    GDTNetRequest encodeExposureRequest(String apUrl, ExposureContext exposureParam);

    String encodeLinkClickUrl(GDTAD adInfo, ClickContext clickInfo);

    String encodeAPPClickUrl(GDTAD adInfo, ClickContext clickInfo);

    ClickResult.APPADClickResult decodeAPPClickResponse(String responseJSON, GDTAD ad);

    String encodeConverTraceUrl(GDTAD ad, ClickResult clickResult, ADConverContext converContext);

    GDTNetRequest encodeADCloseTraceUrl(GDTAD ad, ClickContext cc);
}
