/*
 * Collects module request items into a map keyed by each item's request key, then wraps them into
 * a RequestArgs for sending.
 */
package com.tencent.qqmusic.network.request;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.network.request.common.ModuleRequestItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleRequestArgs {
    /**
     * key: 请求API
     */
    private final Map<String, ModuleRequestItem> requests;

    private String defaultUrl = null;
    private boolean flag = false;

    private ModuleRequestArgs() {
        requests = new ConcurrentHashMap<>();
    }

    public static ModuleRequestArgs create() {
        return new ModuleRequestArgs();
    }

    /**
     * 未设置 module 时使用默认值
     */
    private void applyDefaultUrl(ModuleRequestItem item) {
        if (item.module == null) {
            item.setModule(defaultUrl);
        }
    }

    private void putItem(@NonNull String key, @NonNull ModuleRequestItem item) {
        requests.put(key, item);
    }

    public Map<String, ModuleRequestItem> getItems() {
        return requests;
    }

    public ModuleRequestArgs addItem(@NonNull ModuleRequestItem item) {
        applyDefaultUrl(item);
        putItem(item.getRequestKey(), item);
        return this;
    }

    public RequestArgs toRequestArgs() {
        // Creates a fresh RequestArgs with its own ids and common params; setModuleContent throws
        // a RuntimeException if no item was added.
        return new RequestArgs().setModuleContent(this);
    }
}
