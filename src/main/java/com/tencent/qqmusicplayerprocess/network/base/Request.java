/*
 * Models one network call from first attempt through retries to delivery: it holds the caller's
 * RequestArgs, the URL and transport flags in use, timing and byte counters, and the listener that
 * gets the result. A RequestQueue attached with setRequestQueue drives it. deliverRetry puts this
 * same object back on the queue, finish takes it off, and needRetry may first move the request to
 * a retry domain, clearing the WNS and QUIC flags so the next attempt goes over plain HTTP.
 * deliverResponse stamps the end time, hands the response to the listener on a pool thread and
 * then reports it. Most methods start by testing a bit of SwordSwitches.switches6; when it is set
 * and SwordProxy marks the call supported, its result is returned in place of the body.
 */
package com.tencent.qqmusicplayerprocess.network.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.module.common.flow.ConditionUtils;
import com.tencent.qqmusic.module.common.http.HttpTimeout;
import com.tencent.qqmusic.module.common.network.schedule.DomainInfo;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusic.module.common.url.UrlUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.appconfig.CgiUtil;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.zipper.CompressInterface;
import com.tencent.qqmusiccommon.cgi.zipper.DeflateCompressImpl;
import com.tencent.qqmusiccommon.cgi.zipper.GZipCompressImpl;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.Network;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;
import com.tencent.qqmusicplayerprocess.network.RequestTimeInfo;
import com.tencent.qqmusicplayerprocess.network.business.CgiNetTestStrategy;
import com.tencent.qqmusicplayerprocess.network.business.CgiRetryStrategy;
import com.tencent.qqmusicplayerprocess.network.business.tls.QMOKHttpTlsSniSocketFactory;
import com.tencent.qqmusicplayerprocess.network.business.tls.QMOkHttpHostNameVerifier;
import com.tencent.qqmusicplayerprocess.network.dns.CgiDnsManager;
import com.tencent.qqmusicplayerprocess.network.param.CommonHeaderPacker;
import com.tencent.qqmusicplayerprocess.network.util.HtmlUtil;
import com.tencent.qqmusicplayerprocess.network.util.NetworkCodeHelper;
import com.tencent.qqmusicplayerprocess.network.util.NetworkLog;
import com.tencent.qqmusicplayerprocess.network.util.TrafficInfo;
import com.lordaren.cyclone.Cyclone;
import com.lordaren.cyclone.domain.DomainManager;
import com.lordaren.cyclone.statics.QuicReportInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Map;

import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract base class of network request.
 */
public abstract class Request {
    /**
     * Tag passed to every logInfo, logDebug and logError call in this class.
     */
    private static final String TAG = "Request";

    /**
     * Values for reqType and firstReqType; reqType starts as okhttp, and markFirstResponse copies
     * it into firstReqType on the first attempt.
     */
    public static final String REQ_TYPE_BUSSINESS = "business";
    public static final String REQ_TYPE_OKHTTP = "okhttp";
    public static final String REQ_TYPE_QUIC = "quic";
    public static final String REQ_TYPE_WNS = "wns";

    /** Request id */
    public final int rid;

    /**
     * Raised only by deliverRetry, and only when a queue is attached; retrying() treats any value
     * above zero as a retry, which stops markFirstResponse from overwriting first-attempt data.
     */
    protected int retryCount = 0;

    /** Cancel flag */
    private boolean mCanceled = false;

    /** Result listener */
    private OnResultListener mResultListener;

    /** Request queue */
    private RequestQueue mRequestQueue;

    /** The HTTP body */
    private byte[] requestContent;

    /** Test Flag */
    public boolean connectTest = true;

