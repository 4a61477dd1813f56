/*
 * Wraps OkHttp's Call.enqueue and Call.execute. While FeatureUtils.isTvDebugEnabled() is true, an
 * HTTPS request is rebuilt with scheme "http" and port 443. The rebuilt request is then written by
 * reflection into the Call's "originalRequest" field before the call starts. execute also times
 * the call with TimeDuringHelper and reports the outcome through NetworkReportHelper. enqueue does
 * the rewrite but no timing or reporting.
 */
package com.tencent.netproxy.proxy;

import androidx.annotation.Keep;

import com.tencent.netproxy.statics.NetworkReportHelper;
import com.tencent.netproxy.statics.TimeDuringHelper;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.utils.FeatureUtils;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientProxy {
    private OkHttpClientProxy() {

    }

    @Keep
    public static void enqueue(Call call, Callback responseCallback) {
        if ((FeatureUtils.isTvDebugEnabled()) && (call.request().isHttps())) {
            Request httpsReq = call.request();
            HttpUrl url = httpsReq.url().newBuilder().scheme("http").port(443).build();
            // Copies method, body, headers and the untyped tag into the new request.
            Request httpReq = new Request.Builder().url(url).method(httpsReq.method(), httpsReq.body()).tag(httpsReq.tag()).headers(httpsReq.headers()).build();
            try {
                // Looks up the field on the concrete Call class. If that class has no
                // "originalRequest" field, or the write fails, the error is logged and the call
                // goes ahead with its HTTPS request unchanged.
                Field field = call.getClass().getDeclaredField("originalRequest");
                field.setAccessible(true);
                field.set(call, httpReq);
            } catch (Exception e) {
                MLog.e("OkHttpClientProxy", "OkHttpClientProxy reSetErr:", e);
            }
            // Reads call.request() after the write, so the log shows whether the rewrite took
            // hold.
            MLog.i("OkHttpClientProxy", "OkHttpClientProxy enqueue:" + call.request().url());
        }
        // Runs whether or not the rewrite happened; the Call must not be started yet, or the field
        // write has no effect on this request.
        call.enqueue(responseCallback);
    }

    @Keep
    public static Response execute(Call call) throws IOException {
        // Created before the request so the reported duration covers the rewrite and the blocking
        // execute.
        TimeDuringHelper timeDuringHelper = new TimeDuringHelper();
        try {
            Request reqOut = null;
            if ((FeatureUtils.isTvDebugEnabled()) && (call.request().isHttps())) {
                Request httpsReq = call.request();
                HttpUrl url = httpsReq.url().newBuilder().scheme("http").port(443).build();
                reqOut = new Request.Builder().url(url).method(httpsReq.method(), httpsReq.body()).tag(httpsReq.tag()).headers(httpsReq.headers()).build();
                try {
                    Field field = call.getClass().getDeclaredField("originalRequest");
                    field.setAccessible(true);
                    field.set(call, reqOut);
                } catch (Exception e) {
                    MLog.e("OkHttpClientProxy", "OkHttpClientProxy reSetErr:", e);
                }
                MLog.i("OkHttpClientProxy", "OkHttpClientProxy execute:" + call.request().url());
            }
            // Blocks until the response arrives. Only IOException is reported below; other
            // exceptions pass through unreported.
            Response response = call.execute();
            NetworkReportHelper.INSTANCE.reportResponse(response, timeDuringHelper);
            return response;
        } catch (IOException e) {
            // Reports call.request(), which is the rewritten request if the reflective write
            // succeeded. The exception is then rethrown unchanged.
            NetworkReportHelper.INSTANCE.reportRequestFailure(call.request(), e, timeDuringHelper);
            throw e;
        }
    }
}
