/*
 * Sends collected data as plain-text POST bodies over one OkHttp client and reports back through
 * an IResponseHandle. The three post methods share post, which builds the request with the trace
 * id header and enqueues it. A request that cannot be built goes to onError at once, and a network
 * failure reaches onError later from OkHttp's callback. A successful response reaches onResponse
 * and is then closed. The client comes from a Builder: either the one its build() made, or a fresh
 * one made from its interceptors.
 */
package com.tencent.tme.security.finerprint.network;

import androidx.annotation.NonNull;

import com.tencent.tme.security.log.TMESecLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the collected device data (emua, its extended form, and the id request) to the channel's
 * url over OkHttp, asynchronously. Each post hands its response to the handle, or an error code
 * and message when the request could not be made.
 */
public class InternalUpload implements IEmuaUpload {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    /** The header the trace id (the channel's name) is sent in. */
    private static final String TRACE_HEADER = "traceId";
    /**
     * The error code the handle gets both when the request cannot be built and when the call
     * fails.
     */
    private static final int ERROR_REQUEST = -4001;

    private final OkHttpClient client;

    protected InternalUpload(Builder builder) {
        // A Builder that never went through build() still yields a client with the same timeouts
        // and interceptors.
        this.client = builder.client != null ? builder.client : builder.newClient();
    }

    public void postEmua(String traceId, String url, String data, IResponseHandle handle) {
        post(traceId, url, data, handle);
    }

    public void postEmuaEx(String traceId, String url, String data, IResponseHandle handle) {
        post(traceId, url, data, handle);
    }

    public void postEmuaId(String traceId, String url, String data, IResponseHandle handle) {
        // Only this method turns a null body into an empty string; postEmua and postEmuaEx pass
        // data as given.
        post(traceId, url, data == null ? "" : data, handle);
    }

    private void post(String traceId, String url, String data, final IResponseHandle handle) {
        final Request request;
        // Building throws on a malformed url, such as one without http or https, so the handle
        // hears of it and no call is made.
        try {
            request = new Request.Builder()
                    .url(url)
                    .header(TRACE_HEADER, traceId)
                    .post(RequestBody.create(TEXT, data))
                    .build();
        } catch (Throwable e) {
            TMESecLog.logException(e);
            handle.onError(ERROR_REQUEST, String.valueOf(e.getMessage()));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                handle.onError(ERROR_REQUEST, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The response is closed once the handle returns, so the handle must read the body
                // inside onResponse.
                try {
                    handle.onResponse(response);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Collects the interceptors of the upload client; build() makes the client.
     */
    public static class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();
        private OkHttpClient client;

        public Builder addInterceptor(Interceptor interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public Builder build() {
            client = newClient();
            return this;
        }

        private OkHttpClient newClient() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS);
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            return builder.build();
        }
    }
}
