/*
 * Sends several module sub-requests as one CGI body and tracks which of them have been answered
 * across retries. buildRequestContent stores the module args and packs them with the common
 * params. parseNetworkResponse merges each parsed answer into mModuleResp. On retry, deliverRetry
 * repacks and re-signs only the items still missing from mModuleResp. addRetryInfo records per-key
 * report strings for unanswered items, and appendRetryInfo hands the collected retry data to a
 * response.
 */
package com.tencent.qqmusicplayerprocess.network.business;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.module.common.url.UrlUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.ModuleRespParser;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;
import com.tencent.qqmusicplayerprocess.network.param.CommonParamPacker;
import com.tencent.qqmusicplayerprocess.network.util.NetworkInfoWriter;
import com.lordaren.cyclone.Cyclone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 组合CGI业务请求， 单次请求封装为 {@link CgiRequest}
 */
public class ModuleCgiRequest extends CgiRequest {
    private static final String TAG = "ModuleRequest#ModuleCgiRequest";

    /**
     * Set from the request args when the body is built; while it is null, the module-specific
     * steps below return early or fall back to the parent.
     */
    @Nullable
    public ModuleRequestArgs mModuleRequestArgs;
    /**
     * Accumulates item responses from every attempt; a key present here counts as answered and is
     * left out of retries and retry records.
     */
    @Nullable
    public ModuleResp mModuleResp;
    // 用于记录请求重试信息
    @NonNull
    public Map<String, List<String>> mRetryInfoMap = new HashMap<>();
    // 用于记录重试的具体数据和相关错误码
    @NonNull
    private final Map<String, List<String>> mRetryResp = new HashMap<>();

    public ModuleCgiRequest(RequestArgs args) {
        super(args);
    }

