/*
 * Describes one module/method call inside a combined module request. It is built through create()
 * or forMethod() and filled with chained setters. Its key is joined from module and method by
 * ModuleRequestHelper. ModuleResp.getItem builds its lookup key the same way, so the pair set here
 * is what later finds the matching response item.
 */
package com.tencent.qqmusic.network.request.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.network.request.JsonRequest;
import com.tencent.qqmusic.network.request.ModuleRequestHelper;
import com.tencent.qqmusic.network.response.GsonHelper;

/**
 * <pre>
 *     name: ModuleRequestItem
 *     description: ModuleRequest 里每个模块 对应的请求参数
 * <pre/>
 */

public class ModuleRequestItem {

    public String module; //模块名
    public String method; //方法名
    @Nullable private String tag = null;
    @NonNull
    public Object param = new JsonRequest(); //模块方法对应的请求参数

    /**
     * Private, so instances come only from create() or forMethod().
     */
    private ModuleRequestItem() {
    }



    public static ModuleRequestItem forMethod(String method) {
        return ModuleRequestItem.create().setMethod(method);
    }

    public static ModuleRequestItem create() {
        return new ModuleRequestItem();
    }

    @Nullable
    public String getTag() {
        return tag;
    }

    /**
     * module and method are still null here if setModule or setMethod was never called.
     */
    public final String getRequestKey() {
        return ModuleRequestHelper.joinModuleMethod(module, method);
    }

    @NonNull
    public ModuleRequestItem setMethod(@NonNull String method) {
        this.method = method;
        return this;
    }

    @NonNull
    public ModuleRequestItem setModule(@NonNull String module) {
        this.module = module;
        return this;
    }

    @NonNull
    public ModuleRequestItem setParam(@NonNull JsonRequest param) {
        this.param = param;
        return this;
    }

    @Override
    public String toString() {
        // Serializes param with Gson, so the text shows the full request body.
        return "ModuleRequestItem{" +
                "module='" + module + '\'' +
                ", method='" + method + '\'' +
                ", param=" + GsonHelper.objectToJson(param) +
                '}';
    }
}
