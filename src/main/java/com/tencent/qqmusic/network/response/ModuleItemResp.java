/*
 * Holds one module's result: its code, the raw data object and a typed data slot. It also has a
 * hand-written parcel format that ModuleResp uses. writeToParcel and the Parcel constructor must
 * keep the same order: presence flag, then the JSON string when present, then code.
 */
package com.tencent.qqmusic.network.response;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

/**
 * <pre>
 *     name: ModuleItemResp
 *     description:ModuleItem 每个模块对应的返回值
 * <pre/>
 */
public class ModuleItemResp {
    @Nullable private Object data = null;
    public int type;
    public String message;
    /**
     * Stays 1000008 unless a parser or the parcel sets it.
     */
    public int code = 1000008;
    @Deprecated
    @Nullable
    public JsonObject jsonData;

    public ModuleItemResp() {

    }

    @Nullable
    public <T> T getData() {
        // Unchecked cast: a wrong T shows up as a ClassCastException at the caller's assignment.
        return data == null ? null : (T) data;
    }

    public void setData(@NonNull Object data) {
        this.data = data;
    }

    public void writeToParcel(Parcel dest) {
        int hasData;
        if (jsonData != null) {
            hasData = 1;
        } else {
            hasData = 0;
        }
        dest.writeInt(hasData);
        if (hasData != 0) {
            dest.writeString(GsonHelper.safeToJson(jsonData));
        }
        dest.writeInt(code);
    }

    public ModuleItemResp(Parcel in) {
        if (in.readInt() == 1) {
            // Only jsonData survives the parcel, so data becomes that JsonObject, and type and
            // message return to their defaults.
            jsonData = GsonHelper.parseJsonObject(in.readString());
            setData(jsonData);
        }
        code = in.readInt();
    }

}
