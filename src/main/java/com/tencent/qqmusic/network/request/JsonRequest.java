/*
 * Builds a flat JSON parameter object through chained put calls and carries it across a Parcel as
 * a single JSON string.
 */
package com.tencent.qqmusic.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.tencent.qqmusic.network.response.GsonHelper;

public final class JsonRequest extends BaseRequest implements Parcelable {

    @NonNull
    private JsonObject params = new JsonObject();

    /**
     * addProperty replaces any existing value under the same key, so the last put wins.
     */
    public JsonRequest putString(String key, String value) {
        params.addProperty(key, value);
        return this;
    }

    /**
     * Returns the live object, not a copy; JsonRequestPacker embeds this same instance in the
     * outgoing body.
     */
    @NonNull
    public JsonObject getJsonObject() {
        return params;
    }

    public JsonRequest putInt(String key, int value) {
        params.addProperty(key, value);
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GsonHelper.toJsonString(params));
    }

    public JsonRequest() {
    }

    private JsonRequest(Parcel in) {
        JsonObject jsonObject = GsonHelper.safeToJsonObject(in.readString());
        // Falls back to an empty object when safeToJsonObject yields null, so params stays
        // non-null after unparceling.
        params = jsonObject == null ? new JsonObject() : jsonObject;
    }

    public static final Parcelable.Creator<JsonRequest> CREATOR = new Parcelable.Creator<JsonRequest>() {
        @Override
        public JsonRequest createFromParcel(Parcel source) {
            return new JsonRequest(source);
        }

        @Override
        public JsonRequest[] newArray(int size) {
            return new JsonRequest[size];
        }
    };
}
