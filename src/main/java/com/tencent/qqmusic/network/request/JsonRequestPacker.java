/*
 * Serializes a batch of module requests into one JSON byte body. The body holds a comm object
 * built from the common parameters, plus one entry for each module request, keyed by that
 * request's key.
 */
package com.tencent.qqmusic.network.request;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.tencent.qqmusic.network.request.common.ModuleRequestItem;
import com.tencent.qqmusic.network.response.GsonHelper;

import java.util.Map;

public class JsonRequestPacker {

    @NonNull
    public static byte[] pack(@NonNull ModuleRequestArgs args,
                              @NonNull Map<String, String> commParams) {
        JsonObject root = new JsonObject();
        addCommParams(root, commParams);
        addModuleItems(root, args);
        return GsonHelper.toJsonString(root).getBytes();
    }

    private static void addCommParams(@NonNull JsonObject root, @NonNull Map<String, String> commParams) {
        JsonObject commObj = new JsonObject();
        for (Map.Entry<String, String> entry : commParams.entrySet()) {
            commObj.addProperty(entry.getKey(), entry.getValue());
        }
        // Added first, so a module item whose request key is also comm replaces this object,
        // because JsonObject.add overwrites an existing member.
        root.add("comm", commObj);
    }

    /**
     * 拼装各个模块的请求参数 item
     */
    private static void addModuleItems(@NonNull JsonObject root, @NonNull ModuleRequestArgs args) {
        for (Map.Entry<String, ModuleRequestItem> entry : args.getItems().entrySet()) {
            JsonObject item = new JsonObject();
            ModuleRequestItem moduleItem = entry.getValue();

            item.addProperty("module", moduleItem.module);
            item.addProperty("method", moduleItem.method);
            // Each item's param must be a JsonRequest; anything else fails here, and
            // buildRequestContent in ModuleRequestHelper catches the exception and turns it into a
            // null body.
            item.add("param", ((JsonRequest) moduleItem.param).getJsonObject());

            root.add(entry.getKey(), item);
        }
    }
}
