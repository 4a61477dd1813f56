/*
 * Sends each request on a cached thread pool and reports the outcome to its listener. sendRequest
 * hands out increasing task ids and keeps each pending Future in a map that both cancel() and the
 * finishing task clear under one lock. On the worker, execute checks the request and fetch runs a
 * blocking OkHttp call. A 2xx answer is parsed by the request itself, and the listener then gets
 * onSuccess or onError. Listener calls are skipped once the worker's interrupt flag is set.
 */
package com.tencent.qqmusic.innovation.network;

import android.util.SparseArray;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.qqmusic.innovation.network.request.CommonRequest;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import http.HttpResponse;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Entry of the network layer: sends a request over HTTP on a worker thread, lets the request parse
 * the answer and hands the result to the listener. Each request gets a task id for cancel().
 */
public class Network {

    private static final String TAG = "Network";

    /** The request failed before an answer arrived (no network, timeout...). */
    public static final int ERROR_NETWORK = 1100001;

    /** The server answered with an HTTP status other than 2xx. */
    public static final int ERROR_HTTP = 1100002;

    private static final Network instance = new Network();

    private final OkHttpClient client = new OkHttpClient();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * incrementAndGet from 0 makes the first id 1, so ids never match the -1 returned for a null
     * request until the counter overflows.
     */
    private final AtomicInteger taskIds = new AtomicInteger(0);

    /**
     * SparseArray is not thread-safe, so every read and write of it holds the tasks lock.
     */
    private final SparseArray<Future<?>> tasks = new SparseArray<>();

    public static Network getInstance() {
        return instance;
    }

    /**
     * Sends the request; returns its task id, or -1 when the request is null.
     */
    public int sendRequest(final CommonRequest request, final OnResultListener listener) {
        if (request == null) {
            return -1;
        }
        final int taskId = taskIds.incrementAndGet();
        // Submitted and stored under the lock, so the task's own removal (which takes the same
        // lock) always runs after the put and no finished future stays in the map.
        synchronized (tasks) {
            Future<?> future = executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        execute(taskId, request, listener);
                    } finally {
                        synchronized (tasks) {
                            tasks.remove(taskId);
                        }
                    }
                }
            });
            tasks.put(taskId, future);
        }
        return taskId;
    }

    /** Stops the task if it has not finished; its listener is not called then. */
    public void cancel(int taskId) {
        Future<?> future;
        synchronized (tasks) {
            // An id that has finished, was already cancelled or never existed gives null, and
            // cancel then does nothing.
            future = tasks.get(taskId);
            tasks.remove(taskId);
        }
        if (future != null) {
            // With true, a queued task never runs and a running one is interrupted; that interrupt
            // is what makes execute and notifyError skip the listener.
            future.cancel(true);
        }
    }

    private void execute(int taskId, CommonRequest request, OnResultListener listener) {
        // These checks sit outside the try, so anything they throw skips the listener and is kept
        // only in the task's Future.
        request.checkRequest();
        request.checkRetryStrategy();
        try {
            HttpResponse httpResponse = fetch(request);
            // Any status outside 200..299, such as 304 or 404, is reported as ERROR_HTTP with a
            // message like "http status 404", and the body is not parsed.
            if (httpResponse.statusCode < 200 || httpResponse.statusCode >= 300) {
                notifyError(listener, ERROR_HTTP, "http status " + httpResponse.statusCode);
                return;
            }
            CommonResponse response = request.parseResponse(httpResponse);
            // A null parse result still reaches onSuccess as an empty response with result code 0,
            // so the listener never receives null.
            if (response == null) {
                response = new CommonResponse();
            }
            response.setTaskId(taskId);
            if (listener != null && !Thread.currentThread().isInterrupted()) {
                try {
                    listener.onSuccess(response);
                } catch (Exception e) {
                    MLog.e(TAG, "listener failed", e);
                }
            }
        } catch (IOException e) {
            MLog.e(TAG, "request " + request.getUrl() + " failed: " + e.getMessage());
            notifyError(listener, ERROR_NETWORK, e.getMessage());
        } catch (Exception e) {
            MLog.e(TAG, "request " + request.getUrl() + " failed", e);
            notifyError(listener, ERROR_NETWORK, e.getMessage());
        }
    }

    private HttpResponse fetch(CommonRequest request) throws IOException {
        HttpUrl url = HttpUrl.parse(request.getUrl());
        // HttpUrl.parse returns null for a malformed or non-http(s) URL; throwing IOException
        // routes that case to ERROR_NETWORK.
        if (url == null) {
            throw new IOException("bad url: " + request.getUrl());
        }
        Request.Builder builder = new Request.Builder();
        byte[] body = new byte[0];
        if (request instanceof BaseCgiRequest) {
            BaseCgiRequest cgi = (BaseCgiRequest) request;
            HttpUrl.Builder urlBuilder = url.newBuilder();
            if (cgi.getGetParams() != null) {
                for (Map.Entry<String, String> e : cgi.getGetParams().entrySet()) {
                    urlBuilder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            url = urlBuilder.build();
            StringBuilder cookie = new StringBuilder();
            // getCookie() is used without a null check, so it must return a map; the entries {a=1,
            // b=2} become "a=1; b=2".
            for (Map.Entry<String, String> e : cgi.getCookie().entrySet()) {
                if (cookie.length() > 0) {
                    cookie.append("; ");
                }
                cookie.append(e.getKey()).append('=').append(e.getValue());
            }
            if (cookie.length() > 0) {
                builder.header("Cookie", cookie.toString());
            }
            if (cgi.getHeads() != null) {
                for (Map.Entry<String, String> e : cgi.getHeads().entrySet()) {
                    // header() replaces any earlier value of the same name, so a Cookie entry in
                    // getHeads overrides the cookie built above.
                    builder.header(e.getKey(), e.getValue());
                }
            }
            body = cgi.getPostContent();
        }
        builder.url(url);
        if (request.getHttpMethod() == CommonRequest.METHOD_POST) {
            builder.post(RequestBody.create(body, MediaType.parse("application/octet-stream")));
        } else {
            builder.get();
        }
        Call call = client.newCall(builder.build());
        // The whole body is read into memory before try-with-resources closes the response; only
        // the status, headers and bytes leave this method.
        try (Response response = call.execute()) {
            ResponseBody responseBody = response.body();
            byte[] bytes = responseBody == null ? new byte[0] : responseBody.bytes();
            return new HttpResponse(response.code(), response.headers().toMultimap(), bytes);
        }
    }

    private void notifyError(OnResultListener listener, int code, String message) {
        // This is the same interrupt check as for onSuccess, so a cancelled task's listener hears
        // nothing; an exception from onError is logged, not rethrown.
        if (listener == null || Thread.currentThread().isInterrupted()) {
            return;
        }
        try {
            listener.onError(code, message);
        } catch (Exception e) {
            MLog.e(TAG, "listener failed", e);
        }
    }
}
