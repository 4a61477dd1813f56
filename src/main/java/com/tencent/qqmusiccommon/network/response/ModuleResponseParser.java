/*
 * Turns the raw bytes of a batched response into a ModuleResp. The bytes are parsed into one JSON
 * object, and each top-level member is handled by its key. "code" and "ts" fill the response-wide
 * fields; every other member is read as one module result with its own code and data. Null input,
 * or a parse that returns null, yields null. A member that is not an object is logged and skipped.
 */
package com.tencent.qqmusiccommon.network.response;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.qqmusic.innovation.common.util.GsonUtil;

import java.util.Map;

import logging.Logger;

public class ModuleResponseParser {
    private static final String TAG = "ModuleResponseParser";

    private final static String MODULE_RESP_CODE = "code";
    /**
     * Same text as MODULE_RESP_CODE, but used inside each module object. The switch label must be
     * the final constant.
     */
    private static String RESP_CODE = "code";
    private static String DATA = "data";
    private static final String TIMESTAMP = "ts";

    public static ModuleResp parse(byte[] data) {
        JsonObject jsonObj = safeToJsonObj(data);
        if (jsonObj == null) {
            Logger.warn(TAG, "[parse] safeToJsonObj fail");
            return null;
        }
        String key = null;
        ModuleResp moduleResp = new ModuleResp();
        // Each member's key is passed along with the whole object, and parseByKey reads the value
        // again by that key.
        for (Map.Entry<String, JsonElement> entry : jsonObj
                .entrySet()) {
            key = entry.getKey();
            parseByKey(moduleResp, key, jsonObj);
        }
        return moduleResp;
    }

    private static void parseByKey(
            ModuleResp moduleResp, String key, JsonObject jsonObj) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            case MODULE_RESP_CODE:
                // The third argument is the fallback given to GsonUtil.getInt when the top-level
                // code cannot be read.
                moduleResp.code = GsonUtil.getInt(jsonObj, key, 1000008);
                break;
            case TIMESTAMP:
                moduleResp.timestamp = GsonUtil.getLong(jsonObj, key, 0);
                break;

            default:
                // For {"code":0,"ts":5,"a.b":{"code":0,"data":{}}}, code and ts fill the fields,
                // and "a.b" becomes an item found by get("a", "b").
                parseModuleItem(moduleResp, key, jsonObj);
                break;
        }
    }

    private static JsonObject safeToJsonObj(byte[] data) {
        if (data == null) {
            Logger.warn(TAG, "[safeToJsonObj] data is empty");
            return null;
        }
        return GsonUtil.parseJsonObjectFromBytes(data);
    }

    private static void parseModuleItem(
        ModuleResp moduleResp,
        String key,
        JsonObject jsonObj
    ) {
        JsonObject data = GsonUtil.getJsonObject(jsonObj, key, null);
        if (data == null) {
            Logger.warn(TAG, "[parseModuleItem] " + key + " can't parse to JsonObject");
            return;
        }
        ModuleResp.ModuleItemResp item = new ModuleResp.ModuleItemResp();
        item.code = GsonUtil.getInt(data, RESP_CODE, 1000008);
        // data stays null when the module has no data object; the item is still stored with its
        // code.
        item.data = GsonUtil.getJsonObject(data, DATA, null);
        moduleResp.put(key, item);
    }
}