    /**
     * Key under which resolveAndStoreArea caches the resolved area, next to serverIpAddress.
     */
    @Nullable
    public String targetDomain = null;
    /**
     * Second source of the area in resolveAndStoreArea, after the response header; needRetry
     * overwrites it with the filtered area of the retry domain it picks.
     */
    @Nullable
    public String targetArea = null;
    /**
     * Chosen once at construction and cleared by needRetry when it switches domains, so at most
     * the first attempt goes through WNS.
     */
    public boolean isWns;
    /**
     * Starts as args.wnsUrl for WNS or args.finalUrl otherwise; needRetry swaps in the retry
     * domain, while args.finalUrl stays fixed as the lookup key for retry domains.
     */
    public String url;
    public boolean useIp;
    /**
     * Set by setRequestContent to the length after any gzip or m1 encoding, and 0 when the content
     * is null.
     */
    public int reqContentLength = 0;    // 发包大小
    /**
     * Reset to 0 by parseNetworkError, because an error response has no body.
     */
    public int respContentLength = 0;   // 回包大小
    public boolean isTimeoutDecrease = false;   // 超时是否递减:false-默认,true-递减
    public int requestFlag = 0;         // 请求标志
    public final RequestTimeInfo timeInfo = new RequestTimeInfo();  // 网络请求耗时记录
    /**
     * Used as a key for the area cache, to read a fallback area and to store the resolved one.
     */
    @NotNull
    public String serverIpAddress = ""; // HTTP请求IP地址
    @NotNull
    public HttpTimeout timeoutStrategy = new HttpTimeout(); // 超时策略
    @NotNull
    public QuicReqParam quicParam = new QuicReqParam();
    /**
     * When set and no retry domain is found, needRetry retries the same URL but clears this flag,
     * so the repeat goes over HTTP.
     */
    public boolean isQuic = false;          // 是否为QUIC请求
    public boolean hasReqQuicFail = false;  // 是否有QUIC失败
    @NotNull
    public String quicReplaceDomain = ""; // Quic替换的HOST
    public QuicReportInfo quicReportInfo = null;
    public String reqType = REQ_TYPE_OKHTTP;
    public String cityId = "unknow";
    public String httpReqUserIp = "unknow";
    public String firstReqType = REQ_TYPE_OKHTTP;       // 请求第一次请求类型: okhttp|quic|wns
    /**
     * Written once by markFirstResponse: 0 when Network.requestSuccess accepts the first status
     * code, otherwise that response's errorCode.
     */
    public int firstReqRespCode = 0;  // 请求第一次返回的状态码
    /**
     * Set only by setForceTimeOut; nothing in this class clears it, so it stays true across
     * retries.
     */
    public boolean hasForceTimeOut = false; // 是否强制中断过

    @Nullable
    public X509TrustManager trustManager;
    @Nullable
    public Proxy proxy;

    @NotNull
    public QMOKHttpTlsSniSocketFactory tlsSniSocketFactory;
    @NotNull
    public QMOkHttpHostNameVerifier hostnameVerifier;