    private void appendDebugUrlParam() {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[218] & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 57745).isSupported) {
                return;
            }
        }

        // Runs only in debug mode, with module args present, for requests that are not WNS.
        // Example: items with methods a and b produce cgiKey=a_b once the trailing underscore is
        // removed; the length check keeps an empty map from failing. Every item in
        // mModuleRequestArgs is listed, including on retries.
        if (isShowCgiKey() && mModuleRequestArgs != null && !isWns()) {
            StringBuilder cgiKeysString = new StringBuilder();
            Map<String, ModuleRequestItem> modules = mModuleRequestArgs.getItems();
            for (ModuleRequestItem item : modules.values()) {
                cgiKeysString.append(item.method).append("_");
            }
            if (cgiKeysString.length() > 0) {
                cgiKeysString.deleteCharAt(cgiKeysString.length() - 1);
            }
            url = UrlUtil.appendQueryParam(url, "cgiKey", cgiKeysString.toString());
        }
    }

    /**
     * 获取重试后的cgi请求
     *
     * @return 重试请求
     */
    private ModuleRequestArgs getRetryRequestArgs() {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[218] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57751);
            if (result.isSupported) {
                return (ModuleRequestArgs) (result.result);
            }
        }

        // Three outcomes: with no module args, a fresh empty args object is returned; with no
        // response yet, the original args are returned so every item is resent; otherwise a new
        // args holds only the items whose keys are absent from mModuleResp. Example: items a, b
        // and c with only b answered give a retry carrying a and c.
        ModuleRequestArgs requestArgs = ModuleRequestArgs.create();
        if (mModuleRequestArgs == null) {
            logInfo(TAG, "[getRetryRequestArgs] moduleRequestArgs is null");
            return requestArgs;
        }
        if (mModuleResp == null) {
            logInfo(TAG, "[getRetryRequestArgs] mModuleResp is null");
            return mModuleRequestArgs;
        }
        Map<String, ModuleResp.ModuleItemResp> key2ItemResp = mModuleResp.getItems();
        // 遍历所有请求,找出之前请求中没有响应的请求
        for (Map.Entry<String, ModuleRequestItem> item : mModuleRequestArgs.getItems().entrySet()) {
            String key = item.getKey();
            if (!key2ItemResp.containsKey(key)) {
                // 把没有响应的item添加到新的参数中, 重新发送
                requestArgs.addItem(item.getValue());
                logInfo(TAG, "[getRetryRequestArgs] add key:" + key + " empty ModuleItemResp");
            }
        }
        return requestArgs;
    }

    public static boolean isShowCgiKey() {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[218] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 57748);
            if (result.isSupported) {
                return ((Boolean) (result.result)).booleanValue();
            }
        }
        // debug模式下，在url上拼接cgi列表
        return Cyclone.environment.isDebug;
    }

    private byte[] packRequestContent(ModuleRequestArgs moduleArgs) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[218] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(moduleArgs, this, 57746);
            if (result.isSupported) {
                return (byte[]) (result.result);
            }
        }
        // 获取公共参数，与模块一起封装
        Map<String, String> commonParamMap = CommonParamPacker.get().packParams(args.commonParams);
        // The given items are packed together with this request's common params through the
        // converter attached to moduleArgs, so the retry subset and the full set go through the
        // same path.
        return moduleArgs.getConverter().reqConverter.pack2(moduleArgs, commonParamMap);
    }

    private void updateResp(CommonResponse response, NetworkResponse error) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[219] & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[] { response, error }, this, 57753).isSupported) {
                return;
            }
        }

        if (mModuleRequestArgs == null) {
            return;
        }
        // Parsing needs the request args to map the body back to item keys; a null result leaves
        // mModuleResp unchanged.
        ModuleResp moduleResp = ModuleRespParser.parse(response.getResponseData(), mModuleRequestArgs);
        if (moduleResp == null) {
            return;
        }
        if (isJceRequest(this)) {
            // record jce info
            NetworkInfoWriter.get().pushJce(this, null, moduleResp);
        }
        // Each answered item is tagged with its listener's class name when the matching request
        // item has one; keys with no request counterpart are skipped.
        Set<String> keys = new HashSet<>(moduleResp.getItems().keySet());
        for (String key : keys) {
            ModuleResp.ModuleItemResp itemResp = moduleResp.getItems().get(key);
            ModuleRequestItem requestItem = mModuleRequestArgs.getItems().get(key);
            if (itemResp == null || requestItem == null) {
                continue;
            }
            ModuleRespItemListener respListener = requestItem.respListener;
            if (respListener != null) {
                itemResp.setTag(respListener.getClassName());
            }
        }
        // The first parsed response becomes mModuleResp; later ones are merged with putAll, so a
        // key answered again replaces its earlier item.
        if (mModuleResp == null) {
            mModuleResp = moduleResp;
            return;
        }
        mModuleResp.getItems().putAll(moduleResp.getItems());
    }

    /**
     * 记录请求失败的重试信息
     *
     * @param networkResponse 网络响应
     */
    @Override
    public void addRetryInfo(CommonResponse networkResponse) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[219] >> 3 & 1) > 0) {
            if (SwordProxy.proxyOneArg(networkResponse, this, 57756).isSupported) {
                return;
            }
        }

        if (mModuleRequestArgs == null) {
            logError(TAG, "[addRetryInfo] mModuleReq is null");
            return;
        }
        // Only items still missing from mModuleResp are recorded, so resp is always null when the
        // report is built. Each such key gains one report string per call in mRetryInfoMap and,
        // when args.needRetryInfo is set, one retry-response string in mRetryResp.
        for (Map.Entry<String, ModuleRequestItem> entry : mModuleRequestArgs.getItems().entrySet()) {
            // 记录下子请求出错的重试信息
            String key = entry.getKey();
            ModuleResp.ModuleItemResp resp = (mModuleResp == null) ? null : mModuleResp.getItems().get(key);
            if (resp != null) {
                continue;
            }
            List<String> infoList = mRetryInfoMap.get(key);
            if (infoList == null) {
                infoList = new ArrayList<>();
                mRetryInfoMap.put(key, infoList);
            }
            String info = Cyclone.controller.report.buildModuleReport(this, entry.getValue(), resp, networkResponse);
            infoList.add(info);
            if (args.needRetryInfo) {
                List<String> dataList = mRetryResp.get(key);
                if (dataList == null) {
                    dataList = new ArrayList<>();
                    mRetryResp.put(key, dataList);
                }
                String respInfo = generateRetryResp(this, networkResponse);
                dataList.add(respInfo);
            }
        }
    }

    /**
     * 将需重试接口的重试具体数据和相关错误码添加到CommonResponse
     *
     * @param networkResponse cgi请求的响应
     */
    @Override
    public void appendRetryInfo(CommonResponse networkResponse) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[219] >> 2 & 1) > 0) {
            if (SwordProxy.proxyOneArg(networkResponse, this, 57755).isSupported) {
                return;
            }
        }

        // Passes on the per-key data gathered by addRetryInfo, which stays empty unless
        // needRetryInfo was set.
        networkResponse.setRetryInfo(mRetryResp);
    }

    /**
     * 创建request的body
     *
     * @return body的字节信息
     */
    @NonNull
    @Override
    public byte[] buildRequestContent(RequestArgs args) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[217] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(args, this, 57743);
            if (result.isSupported) {
                return (byte[]) (result.result);
            }
        }
        // 如果通过模块cgi发送则走这里
        if (args.moduleRequestArgs != null) {
            // The field has to be set before appendDebugUrlParam and packing, because both read
            // it.
            mModuleRequestArgs = args.moduleRequestArgs;
            appendDebugUrlParam();
            return packRequestContent(mModuleRequestArgs);
        } else {
            return super.buildRequestContent(args);
        }
    }

    /**
     * 重试的请求需要在部分公共参数重加入sign/body重新生成等
     */
    @Override
    public void deliverRetry() {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[218] >> 5 & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 57750).isSupported) {
                return;
            }
        }

        // Order matters: the body is rebuilt from the missing items, the sign is generated from
        // that new body, the content is replaced, the debug parameter is appended, and only then
        // does the parent run the retry.
        ModuleRequestArgs retryReqArgs = getRetryRequestArgs();
        // 1.重试需要重新设置公共参数中的sign（使用重新生成的body覆盖）；
        byte[] body = packRequestContent(retryReqArgs);
        SignRequestHelper.generate(this, body);
        setRequestContent(body);
        // 2.同时如果url有后台排查参数等也需要注入
        appendDebugUrlParam();
        super.deliverRetry();
    }

    /**
     * 解析Module cgi 返回数据
     *
     * @return CommonResponse
     */
    @NonNull
    @Override
    public CommonResponse parseNetworkResponse(NetworkResponse response) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[218] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(response, this, 57752);
            if (result.isSupported) {
                return (CommonResponse) (result.result);
            }
        }

        // updateResp must run before the data is cleared below, because it parses the raw bytes.
        CommonResponse commonResponse = super.parseNetworkResponse(response);

        // 更新最新一次的Module
        updateResp(commonResponse, response);

        // 回调模块结果
        commonResponse.setResponseData(new byte[0]);
        // The raw body has just been replaced by an empty array, so callers read the merged
        // mModuleResp instead; RespCodeParser.parseResultCode takes its code from mModuleResp when
        // cmd is 400.
        commonResponse.mModuleResp = this.mModuleResp;
        return commonResponse;
    }

    @Override
    public void report(CommonResponse response) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[218] >> 4 & 1) > 0) {
            if (SwordProxy.proxyOneArg(response, this, 57749).isSupported) {
                return;
            }
        }

        // Reports module details first, then QUIC details, for the same response.
        Cyclone.controller.report.reportModuleCgi(this, response);
        reportQuicInfo(response);
    }
}
