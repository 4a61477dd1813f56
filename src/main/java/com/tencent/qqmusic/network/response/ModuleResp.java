/*
 * Top-level response holding the overall code, timestamps, message and trace id, plus per-module
 * ModuleItemResp entries in a concurrent map. getItem looks entries up by the key that
 * ModuleRequestHelper.joinModuleMethod builds, while putItem stores under whatever key it is
 * given. Only code, ts and the items cross a Parcel. startTs, status, msg, traceId and bundle come
 * back as defaults after unparceling.
 */
package com.tencent.qqmusic.network.response;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.network.request.ModuleRequestHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <pre>
 * 返回结果Response
 * <pre/>
 */
public class ModuleResp extends BaseInfo implements Parcelable {
    /**
     * ConcurrentHashMap rejects nulls, so putItem throws NullPointerException for a null key or
     * item.
     */
    @NonNull private final Map<String, ModuleItemResp> items = new ConcurrentHashMap<>();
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

    @Nullable
    public ModuleItemResp getItem(String module, String method) {
        return items.get(ModuleRequestHelper.joinModuleMethod(module, method));
    }

    public void putItem(@NonNull String key, @NonNull ModuleItemResp item) {
        items.put(key, item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeLong(ts);
        // The count goes first so the reader knows how many key/item pairs follow. With two items,
        // the layout is count 2, then key, flag, JSON and code for each item.
        dest.writeInt(items.size());
        for (Map.Entry<String, ModuleItemResp> entry : items.entrySet()) {
            dest.writeString(entry.getKey());
            entry.getValue().writeToParcel(dest);
        }
    }

    public ModuleResp() {
    }

    private ModuleResp(Parcel in) {
        code = in.readInt();
        ts = in.readLong();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // The key is read before the item to match the write order; swapping them would
            // misread the stream.
            items.put(in.readString(), new ModuleItemResp(in));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModuleResp> CREATOR = new Creator<ModuleResp>() {
        @Override
        public ModuleResp createFromParcel(Parcel in) {
            return new ModuleResp(in);
        }

        @Override
        public ModuleResp[] newArray(int size) {
            return new ModuleResp[size];
        }
    };


}
