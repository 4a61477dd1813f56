// Stand-in for the GDT ad SDK's HTTP request (util.net.GDTADNetRequest): url, method, body, headers, query parameters and callback.
package com.qq.e.mobsdk.lite.api.util.net;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class GDTADNetRequest {

    public enum Method {
        GET, POST
    }

    public interface CallBack {
        void onResponse(GDTADNetRequest req, GDTADNetResponse resp);

        void onError(Exception e);
    }

    private final String url;
    private final Method method;
    private final byte[] postData;
    private final CallBack callBack;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public GDTADNetRequest(String url, Method method, byte[] postData, CallBack callBack) {
        this.url = url;
        this.method = method;
        this.postData = postData;
        this.callBack = callBack;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public String getUrlWithParas() {
        if (params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }

    public Method getMethod() {
        return method;
    }

    public byte[] getPostData() {
        return postData;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public CallBack getCallBack() {
        return callBack;
    }
}
