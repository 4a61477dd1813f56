/*
 * Decides, after a failed request, whether the network itself is reachable, and rewrites the
 * request's error code to match. formatError drives the flow. It first probes a per-request test
 * URL built by getNetTestUrl, or the configured logo URL when there is none. If that probe fails,
 * it probes the logo URL. For cmd 300 or 400 it then probes every third-party URL through
 * testThird. The combined results decide which code goes into error.error, but the return value
 * reflects only the first probe. All members are static and share no state.
 */
package com.tencent.qqmusicplayerprocess.network.business;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.module.common.network.schedule.DomainInfo;
import com.tencent.qqmusic.module.common.url.UrlUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.appconfig.CgiUtil;
import com.tencent.qqmusiccommon.util.NetworkConnectTest;
import com.tencent.qqmusiccommon.util.model.ConnectTestResult;
import com.tencent.qqmusicplayerprocess.network.NPDManager;
import com.tencent.qqmusicplayerprocess.network.Network;
import com.tencent.qqmusicplayerprocess.network.base.NetworkError;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusicplayerprocess.network.dns.CgiDnsManager;
import com.tencent.qqmusicplayerprocess.network.util.NetworkCodeHelper;
import com.lordaren.cyclone.Cyclone;
import com.lordaren.cyclone.domain.DomainConfig;
import com.lordaren.cyclone.domain.DomainManager;
import com.lordaren.cyclone.domain.DomainSwitchItem;

/**
 * 网络请求的可用性校验的相关逻辑
 */
public class CgiNetTestStrategy {
    private static final String TAG = "CgiNetTestStrategy";

