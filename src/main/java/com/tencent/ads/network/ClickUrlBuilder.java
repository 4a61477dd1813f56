package com.tencent.ads.network;

import android.net.Uri;

import java.util.Map;

/**
 * Builds the URL an ad click opens: the ad's click URL with the report parameters and the request
 * id added as query parameters.
 */
public class ClickUrlBuilder {

    /**
     * @param encode whether the parameter values are URL-encoded (else added as they are)
     */
    public static String build(String url, Map<String, String> params, boolean encode, String requestId) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.contains("?") ? '&' : '?';
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                sb.append(sep).append(e.getKey()).append('=').append(encode ? Uri.encode(e.getValue()) : e.getValue());
                sep = '&';
            }
        }
        if (requestId != null) {
            sb.append(sep).append("reqid=").append(encode ? Uri.encode(requestId) : requestId);
        }
        return sb.toString();
    }
}