    /**
     * Source-only annotation; its constants are plain ints that onResult maps through
     * Cyclone.async.mapPriority for priority requests.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRIORITY {
        /** Low priority. */
        int LOW = 1;
        /** Normal priority. */
        int NORMAL = 2;
        /** High priority. */
        int HIGH = 3;
        /** High priority for main UI request. */
        int UI = 4;
    }

    /**
     * Source-only annotation; getBodyContentType compares args.method against POST from this set.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface METHOD {
        /** HTTP GET method. */
        int GET = 0;
        /** HTTP POST method. */
        int POST = 1;
        /** HTTP PUT method. */
        int PUT = 2;
        /** HTTP DELETE method. */
        int DELETE = 3;
        /** HTTP HEAD method. */
        int HEAD = 4;
        /** HTTP OPTIONS method. */
        int OPTIONS = 5;
        /** HTTP TRACE method. */
        int TRACE = 6;
        /** HTTP PATCH method. */
        int PATCH = 7;
        /** Deprecated GET or POST method. */
        int DEPRECATED_GET_OR_POST = -1;
    }

    /**
     * Cleared by markRequestStart at each attempt, so the mark*End byte methods count only the
     * current attempt.
     */
    public final TrafficInfo trafficInfo = new TrafficInfo();

    /** 统一网络日志用 */
    protected final ArrayList<String> mRetryInfo = new ArrayList<>();
    /**
     * Filled only when args.needRetryInfo is set, with one code/url/time/wait string per retried
     * attempt.
     */
    protected final ArrayList<String> mRetryResp = new ArrayList<>();
    /**
     * One per request; needRetry asks it for a retry domain keyed by args.finalUrl.
     */
    protected final CgiRetryStrategy mRetryStrategy;

    @NonNull
    public final RequestArgs args;

    /**
     * WNS is chosen whenever the WNS adapter supplies an executor.
     */
    public Request(@NonNull RequestArgs args) {
        this(args, Cyclone.adapter.wnsAdapter.getWnsExecutor() != null);
    }

    /**
     * rid is copied from args so logs and responses can carry it even though args stays mutable.
     */
    public Request(@NonNull RequestArgs args, boolean wns) {
        this.args = args;
        this.rid = args.rid;
        this.isWns = wns;
        this.url = isWns ? args.wnsUrl : args.finalUrl;
        this.mRetryStrategy = new CgiRetryStrategy();
    }

    /**
     * Cancel the request.
     */
    public void cancel() {
        // Cancel only raises the flag; work already running continues unless it checks isCanceled.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[206] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57650).isSupported) {
            return;
        }
        logInfo(TAG, "[cancel]");
        mCanceled = true;
    }

    /**
     * Finish the request in the queue.
     */
    public void finish(String tag) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[205] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(tag, this, 57644).isSupported) {
            return;
        }
        // Reading the field once means the null check and the call use the same queue even if
        // setRequestQueue runs in between.
        RequestQueue requestQueue = mRequestQueue;
        if (requestQueue != null) {
            requestQueue.finish(this);
        }
        // The URL goes into the log only when Cyclone.config.logUrl is on; otherwise an empty
        // string is logged.
        logInfo(TAG, "[finish][sp] %s %s", tag, Cyclone.config.logUrl ? url : "");
    }

    /**
     * @return The content type of the HTTP body entity, to send to server.
     */
    public String getBodyContentType() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[205] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57645);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // For POST, a Content-Type the caller set in args.httpHeader wins, else form-urlencoded
        // with no charset; every other method gets form-urlencoded with UTF-8.
        if (this.args.method == Request.METHOD.POST) {
            if (args.httpHeader.containsKey("Content-Type")) {
                return args.httpHeader.get("Content-Type");
            }
            return "application/x-www-form-urlencoded";
        }
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /**
     * Deliver the response for listener.
     *
     * @see OnResultListener#onResult(CommonResponse)
     */
    public void deliverResponse(CommonResponse response) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[204] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 57640).isSupported) {
            return;
        }
        // The total end is stamped before updateTime copies the timings, so the response carries
        // the final total; onResult only queues the listener call, so report can run before the
        // listener does.
        markRequestTotalEnd();
        response.updateTime(timeInfo);
        response.connectTest = connectTest;

        logInfo(TAG, "[deliverResponse] %s", response.toString());
        onResult(response);
        report(response);
    }

    /**
     * Re-enqueues this same object, so any URL and flags that needRetry changed apply to the next
     * attempt; with no queue attached nothing happens and retryCount stays put.
     */
    public void deliverRetry() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[205] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57642).isSupported) {
            return;
        }
        RequestQueue requestQueue = mRequestQueue;
        if (requestQueue != null) {
            ++retryCount;
            requestQueue.request(this);// enque another request
        }
    }

    /**
     * Returns true only when the retry controller allows it, testMode holds, NetworkCodeHelper
     * marks the response retryable, the URL is non-empty and a new URL can be chosen; in every
     * other case it returns false after still resolving and storing the area.
     */
    public boolean needRetry(@NonNull CommonResponse response) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[207] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(response, this, 57660);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        boolean canRetry = Cyclone.controller.retry.shouldRetry(this);
        if (!canRetry) {
            return false;
        }
        // testMode holds when ConditionUtils.containsVarargs finds 0 among CgiUtil.getHostType();
        // without it no retry URL is chosen.
        boolean testMode = ConditionUtils.containsVarargs(CgiUtil.getHostType(), 0);
        boolean needRetry = NetworkCodeHelper.needRetry(this, response);
        // Runs before any retry check, so the area cache is updated even when no retry follows.
        String curArea = resolveAndStoreArea(response);
        boolean retried = false;

        String domainUrl = null;
        if (!TextUtils.isEmpty(url) && testMode && needRetry) {
            // Only plain HTTP attempts advance the DomainManager index, keyed by the original
            // host, the current host and the area.
            if (!isWns && !isQuic) { // HTTP请求流程
                DomainManager.advanceIndex(UrlUtil.extractHost(args.finalUrl), UrlUtil.extractHost(url), curArea);
            }

            // The lookup uses args.finalUrl, not the current url, so the key stays the same after
            // earlier retries have changed the host.
            DomainInfo domainInfo = mRetryStrategy.getRetryUrlDomainInfo(args.finalUrl);
            if (domainInfo != null && domainInfo.domain != null && domainInfo.domain.length() > 0) {
                // Only the host of the current url is swapped; the area that comes with the retry
                // domain is passed through RequestExecutor.filterArea into targetArea.
                domainUrl = CgiDnsManager.replaceDomain(url, domainInfo.domain);
                logDebug(TAG, url + "DomainManager getRetryUrlDomainInfo =" + domainUrl);
                targetArea = RequestExecutor.filterArea(domainInfo.area);
            }
            // A QUIC attempt with no alternative domain retries its own URL.
            if (isQuic && TextUtils.isEmpty(domainUrl)) {
                domainUrl = url;
            }
            // Example: an HTTP request to host A gets a retryable response and the strategy
            // returns host B, so url becomes the same path on B, both flags are cleared, the
            // attempt is recorded and true is returned; with no domain and no QUIC, url is
            // untouched and false is returned.
            if (!TextUtils.isEmpty(domainUrl)) {
                addNormalRetryInfo(response);
                retried = true;
                url = domainUrl;
                isWns = false;
                isQuic = false;
            }
        }

        // Logged whenever the response codes asked for a retry, including when no URL could be
        // found.
        if (needRetry) {
            logInfo(TAG, "[needRetry] return %b, area=[%s], retry url=[%s]", retried, curArea, domainUrl);
        }
        return retried;
    }

    /**
     * Adds one report line per retried attempt to mRetryInfo, and a short summary to mRetryResp
     * only when args.needRetryInfo is set.
     */
    private void addNormalRetryInfo(CommonResponse response) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[207] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 57662).isSupported) {
            return;
        }
        mRetryInfo.add(Cyclone.controller.report.buildRequestReport(this, response));
        if (args.needRetryInfo) {
            mRetryResp.add(generateNormalRetryResp(this, response));
        }
    }

    /**
     * Picks one code: errorCode when the status is -1 or errorCode is non-zero, the business ret
     * code when Network.requestSuccess accepts the status, else the status itself. Examples:
     * status -1 with errorCode 5 gives 5; status 502 with errorCode 0 gives 502; a null response
     * gives 0.
     */
    private static String generateNormalRetryResp(Request request, CommonResponse response) {
        int code = 0;
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[207] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{request, response}, null, 57663);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (response != null) {
            code = response.statusCode;
            if (code == -1 || response.errorCode != 0) {
                code = response.errorCode;
            } else if (Network.requestSuccess(code)) {
                code = response.getRetCode();
            }
        }
        // Uses the url in effect before needRetry replaces it, plus this attempt's request and
        // waiting durations.
        return "code=" + code + ","
                + "url=" + request.getUrl() + ","
                + "time=" + request.getRequestElapsed() + ","
                + "wait=" + request.getWaitingElapsed();
    }

    /**
     * Report the response.
     *
     * @param response The response
     */
    public void report(CommonResponse response) {
        // Called by deliverResponse after onResult has queued the listener call.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[205] & 1) > 0 && SwordProxy.proxyOneArg(response, this, 57641).isSupported) {
            return;
        }
        Cyclone.controller.report.reportRequest(this, response);
    }

    /**
     * 判断一个请求是否是Jce协议
     */
    public static boolean isJceRequest(Request request) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[204] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(request, null, 57639);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // True only when module args exist and their converter's protocol name is exactly "jce",
        // case-sensitive.
        ModuleRequestArgs moduleRequestArgs = request.args.moduleRequestArgs;
        return moduleRequestArgs != null && moduleRequestArgs.getConverter().protocolName.equals("jce");
    }

    /**
     * Deliver response to result listener.
     *
     * @param response The response
     */
    private void onResult(CommonResponse response) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[204] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 57637).isSupported) {
            return;
        }
        // The listener never runs on the calling thread: priority requests go to priorityPool at
        // the mapped args.priority, all others to callbackPool.
        if (mResultListener != null) {
            if (!Cyclone.controller.requestPriorityController.isPriorityRequest(args)) {
                Cyclone.async.callbackPool().submit(new PriorityThreadPool.Job<Void>() {
                    @Override
                    public Void run(PriorityThreadPool.JobContext jc) {
                        byte[] switches6 = SwordSwitches.switches6;
                        if (switches6 != null && (switches6[201] & 1) > 0) {
                            SwordProxyResult result = SwordProxy.proxyOneArg(jc, this, 57609);
                            if (result.isSupported) {
                                return (Void) result.result;
                            }
                        }
                        callOnResult(response);
                        return null;
                    }
                });
            } else {
                Cyclone.async.priorityPool().submitWithPriority(new PriorityThreadPool.Job<Void>() {
                    @Override
                    public Void run(PriorityThreadPool.JobContext jc) {
                        byte[] switches6 = SwordSwitches.switches6;
                        if (switches6 != null && (switches6[201] >> 1 & 1) > 0) {
                            SwordProxyResult result = SwordProxy.proxyOneArg(jc, this, 57610);
                            if (result.isSupported) {
                                return (Void) result.result;
                            }
                        }
                        callOnResult(response);
                        return null;
                    }
                }, Cyclone.async.mapPriority(args.priority));
            }
        } else {
            // With no listener the response is dropped after this log line, though deliverResponse
            // still reports it.
            logError(TAG, "[onResult] resultListener is null");
        }
    }

    /**
     * Any Throwable from the listener or from the JCE log check is logged and swallowed, so the
     * pool thread keeps running; if the listener throws, checkNeedPushJceLog is skipped.
     */
    private void callOnResult(CommonResponse response) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[204] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 57638).isSupported) {
            return;
        }
        try {
            mResultListener.onResult(response);
            RequestExecutor.checkNeedPushJceLog(this, response);
            logDebug(TAG, "callOnResult end");
        } catch (Throwable e) {
            logError(TAG, "[onResult] Catch throwable: %s", NetworkLog.getStackTraceString(e));
        }
    }

    /**
     * Resolves the area in order: the response "Area" header, then the value remembered from an
     * earlier attempt, then the area cached for the server IP; a missing value or "unknown" falls
     * through to the next source. The result is stored for both the target domain and the server
     * IP, and returned.
     */
    protected String resolveAndStoreArea(@NonNull CommonResponse response) {
        String curArea = getAreaFromHeader(response);
        if (curArea == null || "unknown".equalsIgnoreCase(curArea)) {
            curArea = targetArea; // cgi没有回，使用历史值
        }
        if (curArea == null || "unknown".equalsIgnoreCase(curArea)) {
            curArea = CgiDnsManager.INSTANCE.getArea(serverIpAddress);
        }
        // Both keys are written even when every source was empty or "unknown", so those values are
        // cached too.
        CgiDnsManager.INSTANCE.setArea(targetDomain, curArea);
        CgiDnsManager.INSTANCE.setArea(serverIpAddress, curArea);
        return curArea;
    }

    /**
     * Header names match "Area" case-insensitively; when several keys match, the last one in map
     * iteration order wins; null means no headers or no match.
     */
    public String getAreaFromHeader(@NonNull CommonResponse response) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[208] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(response, this, 57671);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        Map<String, String> headers = response.getHeaders();
        String area = null;
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey().equalsIgnoreCase("Area")) {
                    area = header.getValue();
                }
            }
        }
        return area;
    }

    /**
     * True once deliverRetry has re-enqueued the request at least once.
     */
    public boolean retrying() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[208] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57666);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return retryCount > 0;
    }

    /**
     * Delegates to RequestTimeInfo, using the totalStart and totalEnd set by markRequestTotalStart
     * and markRequestTotalEnd.
     */
    public long getRequestTotalElapsed() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[203] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57631);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return timeInfo.totalDuration();
    }

    /**
     * Reported as "time" in the retry summaries.
     */
    public long getRequestElapsed() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[203] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57630);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return timeInfo.reqDuration();
    }

    /**
     * Reported as "wait" in the retry summaries.
     */
    public long getWaitingElapsed() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[203] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57632);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return timeInfo.waitDuration();
    }

    public long getStartTimeMillis() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[203] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57629);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        // markRequestStart overwrites start, so this is the start of the latest attempt, not the
        // first.
        return timeInfo.start.time;
    }

    public String getUrl() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[205] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57647);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return url;
    }

    /**
     * Null gives 0, so callers need no null check before reading the length.
     */
    public static int arrayLength(@Nullable byte[] byte1) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[208] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(byte1, null, 57667);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return byte1 == null ? 0 : byte1.length;
    }

    public boolean isCanceled() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[205] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57648);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return mCanceled;
    }

    /**
     * Parse network response to CommonResponse.
     *
     * @param response The network response
     * @return The common response after parsing
     */
    @NonNull
    public abstract CommonResponse parseNetworkResponse(NetworkResponse response);

    /**
     * Parse network error to CommonResponse.
     *
     * @param networkError The network error
     * @return The common response after parsing
     */
    @NonNull
    public CommonResponse parseNetworkError(NetworkError networkError) {
        // An error that is not already the HTML code but whose body HtmlUtil detects as HTML is
        // rebuilt with that code, keeping its message and passing null as the third argument.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[204] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(networkError, this, 57635);
            if (result.isSupported) {
                return (CommonResponse) result.result;
            }
        }
        // 1000012: the server returned HTML content
        if (networkError.error != 1000012) {
            if (HtmlUtil.isHtml(networkError)) {
                logError(TAG, "[parseNetworkError] Illegal HTML content.");
                networkError = new NetworkError(1000012, networkError.message, null);
            }
        }

        // connectTest is recomputed from the error by CgiNetTestStrategy, and deliverResponse
        // copies it onto the response.
        this.connectTest = CgiNetTestStrategy.formatError(this, networkError);
        this.respContentLength = 0;

        NetworkResponse response = networkError.response;
        // With no response the status is -1 and headers null; generateNormalRetryResp then reports
        // errorCode in place of the status.
        int statusCode = (response != null) ? response.statusCode : -1;
        Map<String, String> headers = (response != null) ? response.headers : null;
        return new CommonResponse(rid, statusCode,
                networkError.error, networkError.toString(), args.extra, headers);
    }

    /**
     * Without a queue, finish and deliverRetry do nothing.
     */
    public void setRequestQueue(RequestQueue requestQueue) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[205] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(requestQueue, this, 57643).isSupported) {
            return;
        }
        mRequestQueue = requestQueue;
    }

    /**
     * Changes only the current target; args.finalUrl, which is used for retry lookups, stays the
     * same.
     */
    public void setUrl(String url) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[205] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(url, this, 57646).isSupported) {
            return;
        }
        this.url = url;
    }

    /**
     * Returns the raw body to be sent, or an empty array if no content was set.
     *
     * @return raw body to be sent
     */
    @NonNull
    public byte[] getBody() {
        // Returns the stored array itself, not a copy; when no content is set, a new empty array
        // is returned on each call.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[204] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57633);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        if (requestContent == null) {
            return new byte[0];
        }
        return requestContent;
    }

    /**
     * Returns a key-value map of request headers.
     *
     * @return key-value map of request headers
     */
    @NonNull
    public Map<String, String> getHeaders() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[204] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57634);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
        }
        // Fills Accept, Accept-Encoding and User-Agent through replenishHeader, then merges the
        // packed common headers over args.httpHeader, replacing shared keys, and returns that same
        // map, so edits by the caller change args.
        this.args.replenishHeader("Accept", "*/*");
        this.args.replenishHeader("Accept-Encoding", "");
        this.args.replenishHeader("User-Agent", Cyclone.environment.userAgent);
        Map<String, String> packedHeaders = CommonHeaderPacker.INSTANCE.packHeaders(null);
        this.args.httpHeader.putAll(packedHeaders);
        return this.args.httpHeader;
    }

    public void setOnResultListener(OnResultListener mResultListener) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[207] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(mResultListener, this, 57658).isSupported) {
            return;
        }
        this.mResultListener = mResultListener;
    }

    public OnResultListener getOnResultListener() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[207] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57659);
            if (result.isSupported) {
                return (OnResultListener) result.result;
            }
        }
        return this.mResultListener;
    }

    /**
     * Sets the request content to be sent to server.
     *
     * @param requestContent if you're using POST method, the content can't be null
     */
    public void setRequestContent(byte[] requestContent) {
        // Gzip, when args.gZipData is set, runs first; m1 then deflates the possibly gzipped bytes
        // and adds a random prefix. If addRandomPrefix returns null, the M-Encoding header is
        // removed and the earlier bytes are kept. Example: 1000 raw bytes, no gzip, m1 result of
        // 300 bytes gives content 300, reqContentLength 300 and M-Encoding m1.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[208] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(requestContent, this, 57668).isSupported) {
            return;
        }
        if (this.args.gZipData) {
            requestContent = GZipCompressImpl.INSTANCE.compress(requestContent);
            this.args.addHeader("Content-Encoding", GZipCompressImpl.INSTANCE.getEncodingName());
        }
        int musicType = this.args.musicPrivateEncodingType();
        if (musicType == 1) {
            byte[] zip = DeflateCompressImpl.INSTANCE.compress(requestContent);
            byte[] result = CompressInterface.Companion.addRandomPrefix(zip);
            if (result != null) {
                this.args.addHeader("M-Encoding", "m1");
                requestContent = result;
            } else {
                this.args.removeHeader("M-Encoding");
            }
        }
        this.requestContent = requestContent;
        this.reqContentLength = arrayLength(requestContent);
    }

    /**
     * Unlike getBody, this can return null when no content was set.
     */
    public byte[] getRequestContent() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[208] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57670);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        return requestContent;
    }

    /**
     * Only raises the flag; it does not stop the transfer itself.
     */
    public void setForceTimeOut() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[206] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57652).isSupported) {
            return;
        }
        hasForceTimeOut = true;
    }

    public boolean hasForceTimeOut() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[206] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57651);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return hasForceTimeOut;
    }

    public boolean isWns() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[208] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57665);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return isWns;
    }

    /**
     * The base returns an empty string, which is passed first to every NetworkLog call below; an
     * override changes the prefix of all of this request's log lines.
     */
    public String getExtraLog() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[207] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57664);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    /**
     * Each mark* method records RequestTimeInfo.generate() into one timing field.
     */
    public void markTcpEnd() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[202] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57620).isSupported) {
            return;
        }
        timeInfo.tcpEnd = RequestTimeInfo.generate();
    }

    /**
     * Setting the end equal to the start means an unfinished TCP phase reads as this start, not a
     * value left from an earlier attempt.
     */
    public void markTcpStart() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[202] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57619).isSupported) {
            return;
        }
        this.timeInfo.tcpStart = RequestTimeInfo.generate();
        timeInfo.tcpEnd = timeInfo.tcpStart;
    }

    public void markTlsEnd() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[202] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57622).isSupported) {
            return;
        }
        timeInfo.tlsEnd = RequestTimeInfo.generate();
    }

    /**
     * As with TCP, the TLS end starts equal to its start until markTlsEnd runs.
     */
    public void markTlsStart() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[202] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57621).isSupported) {
            return;
        }
        this.timeInfo.tlsStart = RequestTimeInfo.generate();
        timeInfo.tlsEnd = timeInfo.tlsStart;
    }

    /**
     * Called from deliverResponse just before the timings are copied onto the response.
     */
    public void markRequestTotalEnd() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[202] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57623).isSupported) {
            return;
        }
        timeInfo.totalEnd = RequestTimeInfo.generate();
    }

    /**
     * Resets totalEnd with the start, so a stale end from earlier use cannot remain.
     */
    public void markRequestTotalStart() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[201] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57614).isSupported) {
            return;
        }
        this.timeInfo.totalStart = RequestTimeInfo.generate();
        timeInfo.totalEnd = timeInfo.totalStart;
    }

    /**
     * Stamps the waiting point that waitDuration measures.
     */
    public void markStartWaiting() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[202] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57624).isSupported) {
            return;
        }
        timeInfo.waiting = RequestTimeInfo.generate();
    }

    /**
     * The DNS end starts equal to its start until markDnsEnd runs.
     */
    public void markDnsStart() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[201] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57615).isSupported) {
            return;
        }
        this.timeInfo.dnsStart = RequestTimeInfo.generate();
        timeInfo.dnsEnd = timeInfo.dnsStart;
    }

    public void markDnsEnd() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[201] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57616).isSupported) {
            return;
        }
        timeInfo.dnsEnd = RequestTimeInfo.generate();
    }

    /**
     * Resets receivedAllPacketEnd to the send start, so the receive end cannot hold a previous
     * attempt's time.
     */
    public void markPacketSendStart() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[202] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57617).isSupported) {
            return;
        }
        this.timeInfo.sendPacketStart = RequestTimeInfo.generate();
        timeInfo.receivedAllPacketEnd = timeInfo.sendPacketStart;
    }

    public void markPacketReceivedEnd() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[202] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57618).isSupported) {
            return;
        }
        timeInfo.receivedAllPacketEnd = RequestTimeInfo.generate();
    }

    /**
     * Runs per attempt: it resets start and end and clears trafficInfo, so byte counts and the
     * request duration cover only this attempt.
     */
    public void markRequestStart() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[201] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57612).isSupported) {
            return;
        }
        this.timeInfo.start = RequestTimeInfo.generate();
        timeInfo.end = timeInfo.start;
        trafficInfo.clear();
    }

    public void markRequestEnd() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[201] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57613).isSupported) {
            return;
        }
        timeInfo.end = RequestTimeInfo.generate();
    }

    /**
     * Header and body bytes sent are added into one request total.
     */
    public void markRequestHeadersEnd(long headersBytesSent) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[203] & 1) > 0 && SwordProxy.proxyOneArg(headersBytesSent, this, 57625).isSupported) {
            return;
        }
        trafficInfo.addRequestBytes(headersBytesSent);
    }

    public void markRequestBodyEnd(long requestBodyBytesSent) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[203] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(requestBodyBytesSent, this, 57627).isSupported) {
            return;
        }
        trafficInfo.addRequestBytes(requestBodyBytesSent);
    }

    /**
     * Response header and body bytes are added into one response total.
     */
    public void markResponseHeadersEnd(long responseHeadersBytesReceived) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[203] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(responseHeadersBytesReceived, this, 57626).isSupported) {
            return;
        }
        trafficInfo.addResponseBytes(responseHeadersBytesReceived);
    }

    public void markResponseBodyEnd(long responseBodyBytesReceived) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[203] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(responseBodyBytesReceived, this, 57628).isSupported) {
            return;
        }
        trafficInfo.addResponseBytes(responseBodyBytesReceived);
    }

    /**
     * Records transport and outcome only while retryCount is zero, so later attempts keep the
     * first values.
     */
    public void markFirstResponse(@NonNull CommonResponse response) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[207] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 57661).isSupported) {
            return;
        }
        if (!retrying()) {
            firstReqType = reqType;
            if (Network.requestSuccess(response.statusCode)) {
                firstReqRespCode = 0;
            } else {
                firstReqRespCode = response.errorCode;
            }
        }
    }

    /**
     * Each log helper tags its message with getExtraLog() and rid before passing it to NetworkLog
     * at the matching level.
     */
    public void logWarning(String tag, String message, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[206] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, message, args}, this, 57655).isSupported) {
            return;
        }
        NetworkLog.w(getExtraLog(), rid, tag, message, args);
    }

    /**
     * This overload also passes an exception to NetworkLog.e.
     */
    public void logError(String tag, Exception exception, String message, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[207] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, exception, message, args}, this, 57657).isSupported) {
            return;
        }
        NetworkLog.e(getExtraLog(), rid, tag, exception, message, args);
    }

    public void logError(String tag, String message, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[206] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, message, args}, this, 57656).isSupported) {
            return;
        }
        NetworkLog.e(getExtraLog(), rid, tag, message, args);
    }

    public void logInfo(String tag, String message, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[206] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, message, args}, this, 57654).isSupported) {
            return;
        }
        NetworkLog.i(getExtraLog(), rid, tag, message, args);
    }

    public void logDebug(String tag, String message, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[206] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, message, args}, this, 57653).isSupported) {
            return;
        }
        NetworkLog.d(getExtraLog(), rid, tag, message, args);
    }
}
