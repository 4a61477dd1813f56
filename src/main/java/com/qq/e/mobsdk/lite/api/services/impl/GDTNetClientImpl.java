/*
 * Adapts the SDK's request description to the GDTADNetClient singleton. get and post copy a
 * GDTNetRequest's headers and parameters into a GDTADNetRequest and submit it at high priority. An
 * adapter then turns each response or error into a success or failure call on the caller's
 * callback.
 */
package com.qq.e.mobsdk.lite.api.services.impl;

import com.qq.e.mobsdk.lite.api.services.GDTNetCallBack;
import com.qq.e.mobsdk.lite.api.services.GDTNetClient;
import com.qq.e.mobsdk.lite.api.services.GDTNetRequest;
import com.qq.e.mobsdk.lite.api.util.net.GDTADNetClient;
import com.qq.e.mobsdk.lite.api.util.net.GDTADNetClient.Priority;
import com.qq.e.mobsdk.lite.api.util.net.GDTADNetRequest;
import com.qq.e.mobsdk.lite.api.util.net.GDTADNetRequest.CallBack;
import com.qq.e.mobsdk.lite.api.util.net.GDTADNetRequest.Method;
import com.qq.e.mobsdk.lite.api.util.net.GDTADNetResponse;

import java.util.Map.Entry;

/**
 * 底层使用{@link GDTADNetClient}实现的{@link GDTNetClient}
 * 
 */
public class GDTNetClientImpl implements GDTNetClient {

    @Override
    public void get(GDTNetRequest netReq, final GDTNetCallBack callback) {
        NetCallBackAdapter cbAdapter = new NetCallBackAdapter(callback);
        GDTADNetRequest req = new GDTADNetRequest(netReq.getUrl(), Method.GET, null, cbAdapter);
        setParamAndHeaders(netReq, req);
        GDTADNetClient.getInstance().excute(req, Priority.High);
    }

    private void setParamAndHeaders(GDTNetRequest netReq, GDTADNetRequest req) {

        // Headers are copied before parameters. Both come from read-only views, so this copy never
        // changes the source request.
        for (Entry<String, String> e : netReq.getHeaders().entrySet()) {
            req.addHeader(e.getKey(), e.getValue());
        }

        for (Entry<String, String> e : netReq.getParas().entrySet()) {
            req.addParam(e.getKey(), e.getValue());
        }
    }

    @Override
    public void post(GDTNetRequest netReq, final GDTNetCallBack callback) {
        NetCallBackAdapter cbAdapter = new NetCallBackAdapter(callback);
        // getBytes() with no argument uses the platform default charset, which on Android is
        // UTF-8.
        GDTADNetRequest req = new GDTADNetRequest(netReq.getUrl(), Method.POST, netReq.getPostBody().getBytes(),
                cbAdapter);
        setParamAndHeaders(netReq, req);
        GDTADNetClient.getInstance().excute(req, Priority.High);
    }

    /**
     * Each outcome becomes one of two calls: onSucc with the body text, or onFail with a status
     * code or -1. A null callback drops the result.
     */
    private static final class NetCallBackAdapter implements CallBack {

        private final GDTNetCallBack _cb;

        public NetCallBackAdapter(GDTNetCallBack cb) {
            _cb = cb;
        }

        @Override
        public void onResponse(GDTADNetRequest req, GDTADNetResponse resp) {
            if (_cb != null) {
                try {
                    // Integer division groups status codes by hundreds: 204 gives 2 and counts as
                    // a success, while 304 gives 3 and is passed to onFail as 304. An exception
                    // while reading the body, or one thrown by onSucc itself, ends in onFail(-1),
                    // so a callback whose onSucc throws also receives onFail.
                    if (resp.getStatusCode() / 100 == 2) {
                        _cb.onSucc(resp.getContentAsString());
                    } else {
                        _cb.onFail(resp.getStatusCode());
                    }
                } catch (Throwable e) {
                    _cb.onFail(-1);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            if (_cb != null) {
                _cb.onFail(-1);
            }
        }
    }

}
