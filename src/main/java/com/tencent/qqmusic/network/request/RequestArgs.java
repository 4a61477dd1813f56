/*
 * Describes one outgoing request: an id and a trace id, common parameters, optional module items
 * and transport flags. The constructor seeds the params map with the trace id, every top-level
 * field of a fresh CommonParamJsonBody and, outside normal mode, a devops tag. request then sends
 * it through the registered network proxy or, failing that, as a ModuleCgiRequest built by
 * ModuleRequestHelper. It returns the value that path returns.
 */
package com.tencent.qqmusic.network.request;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.Network;
import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.request.ModuleCgiRequest;
import com.tencent.qqmusic.login.business.LoginConfig;
import com.tencent.qqmusic.network.INetworkRequestProxy;
import com.tencent.qqmusic.network.IResponseListener;
import com.tencent.qqmusic.network.RequestProxyManager;
import com.tencent.qqmusic.network.request.common.CommonParamJsonBody;
import com.tencent.qqmusic.network.response.GsonHelper;
import com.tencent.qqmusic.network.response.ModuleRespClean;
import com.tencent.qqmusic.network.response.ModuleRespItemListener;
import com.tencent.qqmusic.network.response.ModuleRespListener;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public class RequestArgs {
    public final int requestId;
    public final String traceId;
    public long timeoutMs = -1;
    public int resultType = 1;

    @Nullable
    public String devopsTag = null;

    @Nullable
    public byte[] rawContent = null;

    @Nullable
    public ModuleRequestArgs moduleArgs = null;
    public int priority = 2;
    public int errorCode = -1;
    public int subCode = -1;
    public boolean useCache = false;
    public String unifiedUrl;
    public final int retryCount;
    public boolean needLogin = false;
    public boolean encrypted = false;
    public boolean compressed = false;
    public boolean debugMode = false;
    public boolean forceRefresh = false;
    public boolean enableRetry = true;
    @NonNull
    public HashMap<String, String> extraHeaders = new HashMap<>();
    @Nullable
    public Map<String, String> params = null;

    public RequestArgs() {
        // Both ids come together from a single nextRequestPair call.
        final Pair<Integer, String> pair = RequestIdManager.INSTANCE.nextRequestPair();
        requestId = pair.getFirst();
        traceId = pair.getSecond();
        // Order matters because addParam overwrites: a common field named traceid would replace
        // this value, and mesh_devops, added last, overrides any earlier entry with that key.
        addParam("traceid", traceId);
        unifiedUrl = LoginConfig.Companion.getUnifiedUrl();
        retryCount = 5;
        addBaseComm();
        if (!LoginConfig.Companion.isNormal()) {
            String devops = LoginConfig.Companion.getDevops();
            // An empty devops string adds nothing.
            if (!devops.isEmpty()) {
                addParam("mesh_devops", devops);
            }
        }
    }

    private void addBaseComm() {
        try {
            final CommonParamJsonBody commonParamJsonBody = new CommonParamJsonBody();
            // Round-trips the body through Gson so its fields can be read generically; each
            // top-level value is flattened to a string, so a numeric field 23 becomes the string
            // 23.
            final JsonObject jsonObject = GsonHelper.parseJsonObject(GsonHelper.objectToJson(commonParamJsonBody));
            if (jsonObject == null) return;
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                final String key = entry.getKey();
                // A value with no string form, such as a nested object, throws here; the error is
                // logged, the remaining fields are skipped and the parameters already added stay.
                final String asString = entry.getValue().getAsString();
                addParam(key, asString);
            }
        } catch (Exception e) {
            MLog.e("RequestArgs", "addBaseComm error: ", e);
        }
    }

    public int request(@NonNull OnResultListener resultListener) {
        final INetworkRequestProxy proxy = RequestProxyManager.getNetworkRequestProxy();
        // The proxy path is taken only when a proxy is registered and the listener is a
        // ModuleRespListener; otherwise the request falls through to the direct CGI path below.
        if (proxy != null && resultListener instanceof ModuleRespListener) {
            return proxy.request(this, new IResponseListener() {
                @Override
                public void onSuccess(@Nullable ModuleRespClean moduleResp) {
                    if (resultListener instanceof ModuleRespItemListener) {
                        // Item listeners need a response to dispatch, so an empty one is reported
                        // as error 1200001 instead.
                        if (moduleResp == null) {
                            onError(1200001, "CODE_DATA_EMPTY");
                            return;
                        }
                        // Keys the item listener with the first module.method before handing it
                        // the converted response.
                        ModuleRequestHelper.attachModuleListener(RequestArgs.this, resultListener);
                        ((ModuleRespItemListener) resultListener).onModuleResp(RequestProxyManager.toModuleResp(moduleResp));
                    } else {
                        ((ModuleRespListener) resultListener).onModuleResp(RequestProxyManager.toModuleResp(moduleResp));
                    }
                }

                @Override
                public void onError(int errorCode, @Nullable String errorMsg) {
                    try {
                        resultListener.onError(errorCode, errorMsg);
                    } catch (RemoteException e) {
                        // do nothing
                    }
                }
            });
        }

        // Direct path: the listener is keyed before sending, and the value from sendRequest is
        // passed back unchanged.
        final ModuleCgiRequest request = ModuleRequestHelper.buildCgiRequest(this);
        ModuleRequestHelper.attachModuleListener(this, resultListener);
        return Network.getInstance().sendRequest(request, resultListener);
    }

    private void onModuleCleared() {

    }

    public RequestArgs setModuleContent(ModuleRequestArgs moduleRequestArgs) {
        // Rejects an empty item set with a RuntimeException, so this setter never stores an empty
        // collection.
        if (moduleRequestArgs.getItems().isEmpty()) {
            throw new RuntimeException("[setModuleContent] empty module request, check your logic");
        }
        this.moduleArgs = moduleRequestArgs;
        onModuleCleared();
        return this;
    }

    public RequestArgs setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public RequestArgs addParam(@NonNull String key,
                                @Nullable String value) {
        // The map is created on first use; a repeated key replaces its earlier value, and null
        // values are stored as given.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }
}
