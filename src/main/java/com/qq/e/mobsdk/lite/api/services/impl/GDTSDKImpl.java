/*
 * Implements the ad SDK operations by pairing a protocol object, which encodes requests and URLs
 * and decodes response text, with a network client that sends them. Loading and app-download
 * clicks are asynchronous: the client's callback decodes the response and maps the outcome onto
 * the caller's callback using negative error codes. Exposure, conversion tracing, pinging and
 * close tracing are fire-and-forget and send with a null callback. Exposure also writes a
 * timestamp back onto the ad, so a given ad object is reported at most once.
 */
package com.qq.e.mobsdk.lite.api.services.impl;

import com.qq.e.mobsdk.lite.api.ClickCallBack;
import com.qq.e.mobsdk.lite.api.GDTSDK;
import com.qq.e.mobsdk.lite.api.LoadADCallback;
import com.qq.e.mobsdk.lite.api.domain.ADConverContext;
import com.qq.e.mobsdk.lite.api.domain.ADParam;
import com.qq.e.mobsdk.lite.api.domain.ClickContext;
import com.qq.e.mobsdk.lite.api.domain.ClickResult;
import com.qq.e.mobsdk.lite.api.domain.ExposureContext;
import com.qq.e.mobsdk.lite.api.domain.GDTAD;
import com.qq.e.mobsdk.lite.api.services.GDTADProto;
import com.qq.e.mobsdk.lite.api.services.GDTNetCallBack;
import com.qq.e.mobsdk.lite.api.services.GDTNetClient;
import com.qq.e.mobsdk.lite.api.services.GDTNetRequest;
import com.qq.e.mobsdk.lite.api.util.GDTLogger;
import com.qq.e.mobsdk.lite.api.util.StringUtil;

import java.util.List;

/**
 * GDT广告sdk基本功能的接口实现
 */
public class GDTSDKImpl implements GDTSDK {

    private GDTNetClient client;
    private GDTADProto proto;

    public GDTSDKImpl(GDTNetClient client, GDTADProto proto) {
        this.client = client;
        this.proto = proto;
    }

    @Override
    public void loadAD(final ADParam param, final LoadADCallback cb) {
        // A null param fails synchronously with -1 before any request is built; cb is dereferenced
        // without a check on every path.
        if (param == null) {
            cb.onFail(-1);
            return;
        }
        GDTNetRequest netReq = proto.encodeLoadADRequest(param);
        client.get(netReq, new GDTNetCallBack() {
            @Override
            public void onSucc(String respText) {
                List<GDTAD> adList = proto.decodeLoadADResponse(respText, param.getPosId());
                // Error codes: -2 covers both an undecodable response and a network failure (the
                // client's own error code is discarded), and -3 means the response decoded to zero
                // ads.
                if (adList == null) {
                    cb.onFail(-2);
                } else if (adList.isEmpty()) {
                    cb.onFail(-3);
                } else {
                    cb.onSucc(adList);
                }
            }

            @Override
            public void onFail(int errorCode) {
                cb.onFail(-2);
            }
        });
    }

    @Override
    public void exposure(GDTAD ad, ExposureContext exposureParam) {
        // 曝光多次，只记录一次
        if (ad == null || ad.getExposureTime() > 0) {
            return;
        }
        GDTNetRequest netReq = proto.encodeExposureRequest(ad.getExposureURL(), exposureParam);
        client.post(netReq, null);
        ad.setExposureTime(System.currentTimeMillis());
    }

    @Override
    public void clickAD(final GDTAD ad, ClickContext cc, final ClickCallBack cb) {
        // A null ad fails with -2. For app-download ads, both a failed request and a null decoded
        // result report -3.
        if (ad == null) {
            cb.onFail(-2);
        } else if (ad.isAppDownloadAD()) {
            client.get(new GDTNetRequest(proto.encodeAPPClickUrl(ad, cc)), new GDTNetCallBack() {
                @Override
                public void onSucc(String respText) {
                    ClickResult.APPADClickResult result = proto.decodeAPPClickResponse(respText, ad);
                    if (result == null) {
                        cb.onFail(-3);
                    } else {
                        cb.onSucc(ad, result);
                    }
                }

                @Override
                public void onFail(int errorCode) {
                    cb.onFail(-3);
                }
            });
        } else {
            // Link ads succeed immediately on the calling thread, using a locally encoded URL and
            // no network call.
            cb.onSucc(ad, new ClickResult.LinkClickResult(proto.encodeLinkClickUrl(ad, cc)));
        }
    }

    @Override
    public void traceADConver(GDTAD ad, ADConverContext adCtx, ClickResult clickResult) {
        String traceURL = proto.encodeConverTraceUrl(ad, clickResult, adCtx);
        // An empty URL from the protocol means this ad type has no conversion trace, so only an
        // error is logged.
        if (StringUtil.isEmpty(traceURL)) {
            GDTLogger.e("trace conversion of unsupported ad Type");
        } else {
            client.get(new GDTNetRequest(traceURL), null);
        }
    }

    @Override
    public void ping(String url) {
        if (!StringUtil.isEmpty(url)) {
            client.get(new GDTNetRequest(url), null);
        }
    }

    @Override
    public void closeAD(GDTAD ad, ClickContext cc) {
        // Here the protocol returns a ready request rather than a URL, and ad is passed on without
        // a null check.
        client.get(proto.encodeADCloseTraceUrl(ad, cc), null);
    }
}
