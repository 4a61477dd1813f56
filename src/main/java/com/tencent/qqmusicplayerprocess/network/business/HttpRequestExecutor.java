/*
 * Sends a Request over HttpURLConnection and hands the outcome to deliverResponse or deliverError
 * of the RequestExecutor base. execute either runs a RequestJob inline or queues it on the network
 * pool with a mapped priority. The job checks for cancellation and network state, and then
 * performRequest works out the URL and proxy: an https downgrade, then a proxy rewrite or an
 * HTTP-DNS domain swap, else the system proxy. It then opens the connection, writes a POST body
 * and reads the response through a shared byte-array pool. Each failure becomes a NetworkError
 * with a numeric code, and the partly filled response goes with it.
 */
package com.tencent.qqmusicplayerprocess.network.business;

import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.functions.Action1;
import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder;
import com.tencent.qqmusic.module.common.http.ProxyOption;
import com.tencent.qqmusic.module.common.http.HttpUtil;
import com.tencent.qqmusic.module.common.http.HttpTimeout;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.module.common.network.schedule.DomainInfo;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusic.module.common.url.UrlUtil;
import com.tencent.qqmusiccommon.util.parser.GsonHelper;
import com.tencent.qqmusicplayerprocess.network.NPDManager;
import com.tencent.qqmusicplayerprocess.network.Network;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;
import com.tencent.qqmusicplayerprocess.network.RequestContentProvider;
import com.tencent.qqmusicplayerprocess.network.base.NetworkError;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusicplayerprocess.network.base.RequestExecutor;
import com.tencent.qqmusicplayerprocess.network.dns.CgiDnsManager;
import com.tencent.qqmusicplayerprocess.network.dns.strategy.BackupIpStrategy;
import com.tencent.qqmusicplayerprocess.network.util.ByteArrayPool;
import com.tencent.qqmusicplayerprocess.network.util.HtmlUtil;
import com.tencent.qqmusicplayerprocess.network.util.PoolingByteArrayOutputStream;
import com.lordaren.cyclone.Cyclone;
import com.lordaren.cyclone.builder.monitor.ExecutorMonitor;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

@SuppressWarnings("deprecation")
public class HttpRequestExecutor extends RequestExecutor {

    private static final String TAG = "HttpRequestExecutor";

    private final static int BYTE_ARRAY_POOL_SIZE = 4096;
    /**
     * One pool is shared by every RequestJob of this executor, whatever thread runs it;
     * readResponseBody borrows both its read buffer and the output stream's storage from it.
     */
    private final ByteArrayPool mByteArrayPool = new ByteArrayPool(BYTE_ARRAY_POOL_SIZE);

    public HttpRequestExecutor() {
    }

    @Override
    public void execute(Request request) {
        // Marked before scheduling, while runJob calls markRequestStart once the job actually
        // runs, so the two marks bracket any time spent queued.
        request.markStartWaiting();

        int priority = request.args.priority;
        // Priority 4 skips the pool: the job runs on the caller's thread with a null JobContext,
        // and execute returns only after runJob has finished.
        if (priority == 4) {
            new RequestJob(request).runJob(null);
        } else {
            Cyclone.async.networkPool().submitWithPriority(new RequestJob(request), convertPriority(priority));
        }
    }

    @Override
    public PriorityThreadPool.Priority convertPriority(int priority) {
        // Priorities 1 and 3 map to URGENT and LOW, and 4 maps to BACKGROUND; any other value,
        // such as 0 or 2, falls back to NORMAL.
        switch (priority) {
            case 1:
                return PriorityThreadPool.Priority.URGENT;
            case 3:
                return PriorityThreadPool.Priority.LOW;
            case 4:
                return PriorityThreadPool.Priority.BACKGROUND;
            default:
                return PriorityThreadPool.Priority.NORMAL;
        }
    }

    /**
     * Takes every request offered: this executor sends over plain HttpURLConnection.
     */
    @Override
    public boolean intercpet(Request request) {
        return true;
    }