    /**
     * 格式化返回的错误码
     * 主要针对的是初始化网络失败，无网络，网络断开
     * 等错误码的校准
     *
     * @param request 请求对象
     * @param error 返回的错误信息
     * @return 网络测试是否成功
     */
    public static boolean formatError(Request request, NetworkError error) {
        // When this switch bit is set and the proxy reports the call as supported, the proxy's
        // result is returned and none of the logic below runs; the other guarded methods in these
        // files follow the same pattern, each with its own bit and id.
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[211] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] { request, error }, null, 57689);
            if (result.isSupported) {
                return ((Boolean) (result.result)).booleanValue();
            }
        }

        // When the network type equals 1000, no request-specific probe runs, and the error becomes
        // 1100008 unless the permission-denied branch matches first.
        boolean canCheckConnection = NetworkStatusManager.getInstance().getNetworkType() != 1000;

        // 是否由于网络断开造成的错误
        boolean isNetBroken = NetworkCodeHelper.isNetBroken(error.error);

        // A status code of -1 counts as no response; any other status means the server answered,
        // so the request-specific probe is skipped.
        boolean hasResponse = error.response != null && error.response.statusCode != -1;
        ConnectTestResult connectTestResult = NetworkConnectTest.DEFAULT_RESULT;

        boolean useImgTest = false;
        // The request-specific probe runs only for errors that are not a broken-network code and
        // have no response, and only when needCheckConnection accepts the code; otherwise
        // connectTestResult stays DEFAULT_RESULT.
        if (!isNetBroken && !hasResponse && canCheckConnection) {
            if (needCheckConnection(error.error)) {
                // 没有请求对应的测试地址时，使用默认测试地址
                String url = getNetTestUrl(request);
                // useImgTest records that the logo URL already served as the first probe, so the
                // block below reuses that result instead of testing the same URL twice.
                useImgTest = TextUtils.isEmpty(url);
                if (useImgTest) {
                    url = Cyclone.config.logoUrl;
                }
                connectTestResult = NetworkConnectTest.testUrl(url);
                request.logInfo(TAG, "[formatError] end test host by " + url + ", code:" + connectTestResult.errorCode + " status:" + connectTestResult.httpCode);
            }
        }
        // isSuccess is the method's return value and depends on the first probe alone; the
        // fallback probes below only influence the error code.
        boolean isSuccess = connectTestResult.isSuccess();

        // 请求对应的地址测试失败时，再用默认测试地址做一次网络连通性测试
        ConnectTestResult imgTestResult;
        if (useImgTest) {
            imgTestResult = connectTestResult;
        } else if (!isSuccess) {
            imgTestResult = NetworkConnectTest.testUrl(Cyclone.config.logoUrl);
            request.logInfo(TAG, "[formatError] end test img, code:" + imgTestResult.errorCode + " status:" + imgTestResult.httpCode);
        } else {
            imgTestResult = NetworkConnectTest.DEFAULT_RESULT;
        }
        boolean imgTestSuccess = imgTestResult.isSuccess();

        // 默认测试地址不通时，部分请求再对第三方测试地址做测试
        boolean third3Result;
        // Third-party URLs are tried only when the logo probe failed and cmd is 400 or 300; for
        // any other cmd, third3Result just mirrors imgTestSuccess.
        if (!imgTestSuccess && (request.args.cmd == 400 || request.args.cmd == 300)) {
            third3Result = testThird(request);
            request.logInfo(TAG, "[formatError] end test third:" + third3Result);
        } else {
            third3Result = imgTestSuccess;
        }

        // Branch order matters: a permission-denied exception from the first probe takes
        // precedence over the no-network case, which in turn takes precedence over the
        // probe-failure mapping.
        if (Network.isMIUIPermissionDeniedException(connectTestResult.exception)) {
            error.error = 1100010;
            NPDManager.get().catchPermissionDeniedException();
        } else if (!canCheckConnection) {
            // 无网络 -> 没网络错误码
            error.error = 1100008;
            request.logError(TAG, "[formatError] connection is broken.");
        } else if (!isSuccess) {
            // Example: the first probe fails, the logo probe succeeds and the request is not WNS,
            // so third3Result is true and the error becomes 1100016; if the logo probe had also
            // failed with cmd 200, third3Result would be false and the error 1100017.
            if (!third3Result) {
                error.error = 1100017;
            } else {
                // 在wns且网络请求错误情况下，添加wns错误码偏移
                if (request.isWns()) {
                    // For isWns requests the existing code is kept and offset by
                    // getErrorCodeBase() instead of being replaced by a fixed code.
                    error.error += Cyclone.adapter.wnsAdapter.getErrorCodeBase();
                } else {
                    error.error = 1100016;
                }
            }
            request.logError(TAG, "[formatError] test broken, imgTest:" + imgTestSuccess);
        }
        return isSuccess;
    }

    /**
     * 获取请求对应的网络测试地址
     *
     * @param request 请求对象
     * @return    对应请求的测试地址
     */
    @Nullable
    private static String getNetTestUrl(Request request) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[211] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(request, null, 57692);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // 获取请求的host
        String url = UrlUtil.extractHost(request.args.cgi.getUrl());
        DomainSwitchItem switchItem = DomainConfig.domainSwitchMap.get(url);
        if (switchItem == null) {
            return null;
        }
        // 获取conTest，然后替换成格式化的url
        String requestUrl = switchItem.conTest;
        if (TextUtils.isEmpty(requestUrl)) {
            return null;
        }
        // Host type 0 returns conTest unchanged; any other type swaps in the switch host, and
        // falls back to the unchanged URL when getSwitchUrl yields nothing.
        int hostType = CgiUtil.getHostType();
        if (hostType == 0) {
            return requestUrl;
        }
        String hostUrl = CgiUtil.getSwitchUrl(hostType, switchItem);
        if (TextUtils.isEmpty(hostUrl)) {
            return requestUrl;
        }

        String oldRequestUrl = requestUrl;
        // String.replace substitutes every occurrence of the extracted host text. Example: a
        // conTest URL on host h1 with switch host h2 becomes the same URL on h2.
        requestUrl = requestUrl.replace(UrlUtil.extractHost(requestUrl), hostUrl);
        // for log
        request.logInfo(TAG, "[getNetTestUrl] format [" + oldRequestUrl + "] to [" + requestUrl + "]");
        // A final lookup lets DomainManager substitute its own domain into the rewritten URL; only
        // a non-empty domain is applied.
        DomainInfo bestByUrl = DomainManager.getDomainInfo(requestUrl);
        if (bestByUrl != null && !TextUtils.isEmpty(bestByUrl.domain)) {
            oldRequestUrl = requestUrl;
            requestUrl = CgiDnsManager.replaceDomain(requestUrl, bestByUrl.domain);
            // for log
            request.logInfo(TAG, "[getNetTestUrl] " + oldRequestUrl + " -> DomainManager bestByUrl +" + requestUrl);
        }
        return requestUrl;
    }

    /**
     * 是否需要进行网络链接的可用性测试
     *
     * @param errorCode 错误码
     * @return 是 or 否
     */
    private static boolean needCheckConnection(int errorCode) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[211] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(errorCode, null, 57691);
            if (result.isSupported) {
                return ((Boolean) (result.result)).booleanValue();
            }
        }

        // 超时或连接错误时，需要检测当前链接的可用性
        return NetworkCodeHelper.isNetTimeout(errorCode) || NetworkCodeHelper.isConnectError(errorCode);
    }

    /**
     * 请求第三方测试地址，作为出错时的网络测试条件
     *
     * @param request 请求体
     * @return    全部测试成功时为true
     */
    private static boolean testThird(Request request) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[211] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(request, null, 57690);
            if (result.isSupported) {
                return ((Boolean) (result.result)).booleanValue();
            }
        }
        // 逐个测试第三方测试地址
        for (String url : Cyclone.config.getThirdTestUrls()) {
            request.logInfo(TAG, "[testThird] start:" + url);
            // Probes run one after another, and the first failure returns false without trying the
            // rest; an empty URL list returns true.
            ConnectTestResult result = NetworkConnectTest.testUrl(url);
            request.logInfo(TAG, "[testThird] end, code:" + result.errorCode);
            if (!result.isSuccess()) {
                return false;
            }
        }
        return true;
    }
}
