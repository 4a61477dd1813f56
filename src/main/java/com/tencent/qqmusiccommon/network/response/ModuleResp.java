/*
 * Holds a parsed batched response: an overall code and timestamp, plus one ModuleItemResp per
 * module key. It is Parcelable, so it can pass between Android components. writeToParcel and the
 * private Parcel constructor must use the same order: code, timestamp, entry count, then for each
 * entry its key and the item's fields. Callers look items up by module and method, which are
 * joined into the key the request packer uses.
 */
package com.tencent.qqmusiccommon.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.tencent.qqmusic.innovation.common.util.GsonUtil;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusiccommon.network.request.ModuleRequestPacker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleResp extends BaseInfo {
    public int code;
    public long timestamp;

    private final Map<String, ModuleItemResp> moduleRespMap = new ConcurrentHashMap<>();

    public static final Parcelable.Creator<ModuleResp> CREATOR = new Parcelable.Creator<ModuleResp>() {
        @Override
        public ModuleResp createFromParcel(Parcel in) {
            return new ModuleResp(in);
        }

        @Override
        public ModuleResp[] newArray(int size) {
            return new ModuleResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeLong(timestamp);
        // The count is written first so the reading constructor knows how many key/item pairs
        // follow.
        dest.writeInt(moduleRespMap.size());
        for (Map.Entry<String, ModuleItemResp> entry : moduleRespMap.entrySet()) {
            dest.writeString(entry.getKey());
            // ConcurrentHashMap gives no fixed iteration order. Because each key is written next
            // to its item, the order does not matter when reading.
            entry.getValue().writeToParcel(dest);
        }
    }

    public ModuleResp() {
    }

    private ModuleResp(Parcel in) {
        code = in.readInt();
        timestamp = in.readLong();
        int length = in.readInt();
        for (int i = 0; i < length; i++) {
            String key = in.readString();
            ModuleItemResp itemResp = new ModuleItemResp(in);
            moduleRespMap.put(key, itemResp);
        }
    }

    public ModuleItemResp get(String module, String method) {
        // Returns null when the response had no member for the key; get("a", "b") looks up "a.b".
        return moduleRespMap.get(ModuleRequestPacker.getRequestKey(module, method));
    }
    public Map<String, ModuleItemResp> respMap() {
        return moduleRespMap;
    }
    /**
     * Package-private, so only code in this package, such as ModuleResponseParser, can add items.
     */
    void put(String key, ModuleItemResp value) {
        moduleRespMap.put(key, value);
    }


    public static class ModuleItemResp {
        /**
         * 1000008 is the same fallback the parser uses when a module object has no readable code.
         */
        public int code = 1000008;
        public JsonObject data;

        private void writeToParcel(Parcel dest) {
            // A flag int comes before the data so a null JsonObject survives the round trip: 0
            // means no string follows, 1 means the JSON text follows.
            boolean hasData = data != null;
            dest.writeInt(hasData ? 1 : 0);
            if (hasData) {
                dest.writeString(GsonUtil.toJsonString(data));
            }
            dest.writeInt(code);
        }

        ModuleItemResp() {
        }

        private ModuleItemResp(Parcel in) {
            // Reads in the order writeToParcel wrote: flag, optional JSON text, then code.
            boolean hasData = (in.readInt() == 1);
            if (hasData) {
                data = GsonUtil.parseJsonObject(in.readString());
            }
            code = in.readInt();
        }
    }
}