    /**
     * Only codes 0 (GET) and 1 (POST) are accepted; any other code throws IllegalStateException,
     * which performRequest's Throwable catch turns into NetworkError 1000006.
     */
    private static String formatHttpMethod(final int method) {
        switch (method) {
            case 0:
                return "GET";

            case 1:
                return "POST";

            default:
                throw new IllegalStateException("Not support method type: " + method);
        }
    }

    /**
     * Keeps the area only when it is exactly "sh" or "sz"; null, empty or any other value, for
     * example "bj", gives null, which performRequest stores as request.targetArea.
     */
    public static String filterArea(String area) {
        if (TextUtils.isEmpty(area)) {
            return null;
        } else if (area.equals("sh") || area.equals("sz")) {
            return area;
        } else {
            return null;
        }
    }

    public static String getProxyHost() {
        String host = null;
        // Below API 11 the host comes from android.net.Proxy, and from API 11 on it comes from the
        // http.proxyHost system property; either may give null when no proxy is set.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            // 1.x and 2.x
            host = Proxy.getDefaultHost();
        } else {
            // 3.0 +
            host = System.getProperty("http.proxyHost");
        }
        return host;
    }

    public static int getProxyPort() {
        int sdkVersion = Build.VERSION.SDK_INT;
        int port = -1;
        if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            // 1.x and 2.x
            port = Proxy.getDefaultPort();
        } else {
            // 3.0 +
            String portStr = System.getProperty("http.proxyPort");
            // An unset or empty property, or one that fails to parse such as "abc", leaves port at
            // -1.
            if (!TextUtils.isEmpty(portStr)) {
                try {
                    port = Integer.parseInt(portStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // For example "8080" passes while "70000" becomes -1; 0 still passes here, but
        // performRequest requires port > 0 before using it.
        if (port < 0 || port > 65535) {
            // valid range is [0, 65535]
            return -1;
        }
        return port;
    }

    /**
     * Executes a single {@link Request} over HttpURLConnection, either on the
     * network thread pool or inline on the caller's thread.
     */
    private class RequestJob implements PriorityThreadPool.Job {

        private final Request request;

        RequestJob(Request request) {
            this.request = request;
        }

        /**
         * Pool entry point; the inline path in execute calls runJob directly instead.
         */
        @Override
        public Object run(PriorityThreadPool.JobContext context) {
            return runJob(context);
        }

        public Void runJob(PriorityThreadPool.JobContext context) {
            printScheduleStart(request);
            // Monitors hear of the start before the cancel and network checks, so they also see
            // requests that end up canceled or discarded.
            Cyclone.monitor.executorMonitor.dispatch(new Action1<ExecutorMonitor>() {
                @Override
                public void call(ExecutorMonitor handler) {
                    handler.onRequestStart(request);
                }
            });
            request.markRequestStart();

            // A request canceled while waiting is finished without any response or error being
            // delivered.
            if (request.isCanceled()) {
                request.finish("request-http-execute-canceled");
                return null;
            }

            // Network type 1000 is handled as a broken network, as the log text says, and no
            // connection is attempted in either branch.
            if (NetworkStatusManager.getInstance().getNetworkType() == 1000) {
                // A first attempt is reported through Network.handleNetworkBroken and finished,
                // while a retry instead gets NetworkError 1100008 through deliverError.
                if (!request.retrying()) {
                    Network.handleNetworkBroken(request.rid, request.getOnResultListener(),
                            "RequestExecuteJob.run", request.args.extra);
                    request.finish("request-http-execute-network-broken");
                } else {
                    request.logError(TAG, "[RequestExecuteJob.run] %s",
                            "Network is broken(RequestExecuteJob.run), http request discarded.");
                    deliverError(request,
                            new NetworkError(1100008,
                                    "Network is broken(RequestExecuteJob.run), http request discarded."));
                }
                return null;
            }

            // performRequest wraps every Throwable into a NetworkError, so this single catch
            // covers every failure of the attempt.
            try {
                NetworkResponse response = performRequest();
                deliverResponse(request, response);
            } catch (NetworkError error) {
                deliverError(request, error);
            }
            return null;
        }

        /**
         * HttpRequestExecutor->RequestJob->performRequest
         *
         * @return NetworkResponse
         * @throws NetworkError
         */
        private NetworkResponse performRequest() throws NetworkError {
            // Created up front so the headers and status already read stay attached to the
            // NetworkError of any later failure.
            NetworkResponse response = new NetworkResponse();
            try {
                java.net.Proxy proxy = Cyclone.controller.httpProxy.getProxyForRequest(request);

                // The Host header is taken from finalUrl, or from the cgi URL when finalUrl yields
                // no host. This happens before any proxy or DNS rewrite, so the header keeps the
                // original domain even when the connection URL changes.
                String targetHost = UrlUtil.extractHost(request.args.finalUrl);
                if (TextUtils.isEmpty(targetHost)) {
                    targetHost = UrlUtil.extractHost(request.args.cgi.getUrl());
                }
                request.args.replenishHeader("Host", targetHost);
                request.logInfo(TAG, "[performRequest] target host=" + targetHost);

                // The https downgrade is settled first, so the proxy and DNS rewrites below work
                // on the possibly downgraded URL.
                String url = resolveUrl(request, proxy);

                String targetArea = null;
                // The app-level proxy and HTTP-DNS exclude each other: with a proxy the URL is
                // rewritten for it, and only without one may the domain be replaced by the best
                // scheduled entry.
                if (proxy != null) {
                    url = Cyclone.controller.httpProxy.rewriteUrlForProxy(url, proxy);
                } else {
                    // Connect to the best scheduled IP instead of the domain when allowed
                    if (Cyclone.controller.httpDns.shouldUseHttpDns(request) && !request.isWns) {
                        DomainInfo bestDomain = CgiDnsManager.INSTANCE.bestByUrl(url);
                        // An entry that BackupIpStrategy flags as error info is ignored, leaving
                        // the URL unchanged and targetArea null.
                        if (bestDomain != null && !BackupIpStrategy.Companion.isErrorInfo(bestDomain)) {
                            url = CgiDnsManager.replaceDomain(url, bestDomain.domain);
                            targetArea = filterArea(bestDomain.area);
                        }
                    }

                }
                // Read from the final URL, so after a DNS swap targetDomain holds the substituted
                // domain while the Host header still names the original.
                request.targetDomain = UrlUtil.extractHost(url);
                request.targetArea = targetArea;
                request.logInfo(TAG, "[performRequest] final url=" + url);

                request.setUrl(url);

                // The system proxy is tried only when no app-level proxy was chosen and the config
                // enables it. It needs a non-empty host and a port above 0, so a port of -1 or 0
                // skips it. It is applied after the URL is settled, so a DNS-swapped URL can then
                // go through it.
                if (proxy == null && Cyclone.config.systemProxyEnabled) {
                    String host = getProxyHost();
                    int port = getProxyPort();
                    if (!TextUtils.isEmpty(host) && port > 0) {
                        request.logInfo(TAG, "[performRequest] append system proxy " + host + ":" + port);
                        proxy = HttpUtil.createProxy(host, port);
                    }
                }
                HttpURLConnection connection = openConnection(proxy, url);

                int statusCode = connection.getResponseCode();
                response.headers = convertHeaders(connection.getHeaderFields());
                response.statusCode = statusCode;
                // A non-success status throws before the body is read, so the error carries
                // headers and status but no data.
                if (!Network.requestSuccess(statusCode)) {
                    throw new NetworkError(
                            statusCode,
                            "Request failed, statusCode=" + statusCode,
                            response);
                }

                response.data = readResponseBody(connection);

                // Reached only after a success status and a fully read body; every failure path
                // skips this call.
                Cyclone.controller.httpProxy.onProxyResult(proxy, statusCode, url);

            } catch (NetworkError e) {
                // Covers the status-check error and readResponseBody's HTML error, which is
                // created without a response, so the response is attached here before rethrowing.
                e.response = response;
                throw e;
            } catch (SocketTimeoutException e) {
                // A timeout gets 1200010 when the request's isTimeoutDecrease flag is set,
                // otherwise 1000003.
                int code = request.isTimeoutDecrease
                        ? 1200010
                        : 1000003;
                throw new NetworkError(code, e, response);
            } catch (ConnectException e) {
                // The checks run in order, so an ENETUNREACH message overrides a permission-denied
                // match; NPDManager is told only when the code is still 1100010 at the end.
                int code = 1100014;
                if (Network.isMIUIPermissionDeniedException(e)) {
                    code = 1100010;
                }
                if (Network.errorStringContain(e, "ENETUNREACH")) {
                    code = 1100008;
                }

                if (code == 1100010) {
                    NPDManager.get().catchPermissionDeniedException();
                }

                throw new NetworkError(code, e, response);
            } catch (SocketException e) {
                // ConnectException is a SocketException caught above, so only other socket
                // failures arrive here, defaulting to the same 1100001 as a plain IOException.
                int code = 1100001;
                if (Network.isMIUIPermissionDeniedException(e)) {
                    code = 1100010;
                }

                if (code == 1100010) {
                    NPDManager.get().catchPermissionDeniedException();
                }

                throw new NetworkError(code, e, response);
            } catch (EOFException e) {
                throw new NetworkError(1100011, e, response);
            } catch (ProtocolException e) {
                throw new NetworkError(1100012, e, response);
            } catch (UnknownHostException e) {
                throw new NetworkError(1100013, e, response);
            } catch (SSLException e) {
                throw new NetworkError(1100015, e, response);
            } catch (IOException e) {
                throw new NetworkError(1100001, e, response);
            } catch (Throwable throwable) {
                // Anything else ends up here, including the IllegalStateException raised for an
                // unsupported method code, and becomes 1000006.
                throw new NetworkError(1000006, throwable, response);
            }
            return response;
        }

        /**
         * 配置Https请求 1.不使用Https请求 2.全局开启本地测试，使用HTTP请求
         */
        private String resolveUrl(Request request, java.net.Proxy proxy) {
            // Only a URL starting with "https" is changed, and the first matching reason wins,
            // checked in this order: a chosen proxy, the request's closeHttps flag, then the
            // forceHttp config.
            String url = request.getUrl();
            if (url.startsWith("https")) {
                if (proxy != null) {
                    request.logInfo(TAG, "[getUrl] force http by proxy");
                    url = toHttpUrl(url);
                } else if (request.args.closeHttps) {
                    request.logInfo(TAG, "[getUrl] force http by request");
                    url = toHttpUrl(url);
                } else if (Cyclone.config.forceHttp) {
                    request.logInfo(TAG, "[getUrl] force http by debug setting");
                    url = toHttpUrl(url);
                }
            }
            return url;
        }

        private String toHttpUrl(String url) {
            try {
                // Only the leading scheme is swapped; any "https" in the path or query is kept.
                return url.replaceFirst("^https", "http");
            } catch (Exception e) {
                request.logError(TAG, "[replaceToHttp] %s", e.toString());
            }
            return url;
        }

        private HttpURLConnection openConnection(java.net.Proxy proxy, String url) throws Exception {
            HttpConnectionBuilder urlConnector = new HttpConnectionBuilder();

            urlConnector.url = url;

            if (proxy != null) {
                urlConnector.proxyOption = new ProxyOption();
                urlConnector.proxyOption.proxy = proxy;
            }

            RequestArgs args = request.args;
            // Connect and read timeouts come per request from NetworkTimeoutStrategy, replacing
            // the builder's own values.
            HttpTimeout timeout = NetworkTimeoutStrategy.format(request);
            urlConnector.timeout.connectTimeout = timeout.connectTimeout;
            urlConnector.timeout.readTimeout = timeout.readTimeout;
            // These headers include the Host header that performRequest set from the original URL.
            urlConnector.headers.addAll(request.getHeaders());

            // For POST the body is written right after opening, and performRequest asks for
            // getResponseCode only after this method returns, so the body is always sent first.
            HttpURLConnection connection = urlConnector.connectWithMethod(formatHttpMethod(args.method));
            if (args.method == 1) {
                writeRequestBody(connection);
            }

            return connection;
        }

        private void writeRequestBody(HttpURLConnection connection)
                throws Exception {
            byte[] body = request.getBody();
            RequestContentProvider contentProvider = request.args.contentProvider;
            // An empty body with no content provider writes nothing and leaves doOutput unset.
            if (body.length == 0 && contentProvider == null) {
                return;
            }

            connection.setDoOutput(true);
            // A Content-Type already among the request headers wins; the request's body content
            // type is added only when none is set.
            if (TextUtils.isEmpty(connection.getRequestProperty("Content-Type"))) {
                connection.addRequestProperty("Content-Type", request.getBodyContentType());
            }
            DataOutputStream out = null;
            try {
                out = new DataOutputStream(connection.getOutputStream());
                // A content provider takes precedence over the byte body, and its returned length
                // is stored as reqContentLength only when it is positive.
                if (contentProvider == null) {
                    out.write(body);
                } else {
                    int contentLength = contentProvider.write(out);
                    if (contentLength > 0) {
                        request.reqContentLength = contentLength;
                    }
                }
            } finally {
                // Closing quietly keeps a close failure from hiding an exception thrown while
                // writing.
                Util4File.closeQuietly(out);
            }
        }

        private byte[] readResponseBody(HttpURLConnection connection) throws Exception {
            InputStream inputStream;
            try {
                // If getInputStream throws, the error stream is read instead; the status was
                // already checked as a success in performRequest before this runs.
                inputStream = connection.getInputStream();
            } catch (IOException e) {
                inputStream = connection.getErrorStream();
            }

            // Sized from Content-Length, which HttpURLConnection reports as -1 when unknown;
            // storage is drawn from the shared pool.
            final PoolingByteArrayOutputStream outputStream =
                    new PoolingByteArrayOutputStream(mByteArrayPool, connection.getContentLength());

            byte[] buffer = null;
            try {
                // When neither stream is available, an IOException is raised; it passes the HTML
                // check below with no content and then reaches performRequest as code 1100001.
                if (inputStream == null) {
                    throw new IOException("server error when get content stream");
                }

                buffer = mByteArrayPool.getBuf(1024);
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                return outputStream.toByteArray();
            } catch (Exception e) {
                // On a read failure, whatever was already received is decoded and logged. If it
                // looks like HTML, the failure becomes NetworkError 1000012; otherwise the
                // original exception is rethrown for performRequest to map.
                try {
                    String content = GsonHelper.bytesToString(outputStream.toByteArray());
                    request.logError(TAG, e, "[getContent] content=%s", content);
                    if (HtmlUtil.isHtml(content)) {
                        String errorMessage = "Illegal HTML content with exception:" + e.toString();
                        request.logError(TAG, "[getContent] %s", errorMessage);
                        throw new NetworkError(1000012, errorMessage);
                    }
                } catch (Exception sube) {
                    // The NetworkError raised just above must escape this inner catch, while any
                    // other failure of the HTML check is only logged.
                    if (sube instanceof NetworkError) {
                        throw sube;
                    }
                    request.logError(TAG, "[getContent] Exception when detect html: %s", sube.toString());
                }

                throw e;
            } finally {
                // The read buffer goes back to the shared pool on every path, success or failure.
                mByteArrayPool.returnBuf(buffer);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        request.logError(TAG, "[getContent] Close connection inputStream: %s", e.toString());
                    }
                }
                try {
                    // Close failures are logged rather than thrown, so they cannot replace the
                    // result or the exception from the try block.
                    outputStream.close();
                } catch (Exception e) {
                    request.logError(TAG, "[getContent] Close outputStream: %s", e.toString());
                }
            }
        }
    }
}
