/*
 * Has the same fields as ModuleResp, but no Parcelable support and no lookup by module and method.
 * The concurrent items map is returned directly, so callers change it in place.
 */
package com.tencent.qqmusic.network.response;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleRespClean {
    @NonNull
    private final Map<String, ModuleItemResp> items = new ConcurrentHashMap<>();
    public int code;
    public long ts;
    public long startTs;
    public int status;
    public String msg;
    public String traceId;
    public Bundle bundle;

    @NonNull
    public Map<String, ModuleItemResp> getItems() {
        return items;
    }
}
