/*
 * An abstract base for request executors: subclasses run requests through execute and intercpet,
 * then report outcomes through deliverResponse, deliverError or deliverForceTimeout. All three
 * mark the request ended, turn the reply or error into a CommonResponse and pass it to the private
 * deliver. deliver either retries the request or hands it the result and finishes it, then feeds
 * DNS and timeout statistics. Monitors are notified after deliver returns. Every method first
 * checks a switch bit, and if the proxy reports support, that result replaces the method's own
 * body.
 */
package com.tencent.qqmusicplayerprocess.network.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.module.common.functions.Action1;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.business.NetworkTimeoutStrategy;
import com.tencent.qqmusicplayerprocess.network.business.RespCodeParser;
import com.tencent.qqmusicplayerprocess.network.dns.CgiDnsManager;
import com.tencent.qqmusicplayerprocess.network.util.NetworkInfoWriter;
import com.lordaren.cyclone.Cyclone;
import com.lordaren.cyclone.builder.monitor.DeliverRespMonitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RequestExecutor {
    private static final String TAG = "RequestExecutor";

    public PriorityThreadPool.Priority convertPriority(int priority) {
        if (SwordSwitches.switches6 != null
                && ((SwordSwitches.switches6[210] >> 7) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(priority, this, 57688);
            if (ret.isSupported) {
                return (PriorityThreadPool.Priority) ret.result;
            }
        }
        // Maps 1 to LOW, 3 to NORMAL and 4 to URGENT; 2 and any other value, e.g. 0 or 7, fall
        // back to NORMAL.
        switch (priority) {
            case 1:
                return PriorityThreadPool.Priority.LOW;
            case 3:
                return PriorityThreadPool.Priority.NORMAL;
            case 4:
                return PriorityThreadPool.Priority.URGENT;
            case 2:
            default:
                return PriorityThreadPool.Priority.NORMAL;
        }
    }

    public abstract void execute(Request request);

    public void deliverResponse(final Request request, final NetworkResponse networkResponse) {
        if (SwordSwitches.switches6 != null
                && ((SwordSwitches.switches6[209] >> 6) & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(
                    new Object[]{request, networkResponse}, this, 57679).isSupported) {
                return;
            }
        }
        // A request for which hasForceTimeOut is true gets no markRequestEnd or delivery from this
        // path. deliverForceTimeout has no such check.
        if (request.hasForceTimeOut()) {
            return;
        }
        request.markRequestEnd();

        final CommonResponse response = request.parseNetworkResponse(networkResponse);
        // 丢进parse流程
        response.setRetCode(RespCodeParser.parseResultCode(request, response));
        deliver(request, response);
        // Monitors are told after deliver returns, and they are told even when deliver stopped
        // early because the request was canceled.
        Cyclone.monitor.deliverRespMonitor.dispatch(new Action1<DeliverRespMonitor>() {
            @Override
            public void call(DeliverRespMonitor monitor) {
                // Here the proxy gets the anonymous Action1 as its target, not the executor.
                if (SwordSwitches.switches6 != null
                        && ((SwordSwitches.switches6[208] >> 7) & 1) > 0) {
                    if (SwordProxy.proxyOneArg(
                            monitor, this, 57672).isSupported) {
                        return;
                    }
                }
                monitor.onResponse(request, response);
            }
        });
    }

    public void deliverError(final Request request, final NetworkError error) {
        if (SwordSwitches.switches6 != null
                && (SwordSwitches.switches6[210] & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(
                    new Object[]{request, error}, this, 57681).isSupported) {
                return;
            }
        }
        if (request.hasForceTimeOut()) {
            return;
        }
        request.markRequestEnd();
        request.logError(TAG, "[deliverError]");
        // The error is turned into a CommonResponse so the request's callback gets the same type
        // as on success; no result-code parsing runs on this path.
        final CommonResponse response = request.parseNetworkError(error);
        deliver(request, response);
        Cyclone.monitor.deliverRespMonitor.dispatch(new Action1<DeliverRespMonitor>() {
            @Override
            public void call(DeliverRespMonitor monitor) {
                if (SwordSwitches.switches6 != null
                        && ((SwordSwitches.switches6[209] >> 1) & 1) > 0) {
                    if (SwordProxy.proxyOneArg(
                            monitor, this, 57674).isSupported) {
                        return;
                    }
                }
                monitor.onRequestError(request, error);
            }
        });
    }

    public void deliverForceTimeout(final Request request, final NetworkError error) {
        if (SwordSwitches.switches6 != null
                && ((SwordSwitches.switches6[210] >> 1) & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(
                    new Object[]{request, error}, this, 57682).isSupported) {
                return;
            }
        }
        // The same steps as deliverError, but without the hasForceTimeOut guard; its log text is
        // also "[deliverError]".
        request.markRequestEnd();
        request.logError(TAG, "[deliverError]");
        final CommonResponse response = request.parseNetworkError(error);
        deliver(request, response);
        Cyclone.monitor.deliverRespMonitor.dispatch(new Action1<DeliverRespMonitor>() {
            @Override
            public void call(DeliverRespMonitor monitor) {
                if (SwordSwitches.switches6 != null
                        && ((SwordSwitches.switches6[209] >> 2) & 1) > 0) {
                    if (SwordProxy.proxyOneArg(
                            monitor, this, 57675).isSupported) {
                        return;
                    }
                }
                monitor.onRequestError(request, error);
            }
        });
    }

    private void deliver(final Request request, @NonNull final CommonResponse response) {
        if (SwordSwitches.switches6 != null
                && ((SwordSwitches.switches6[210] >> 2) & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(
                    new Object[]{request, response}, this, 57683).isSupported) {
                return;
            }
        }
        // The retry count and body sizes are copied before any branch, so the response carries
        // them on the cancel, retry and final paths alike.
        response.retryCount = request.retryCount;
        response.reqContentLength = request.reqContentLength;
        response.respContentLength = request.respContentLength;

        // A canceled request is finished here and returns before the feedback, retry, DNS feedback
        // and timeout-strategy steps, so none of those see it.
        if (request.isCanceled()) {
            request.finish("deliver-final-canceled");
            return;
        }
        // Computed once and reused for the stats hook, the log line and the DNS feedback below.
        int updateFeedbackState = response.updateFeedbackState();
        Cyclone.stat.feedback.onFeedbackState(updateFeedbackState, request);
        request.logInfo(TAG, "[updateFeedbackState] " + updateFeedbackState + ", isQuic: "
                + request.isQuic + ", hasReqQuicFail: " + request.hasReqQuicFail + ", errorCode: "
                + response.errorCode);

        // Recorded before needRetry, so the response is marked even when this attempt is retried.
        request.markFirstResponse(response);

        // On retry, the request is not finished here; it stays open for the next attempt's
        // delivery.
        if (request.needRetry(response)) {
            request.deliverRetry();
        } else {
            // 优先级为 4 时同步回调
            if (request.args.priority == 4) {
                // Priority 4 is the value convertPriority maps to URGENT; such requests get their
                // callback synchronously.
                response.deliverAsync = false;
            }
            request.deliverResponse(response);
            request.finish("deliver-final");
        }

        // Runs after both retry and final delivery, so DNS feedback and the timeout strategy see
        // every attempt that was not canceled.
        CgiDnsManager.INSTANCE.feedBackByIP(updateFeedbackState,request.timeInfo,request.url,request.serverIpAddress);
        NetworkTimeoutStrategy.onRequestFinish(request, response);
    }

    /**
     * Beyond the proxy check, the base body does nothing; executors that can cancel must override
     * it.
     */
    public void cancelRequest(Request r) {
        if (SwordSwitches.switches6 != null
                && ((SwordSwitches.switches6[209] >> 4) & 1) > 0) {
            if (SwordProxy.proxyOneArg(r, this, 57677).isSupported) {
                return;
            }
        }
    }

    /**
     * As with cancelRequest, the base body is empty after the proxy check.
     */
    public void forceTimeOut(Request r) {
        if (SwordSwitches.switches6 != null
                && ((SwordSwitches.switches6[209] >> 5) & 1) > 0) {
            if (SwordProxy.proxyOneArg(r, this, 57678).isSupported) {
                return;
            }
        }
    }

    public abstract boolean intercpet(Request request);

    /**
     * 进入任务时的打印log接口
     **/
    public void printScheduleStart(@NonNull Request request) {
        if (SwordSwitches.switches6 != null
                && ((SwordSwitches.switches6[210] >> 5) & 1) > 0) {
            if (SwordProxy.proxyOneArg(request, this, 57686).isSupported) {
                return;
            }
        }
        // The %s is filled with the thread name and URL only when verbose logging is on; otherwise
        // it gets an empty string.
        request.logInfo(TAG, "[sp]start request%s", Cyclone.config.verboseLog ? " thread=" + Thread.currentThread().getName() + "," + request
                .getUrl() : "");
    }

    public static String filterArea(String area) {
        if (SwordSwitches.switches6 != null
                && ((SwordSwitches.switches6[209] >> 3) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(area, null, 57676);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        // Null or empty gives null. Only the exact, case-sensitive values "sh" and "sz" pass
        // through; "SH" or "bj" give null.
        if (TextUtils.isEmpty(area)) return null;

        switch (area) {
            case "sh":
                return area;
            case "sz":
                return area;
        }
        return null;
    }

    public static void checkNeedPushJceLog(Request request, CommonResponse response) {
        if (SwordSwitches.switches6 != null
                && ((SwordSwitches.switches6[209] >> 7) & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(
                    new Object[]{request, response}, null, 57680).isSupported) {
                return;
            }
        }
        // With network-info logging off, the request's extras and payload and every module item's
        // extra object are cleared.
        if (!Cyclone.log.networkInfo.isEnabled()) {// 未开启时清空请求和回包的附加数据
            request.args.moduleRequestArgs.setExtrasAndPayload(null, null);
            for (Map.Entry<String, ModuleResp.ModuleItemResp> entry : response.mModuleResp.getItems().entrySet()) {
                entry.getValue().setExtraObject(null);
            }
        } else {
            ModuleRequestArgs moduleRequestArgs = request.args.moduleRequestArgs;
            // Only jce-converted requests are handled; with any other protocol and logging on,
            // nothing changes.
            if (moduleRequestArgs != null && moduleRequestArgs.getConverter().protocolName
                    .equals("jce")) {// 发现jce格式，直接上报
                // A complete request is pushed along with its module response. Otherwise each
                // item's extra is set to an empty byte array rather than null.
                if (request.args.moduleRequestArgs.isComplete()) {
                    NetworkInfoWriter.get().pushJce(request, null, response.mModuleResp);
                } else {
                    for (Map.Entry<String, ModuleResp.ModuleItemResp> entry : response.mModuleResp.getItems().entrySet()) {
                        entry.getValue().setExtraObject(new byte[0]);
                    }
                }
            }
        }
    }

    // 每个头只取第一个值
    public static Map<String, String> convertHeaders(Map<String, List<String>> headers) {
        if (SwordSwitches.switches6 != null
                && ((SwordSwitches.switches6[210] >> 4) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(headers, null, 57685);
            if (ret.isSupported) {
                return (Map<String, String>) ret.result;
            }
        }
        // A null input gives an empty map, never null. Entries with a null key, or a null or empty
        // value list, are skipped; e.g. {"Set-Cookie": ["a","b"]} becomes {"Set-Cookie": "a"}.
        Map<String, String> result = new HashMap<>();
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null && entry.getValue().size() > 0) {
                    result.put(entry.getKey(), entry.getValue().get(0));
                }

            }
        }
        return result;
    }
}
