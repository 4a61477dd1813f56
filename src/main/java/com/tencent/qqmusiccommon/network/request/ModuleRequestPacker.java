/*
 * Builds one JSON request that batches several module calls. Items are registered under their own
 * keys. pack() writes a "comm" object taken from a new BaseBody, followed by one member per item.
 * Each item is turned into JSON text by Gson and parsed back into a JsonObject so it can be
 * attached as a tree. Instances come from get() and are filled by chaining put().
 */
package com.tencent.qqmusiccommon.network.request;

import com.google.gson.JsonObject;
import com.tencent.qqmusic.innovation.common.util.GsonUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;

public class ModuleRequestPacker {
    private final static String COMM = "comm";

    private static final String TAG = "ModuleRequestPacker";
    private final Map<String, ModuleRequestItem> mRequestMap = new ConcurrentHashMap<>();

    public String pack() {
        BaseBody baseJson = new BaseBody();
        JsonObject result = new JsonObject();
        try {
            // If any conversion throws, the error is logged and the members added so far are still
            // returned, so the body can be partial.
            result.add(COMM, GsonUtil.parseJsonObject(GsonUtil.toJson(baseJson.getComm())));
            for (Map.Entry<String, ModuleRequestItem> entry : map().entrySet()) {
                String moduleItemszJson = GsonUtil.toJson(entry.getValue());
                JsonObject moduleItem = GsonUtil.parseJsonObject(moduleItemszJson);
                // JsonObject.add replaces an existing member, so an item keyed "comm" would
                // overwrite the common block.
                result.add(entry.getKey(), moduleItem);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return result.toString();
    }

    public static ModuleRequestPacker get() {
        return new ModuleRequestPacker();
    }

    public static String getRequestKey(String module, String method) {
        // Key format shared with ModuleResp.get: module "a" and method "b" give "a.b".
        return module + "." + method;
    }

    private void putItem(String key, ModuleRequestItem item) {
        mRequestMap.put(key, item);
    }

    public Map<String, ModuleRequestItem> map() {
        return mRequestMap;
    }

    public ModuleRequestPacker put(ModuleRequestItem item) {
        // A second item with the same key replaces the first.
        putItem(item.getKey(), item);
        return this;
    }
}
