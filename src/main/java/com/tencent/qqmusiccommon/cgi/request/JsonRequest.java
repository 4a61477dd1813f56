/*
 * Holds the parameters of one request as a Gson JsonObject. Callers fill it through chainable put
 * methods that each return this, or supply it whole through fromJsonObject or the Object
 * constructor. Across processes it travels as a Parcelable whose only content is params, written
 * as one JSON string and parsed back by the private Parcel constructor. Apart from the
 * constructors, each method first tests one bit of SwordSwitches.switches6; when that bit is set
 * and SwordProxy reports the call as supported, the method returns the proxy's result in place of
 * its own body.
 */
package com.tencent.qqmusiccommon.cgi.request;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.parser.GsonHelper;

import java.io.Serializable;
import java.util.List;

public final class JsonRequest extends BaseRequest implements android.os.Parcelable {


    /**
     * Starts as an empty object, and the two converting constructors replace a null result with a
     * new empty object, so the put methods write to it without a null check.
     */
    @NonNull
    private JsonObject params = new JsonObject();

    //region tools

    public static JsonRequest fromJsonObject(@NonNull final JsonObject o) {
        // If this bit is clear, or the proxy result is not supported, the method falls through to
        // its own code below; the other methods open with the same check, using a different bit
        // and id.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[143] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(o, null, 57149);
            if (result.isSupported) {
                return (JsonRequest) result.result;
            }
        }
        final JsonRequest jsonRequest = new JsonRequest();
        // The caller's object itself becomes params, so later put calls on the request also change
        // o, and changes to o show up in the request.
        jsonRequest.params = o;
        return jsonRequest;
    }

    @NonNull
    public JsonObject getParams() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[143] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57146);
            if (result.isSupported) {
                return (JsonObject) result.result;
            }
        }
        // Returns the live object rather than a copy, so edits made through it are what
        // writeToParcel later sends.
        return params;
    }

    //endregion


    //region json utils

    public JsonRequest putInt(String key, int value) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[141] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 57136);
            if (result.isSupported) {
                return (JsonRequest) result.result;
            }
        }
        // Gson's addProperty replaces any value already under key, so the last put for a key wins,
        // here and in the other put methods.
        params.addProperty(key, value);
        return this;
    }

    public JsonRequest putLong(String key, long value) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[142] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 57137);
            if (result.isSupported) {
                return (JsonRequest) result.result;
            }
        }
        params.addProperty(key, value);
        return this;
    }

    public JsonRequest putJsonElement(String key, JsonElement e) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[143] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, e}, this, 57145);
            if (result.isSupported) {
                return (JsonRequest) result.result;
            }
        }
        params.add(key, e);
        return this;
    }

    public JsonRequest putString(String key, String arg) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[141] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, arg}, this, 57135);
            if (result.isSupported) {
                return (JsonRequest) result.result;
            }
        }
        // Gson stores a null arg as JSON null under key.
        params.addProperty(key, arg);
        return this;
    }

    /**
     * Each list method hands its list to a GsonHelper converter and adds whatever element that
     * converter returns under key.
     */
    public JsonRequest putLongList(String key, List<Long> arg) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[142] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, arg}, this, 57143);
            if (result.isSupported) {
                return (JsonRequest) result.result;
            }
        }
        params.add(key, GsonHelper.longListToJson(arg));
        return this;
    }

    public JsonRequest putSerializableList(String key, List<Serializable> arg) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[142] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, arg}, this, 57144);
            if (result.isSupported) {
                return (JsonRequest) result.result;
            }
        }
        params.add(key, GsonHelper.listToJsonArray(arg));
        return this;
    }

    public JsonRequest putStringList(String key, List<String> arg) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[142] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, arg}, this, 57140);
            if (result.isSupported) {
                return (JsonRequest) result.result;
            }
        }
        params.add(key, GsonHelper.stringListToJson(arg));
        return this;
    }


    //endregion


    //region parcelable


    public JsonRequest() {
    }

    /**
     * Converts any object through GsonHelper.safeToJsonObject; a null result gives an empty params
     * object rather than a null one.
     */
    public JsonRequest(Object requestData) {
        JsonObject object = GsonHelper.safeToJsonObject(requestData);
        this.params = (object == null) ? new JsonObject() : object;
    }

    /**
     * Reads the single string that writeToParcel wrote; when it yields no object, the request
     * comes back empty, so this read must stay in step with writeToParcel.
     */
    private JsonRequest(Parcel in) {
        JsonObject object = GsonHelper.parseJsonObject(in.readString());
        this.params = (object == null) ? new JsonObject() : object;
    }

    @Override
    public int describeContents() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[141] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57133);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Zero means the parcel content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[141] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 57134).isSupported) {
            return;
        }
        // The whole state is this one string; adding another value to the parcel needs a matching
        // read, in the same order, in the Parcel constructor.
        dest.writeString(GsonHelper.toJsonString(params));
    }

    /**
     * Android rebuilds instances from a parcel through this public static CREATOR field, so it
     * must keep that name.
     */
    public static final Parcelable.Creator<JsonRequest> CREATOR = new Parcelable.Creator<JsonRequest>() {
        @Override
        public JsonRequest createFromParcel(Parcel source) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[140] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 57128);
                if (result.isSupported) {
                    return (JsonRequest) result.result;
                }
            }
            return new JsonRequest(source);
        }

        @Override
        public JsonRequest[] newArray(int size) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[141] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 57129);
                if (result.isSupported) {
                    return (JsonRequest[]) result.result;
                }
            }
            // Returns an array of the given size filled with nulls, as Parcelable.Creator expects.
            return new JsonRequest[size];
        }
    };
    //endregion
}
