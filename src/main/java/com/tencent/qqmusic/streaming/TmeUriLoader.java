/*
 * Resolves a song's playable URI on a background thread. startLoading records the timeout and
 * callback, then hands an inner runnable to the executor. The runnable fills in the app name if it
 * is missing, fills a URL template from UrlTemplateFetcher with the song parameters, and follows
 * HTTP redirects itself until a 200 response. It then reports the final URL, a cancellation or the
 * failure through the callback. cancelLoading only sets a volatile flag that the worker checks
 * between steps, and most methods first return the SwordProxy result when a SwordSwitches bit is
 * set and the proxy supports the call.
 */
package com.tencent.qqmusic.streaming;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonReader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.netproxy.proxy.UrlConnectionProxy;
import com.tencent.qqmusic.mediaplayer.QMThreadExecutor;
import com.tencent.qqmusic.mediaplayer.upstream.StreamingRequest;
import com.tencent.qqmusic.mediaplayer.util.Logger;
import com.tencent.qqmusic.streaming.util.NetworkUtil;
import com.tencent.qqmusic.streaming.util.PlatformUtil;
import com.tencent.qqmusic.streaming.util.StreamUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class TmeUriLoader implements com.tencent.qqmusic.mediaplayer.upstream.UriLoader {
    @Nullable
    private String appName;
    /**
     * Written by cancelLoading on the caller's thread and read by the worker thread; volatile
     * makes that write visible to the worker. startLoading resets it to false.
     */
    private volatile boolean cancelled;
    @NonNull
    private Context context;
    /**
     * Replaced on each startLoading; the worker reads this field at report time, so it reports to
     * the callback of the latest startLoading.
     */
    private com.tencent.qqmusic.mediaplayer.upstream.UriLoader.Callback callback;
    @NonNull
    private QMThreadExecutor executor;
    private long id;
    @Nullable
    private String mid;
    /**
     * Timeout in milliseconds, capped at Integer.MAX_VALUE by startLoading and used as the connect
     * timeout for each hop.
     */
    private long timeout;

    public TmeUriLoader(@NonNull Context context, QMThreadExecutor executor, long id, String mid, String appName) {
        // With no executor given, a fallback starts one new thread per task, as NewThreadExecutor
        // does.
        this.executor = executor == null ? new QMThreadExecutor() {
            @Override
            public void execute(Runnable runnable, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
                Thread thread = new Thread(runnable);
                thread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
                thread.start();
            }
        } : executor;
        this.context = context;
        this.id = id;
        this.mid = mid;
        this.appName = appName;
    }

    private static String buildUrl(String template, StreamingArgs streamingArgs) throws IllegalStreamingRequestException {
        SwordProxyResult proxyMoreArgs;
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[281] >> 4) & 1) > 0 && (proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{template, streamingArgs}, null, 80653)).isSupported) {
            return (String) proxyMoreArgs.result;
        }
        // mid takes priority, and only without it are songid and songtype filled; with mid "abc"
        // and id 7, the songid placeholder stays unfilled and is stripped later. With neither mid
        // nor id, the request is rejected.
        if (!TextUtils.isEmpty(streamingArgs.mid)) {
            template = replaceParam(template, Keys.MID, streamingArgs.mid);
        } else if (streamingArgs.id != 0) {
            template = replaceParam(replaceParam(template, Keys.ID, String.valueOf(streamingArgs.id)), Keys.TYPE, String.valueOf(streamingArgs.type));
        } else {
            throw new IllegalStreamingRequestException("either mid or id + type is needed!");
        }
        // Zero numeric fields and an empty app name leave their placeholders unfilled, so the
        // final regex strips them; for example, &uin={$uin} becomes &uin=. os is always 0 from
        // StreamingArgs, so its placeholder is always stripped.
        if (streamingArgs.fromTag != 0) {
            template = replaceParam(template, Keys.FROMTAG, String.valueOf(streamingArgs.fromTag));
        }
        if (streamingArgs.fromTag != 0) {
            template = replaceParam(template, Keys.FROMTAG, String.valueOf(streamingArgs.fromTag));
        }
        if (streamingArgs.uin != 0) {
            template = replaceParam(template, Keys.UIN, String.valueOf(streamingArgs.uin));
        }
        if (streamingArgs.netType != 0) {
            template = replaceParam(template, Keys.NETTYPE, String.valueOf(streamingArgs.netType));
        }
        if (streamingArgs.os != 0) {
            template = replaceParam(template, Keys.OS, String.valueOf(streamingArgs.os));
        }
        if (!TextUtils.isEmpty(streamingArgs.appName)) {
            template = replaceParam(template, Keys.APPNAME, streamingArgs.appName);
        }
        // Placeholders that were not filled in are removed
        return replaceParam(template, Keys.APPCODE, streamingArgs.code).replaceAll("\\{\\$\\w*\\}", "");
    }

    /**
     * Replaces every literal occurrence of {$key}; for example, key songmid with value abc turns
     * m={$songmid} into m=abc. Because replace is literal, no regex meaning applies to the key or
     * the value.
     */
    private static String replaceParam(String template, String key, String value) {
        SwordProxyResult proxyMoreArgs;
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[281] >> 5) & 1) > 0 && (proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{template, key, value}, null, 80654)).isSupported) {
            return (String) proxyMoreArgs.result;
        }
        return template.replace("{$" + key + "}", value);
    }

    @Override
    public boolean isLoading() {
        SwordProxyResult proxyOneArg;
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[281] >> 2) & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 80651)).isSupported) {
            return ((Boolean) proxyOneArg.result).booleanValue();
        }
        // Reports true until cancelLoading is called; finishing the load does not change it.
        return !this.cancelled;
    }

    @Override
    public void startLoading(int i, TimeUnit timeUnit, @NonNull com.tencent.qqmusic.mediaplayer.upstream.UriLoader.Callback callback) {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[281] >> 1) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(i), timeUnit, callback}, this, 80650).isSupported) {
            return;
        }
        // For example, 30 seconds gives 30000. A value over Integer.MAX_VALUE milliseconds throws
        // after timeout is stored, but before the callback is set or any task starts.
        long convert = timeUnit.toMillis(i);
        this.timeout = convert;
        if (convert <= 2147483647L) {
            this.callback = callback;
            this.cancelled = false;
            // With the default executor, throwables that escape run, including ones thrown from
            // the callback itself, go to onFailed of the callback passed here rather than the
            // field.
            this.executor.execute(new UriLoader(), new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable th) {
                    if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[280] >> 5) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{thread, th}, this, 80646).isSupported) {
                        return;
                    }
                    callback.onFailed(th);
                }
            });
            return;
        }
        throw new IllegalArgumentException("timeout too large! must not exceeds Integer.MAX_VALUE in ms!");
    }

    @Override
    public void cancelLoading() {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[281] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 80652).isSupported) {
            return;
        }
        // Only sets the flag: an in-flight connect or read is not interrupted, and the worker
        // notices at its next check.
        this.cancelled = true;
    }

    /**
     * Holds the fields parsed from a server error body; absent fields stay 0 or null.
     */
    private static class FetchResponse {
        public int code;
        public String message;
        public int subcode;
    }

    private class UriLoader implements Runnable {

        private String fetchRedirectUrl() throws Exception {
            SwordProxyResult proxyOneArg;
            if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[280] >> 6) & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 80647)).isSupported) {
                return (String) proxyOneArg.result;
            }
            // A missing app name is filled from the package name and kept in the field, so later
            // loads reuse it; a failure is wrapped as IllegalStreamingRequestException.
            if (TextUtils.isEmpty(TmeUriLoader.this.appName)) {
                try {
                    TmeUriLoader tmeUriLoader = TmeUriLoader.this;
                    tmeUriLoader.appName = PlatformUtil.getPackageName(tmeUriLoader.context);
                } catch (Throwable th) {
                    throw new IllegalStreamingRequestException("failed to get appname!", th);
                }
            }
            String urlTemplate = UrlTemplateFetcher.getInstance().getUrlTemplate(TmeUriLoader.this.executor);
            // buildUrl throws IllegalStreamingRequestException when both mid and id are missing,
            // and run reports that through onFailed.
            String targetUrl = TmeUriLoader.buildUrl(urlTemplate, new StreamingArgsBuilder().mid(TmeUriLoader.this.mid).id(TmeUriLoader.this.id).appName(TmeUriLoader.this.appName).netType(NetworkUtil.getNetworkType(TmeUriLoader.this.context)).build());
            URL url = new URL(targetUrl);
            HttpURLConnection httpURLConnection = null;
            int i = 0;
            try {
                // Redirects are followed by hand until a final response arrives or the load is cancelled
                while (!TmeUriLoader.this.cancelled) {
                    Logger.info("TmeUriLoader", "connecting: " + url);
                    // The previous hop's connection is closed before the next one is opened, so at
                    // most one connection is open at a time.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    httpURLConnection = (HttpURLConnection) UrlConnectionProxy.openConnection(url);
                    int connectTimeout = (int) TmeUriLoader.this.timeout;
                    // The cast cannot overflow because startLoading caps the value. A negative
                    // timeout becomes 0, which HttpURLConnection treats as no connect timeout.
                    if (connectTimeout < 0) {
                        Logger.warn("TmeUriLoader", "invalid timeout: " + TmeUriLoader.this.timeout + ", use zero instead!");
                        connectTimeout = 0;
                    }
                    httpURLConnection.setConnectTimeout(connectTimeout);
                    // Redirects are handled by this loop instead, which lets it count hops, check
                    // protocols and stop between hops on cancellation.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestProperty("Accept-Encoding", "");
                    // Checked again after setup, so a cancel arriving meanwhile skips the network
                    // round trip of getResponseCode.
                    if (TmeUriLoader.this.cancelled) {
                        httpURLConnection.disconnect();
                        return null;
                    }
                    Logger.info("TmeUriLoader", "getting response code: " + url);
                    int responseCode = UrlConnectionProxy.getResponseCode(httpURLConnection);
                    Logger.info("TmeUriLoader", "got response code: " + responseCode);
                    // 300, 301, 302, 303 and 307 are followed. Any other code ends the loop, and
                    // 200 is the only success.
                    if (responseCode != 300 && responseCode != 301 && responseCode != 302 && responseCode != 303 && responseCode != 307) {
                        URL finalUrl = httpURLConnection.getURL();
                        if (responseCode == 200) {
                            String headerField = httpURLConnection.getHeaderField("Content-Type");
                            // An HTML body is parsed as an error and always throws. Any other
                            // non-audio type is only logged, and the URL is still returned.
                            if (!headerField.startsWith("audio/")) {
                                handleNonAudioContent(httpURLConnection, headerField, i);
                            }
                            httpURLConnection.disconnect();
                            return finalUrl.toString();
                        }
                        throw new IOException("Bad status code: " + responseCode);
                    }
                    i++;
                    // Counts redirects followed: ten are allowed, and the eleventh redirect
                    // response throws.
                    if (i > 10) {
                        throw new NoRouteToHostException("Too many redirects: " + i);
                    }
                    String requestMethod = httpURLConnection.getRequestMethod();
                    // A 307 keeps the request method, so it is followed only for GET and HEAD.
                    if (responseCode == 307 && !requestMethod.equals("GET") && !requestMethod.equals("HEAD")) {
                        throw new NoRouteToHostException("Invalid redirect");
                    }
                    String location = httpURLConnection.getHeaderField("Location");
                    if (location != null) {
                        URL redirectUrl = new URL(url, location);
                        if (redirectUrl.getProtocol().equals("https") || redirectUrl.getProtocol().equals("http")) {
                            // The next pass requests the redirect target.
                            Logger.info("TmeUriLoader", "redirected to " + redirectUrl);
                            url = redirectUrl;
                        } else {
                            throw new NoRouteToHostException("Unsupported protocol redirect");
                        }
                    } else {
                        throw new NoRouteToHostException("Invalid redirect");
                    }
                }
            } catch (Throwable th) {
                // Every failure path closes the open connection before rethrowing to run.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                throw th;
            }
            // Reached only when the loop exits on cancellation; null tells run that nothing was
            // resolved.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            return null;
        }

        private void handleNonAudioContent(HttpURLConnection httpURLConnection, String str, int i) throws IOException, IllegalStreamingRequestException {
            if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[280] >> 7) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{httpURLConnection, str, Integer.valueOf(i)}, this, 80648).isSupported) {
                return;
            }
            if (str.startsWith("text/html")) {
                FetchResponse fetchResponse = new FetchResponse();
                InputStream inputStream = httpURLConnection.getInputStream();
                try {
                    // The error body is JSON even though it is labelled as HTML
                    JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        String nextName = jsonReader.nextName();
                        // 65535 marks an unknown name. The hash test picks a candidate and equals
                        // confirms it, matching code, subcode or message; any other value is
                        // skipped.
                        char c = 65535;
                        int hashCode = nextName.hashCode();
                        if (hashCode != -1868084179) {
                            if (hashCode != 3059181) {
                                if (hashCode == 954925063 && nextName.equals("message")) {
                                    c = 2;
                                }
                            } else if (nextName.equals("code")) {
                                c = 0;
                            }
                        } else if (nextName.equals("subcode")) {
                            c = 1;
                        }
                        if (c == 0) {
                            fetchResponse.code = jsonReader.nextInt();
                        } else if (c == 1) {
                            fetchResponse.subcode = jsonReader.nextInt();
                        } else if (c == 2) {
                            fetchResponse.message = jsonReader.nextString();
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    // Thrown once the whole object is read, even when the body reports code 0; a
                    // malformed body throws from JsonReader instead.
                    throw new IllegalStreamingRequestException(String.format("server returns an error: code=%d, subcode=%d, message=%s", Integer.valueOf(fetchResponse.code), Integer.valueOf(fetchResponse.subcode), fetchResponse.message));
                } finally {
                    StreamUtil.closeQuietly(inputStream);
                }
            } else {
                Logger.d("TmeUriLoader", "[handleNonAudioContent] unknown content-type: %s!", str);
            }
        }

        @Override
        public void run() {
            if (SwordSwitches.switches8 != null && (SwordSwitches.switches8[281] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 80649).isSupported) {
                return;
            }
            String str;
            try {
                // Any Exception raised while resolving, including bad status codes and server
                // errors, goes to onFailed and ends the run.
                str = fetchRedirectUrl();
            } catch (Exception e) {
                TmeUriLoader.this.callback.onFailed(e);
                return;
            }
            // Cancellation is checked after resolving, so a cancel that arrives after the final
            // response still reports onCancelled instead of the URL.
            if (TmeUriLoader.this.cancelled) {
                TmeUriLoader.this.callback.onCancelled();
            } else {
                TmeUriLoader.this.callback.onSucceed(new StreamingRequest(Uri.parse(str), null));
            }
        }
    }
}
