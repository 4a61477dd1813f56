/*
 * Turns raw response bytes into a ModuleResp by walking each top-level JSON key. The reserved keys
 * code, ts, start_ts, msg and traceid fill the matching fields. Every other key is treated as a
 * module entry: its own code and data object become a ModuleItemResp stored under that raw key.
 * For example, {"code":0,"ts":5,"m.a":{"code":0,"data":{}}} gives code 0, ts 5 and one item under
 * "m.a".
 */
package com.tencent.qqmusic.network.response;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.Map;

/**
 * <pre>
 *    接口返回解析处理类
 * <pre/>
 */
public class ModuleResponseParser {
    private static final String TAG = "ModuleResponseParser";
    private static String dataKey = "data";
    private static String codeKey = "code";


    @Nullable
    public static ModuleResp parse(@Nullable byte[] data) {
        // Only null bytes return null here. Malformed JSON, or a top level that is not an object,
        // throws from parseJsonObjectFromBytes instead.
        JsonObject object = toJsonObject(data);
        if (object == null) {
            MLog.i(TAG, "[parse] safeToJsonObj fail");
            return null;
        }
        ModuleResp result = new ModuleResp();
        for (Map.Entry<String, JsonElement> element : object.entrySet()) {
            parseField(result, element.getKey(), object);
        }
        return result;
    }

    private static void parseField(@NonNull ModuleResp result, String key, @NonNull JsonObject object) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            case "code":
                // A missing or non-numeric code, such as the string "0", becomes 1000008, which
                // ModuleRespListener treats as a failure because it is not 0.
                result.code = GsonHelper.getInt(object, key, 1000008);
                break;
            case "ts":
                result.ts = GsonHelper.getLong(object, key, 0);
                break;
            case "start_ts":
                result.startTs = GsonHelper.getLong(object, key, 0);
                break;
            case "msg":
                result.msg = GsonHelper.getString(object, key, "");
                break;
            case "traceid":
                result.traceId = GsonHelper.getString(object, key, "");
                break;
            default:
                //Module节点
                parseModuleItem(result, key, object);
                break;
        }
    }

    @Nullable
    private static JsonObject toJsonObject(@Nullable byte[] data) {
        if (data == null) {
            MLog.i(TAG, "[safeToJsonObj] data is empty");
            return null;
        } else {
            return GsonHelper.parseJsonObjectFromBytes(data);
        }
    }

    private static void parseModuleItem(@NonNull ModuleResp result, @NonNull String key, @NonNull JsonObject object) {
        JsonObject moduleItem = GsonHelper.getJsonObject(object, key, null);
        if (moduleItem == null) {
            MLog.i(TAG, "[parseModuleItem] " + key + " can't parse to JsonObject");
            return;
        }
        ModuleItemResp item = new ModuleItemResp();
        item.code = GsonHelper.getInt(moduleItem, codeKey, 1000008);
        // A missing or non-object data entry leaves jsonData null, which ModuleRespItemListener
        // reports as 1200005.
        item.jsonData = GsonHelper.getJsonObject(moduleItem, dataKey, null);
        item.setData(item.jsonData);
        // Stored under the raw JSON key; getItem finds it only if that key equals what
        // joinModuleMethod builds for the module and method.
        result.putItem(key, item);
    }
}
