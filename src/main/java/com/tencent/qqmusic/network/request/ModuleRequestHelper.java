/*
 * Turns a RequestArgs into an HTTP CGI request for the unified URL and connects listeners to
 * module responses. The anonymous request sets its URL in initParams and builds its POST body from
 * the module items and common params in checkRequest. It then replaces the parsed response data
 * with a module-level parse of the raw body.
 */
package com.tencent.qqmusic.network.request;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.request.ModuleCgiRequest;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;
import com.tencent.qqmusic.login.business.LoginConfig;
import com.tencent.qqmusic.network.request.common.ModuleRequestItem;
import com.tencent.qqmusic.network.response.ModuleRespItemListener;
import com.tencent.qqmusic.network.response.ModuleResponseParser;

import java.util.Map;

import http.HttpResponse;

public class ModuleRequestHelper {

    /**
     * Joins with a dot: module m and method n give m.n. attachModuleListener uses this string as
     * the listener key.
     */
    public static String joinModuleMethod(String module, String method) {
        return module + "." + method;
    }

    public static ModuleCgiRequest buildCgiRequest(RequestArgs requestArgs) {
        return new ModuleCgiRequest() {
            @Override
            protected void initParams() {
                super.initParams();
                // Set after super.initParams so the unified URL overrides whatever the base class
                // assigned.
                mUrl = LoginConfig.Companion.getUnifiedUrl();
            }

            @Override
            public void checkRequest() {
                // The body is built when the request is checked, not when it is created, so
                // changes made to requestArgs in between are included.
                byte[] content = buildRequestContent(requestArgs);
                setPostContent(content);
            }

            private byte[] buildRequestContent(RequestArgs requestArgs) {
                ModuleRequestArgs moduleArgs = requestArgs.moduleArgs;
                // A missing module set, missing common params or a packing failure all yield a
                // null body; the exception is logged, not rethrown.
                if (moduleArgs == null) {
                    return null;
                }
                Map<String, String> commParams = requestArgs.params;
                if (commParams == null) {
                    return null;
                }

                try {
                    return JsonRequestPacker.pack(moduleArgs, commParams);
                } catch (Exception e) {
                    MLog.e("ModuleRequestHelper", "buildRequestContent exception.", e);
                }
                return null;
            }

            @Override
            public CommonResponse parseResponse(HttpResponse httpResponse) {
                CommonResponse commonResponse = super.parseResponse(httpResponse);

                if (httpResponse != null && httpResponse.body != null) {
                    try {
                        // If parsing fails, the error is logged and the response keeps the data
                        // the base parse produced.
                        commonResponse.setData(ModuleResponseParser.parse(httpResponse.body));
                    } catch (Exception e) {
                        MLog.e("ModuleRequestHelper", "parseResponse error: ", e);
                    }
                }

                return commonResponse;
            }
        };
    }

    public static void attachModuleListener(RequestArgs requestArgs, OnResultListener listener) {
        if (requestArgs.moduleArgs == null || listener == null) {
            return;
        }

        // Only item listeners get a key, taken from the first entry the map's iterator returns;
        // the break stops after that entry, and an empty map sets no key.
        if (listener instanceof ModuleRespItemListener) {
            ModuleRequestArgs moduleRequestArgs = requestArgs.moduleArgs;

            ModuleRespItemListener itemListener = (ModuleRespItemListener) listener;
            for (Map.Entry<String, ModuleRequestItem> value : moduleRequestArgs
                    .getItems().entrySet()) {
                String module = value.getValue().module;
                String method = value.getValue().method;
                itemListener.setKey(joinModuleMethod(module, method));
                break;
            }
        }
    }

}
