/*
 * Sends BaseCgiRequest objects over the HttpClient returned by d.a().d(), through a lazily created
 * single executor that extends BaseHttpExector. performRequest sets the timeouts, builds the
 * request with the inherited createRequest, adds a wns-http-reqcmd header taken from the original
 * URL, and executes it. createUrl overrides the base class method and returns either the request's
 * own WNS URL or WnsCmdManager's conversion.
 */
package com.tencent.qqmusicplayerprocess.network.wns;

import android.text.TextUtils;

import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusicplayerprocess.network.http.BaseHttpExector;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.qqmusic.innovation.network.request.CommonRequest;
import com.tencent.wns.client.inte.d;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.CoreConnectionPNames;

public class WnsHttpExecutor extends BaseHttpExector {

    private static final String TAG = "WnsHttpExecutor";
    private volatile static WnsHttpExecutor sWnsHttpExecutor = null;

    private WnsHttpExecutor() {
    }

    public static WnsHttpExecutor getInstance() {
        if (sWnsHttpExecutor == null) {
            synchronized (WnsHttpExecutor.class) {
                if (sWnsHttpExecutor == null) {
                    sWnsHttpExecutor = new WnsHttpExecutor();
                }
            }
        }
        return sWnsHttpExecutor;
    }

    /**
     * Returns null for a null request, for any request that is not a BaseCgiRequest, and when
     * execution throws IOException, which is only printed.
     */
    @Override
    public HttpResponse performRequest(CommonRequest common_request) {
        HttpResponse response = null;
        if (common_request == null) {
            MLog.d(TAG, "request is empty");
        } else if (common_request instanceof BaseCgiRequest) {
            BaseCgiRequest request = (BaseCgiRequest) common_request;

            HttpClient httpClient = d.a().d();

            // Both timeouts are written into the client's parameters on each call: 5000 ms to
            // connect and 5000 ms to wait for data.
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT,
                    5000);
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 5000);

            HttpUriRequest httpsRequest = createRequest(request);
            httpsRequest.setHeader("wns-http-reqcmd",
                    WnsCmdManager.generateCmdFormUrl(request.getUrl()));
            MLog.d(TAG, "KEY_HTTP_CMD : "
                    + WnsCmdManager.generateCmdFormUrl(request.getUrl()));
            try {
                response = httpClient.execute(httpsRequest);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * A null request gives an empty string. A non-empty getWnsUrl() is used as it is; otherwise
     * the URL is converted, which yields null when no rule applies.
     */
    @Override
    protected String createUrl(BaseCgiRequest request) {
        String url = "";
        if (request == null) {
        } else {
            MLog.d(TAG, "src url : " + request.getUrl());
            if (TextUtils.isEmpty(request.getWnsUrl())) {
                url = WnsCmdManager.convertUrl(request.getUrl());
            } else {
                url = request.getWnsUrl();
            }
            MLog.d(TAG, "wns url : " + url);
        }
        return url;
    }

    @SuppressWarnings("unused")
    private void printHeaders(HttpUriRequest mHttpUriRequest) {
        Header[] headers = mHttpUriRequest.getAllHeaders();
        if (headers != null) {
            for (Header header : headers) {
                MLog.i("jdoe", "requestHeader:  " + header.getName() + " = "
                        + header.getValue());
            }
        }
    }

    public static int getWnsFailedCode() {
        return 503;
    }
}
