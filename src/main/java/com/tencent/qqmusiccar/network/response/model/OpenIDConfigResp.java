/*
 * Holds the object found under the "modulevkey" JSON key as a raw Gson JsonObject, and carries it
 * across a Parcel. It serializes the object as its JSON text in bytes and parses that text back
 * when unparceling.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

public class OpenIDConfigResp extends BaseJsonInfo implements Parcelable {

    /**
     * Gson fills this field from the "modulevkey" key; it is kept as an untyped tree rather than a
     * model class.
     */
    @SerializedName("modulevkey")
    private JsonObject jsonData;

    public JsonObject getJsonData() {
        return this.jsonData;
    }

    public void setJsonData(JsonObject jsonData) {
        this.jsonData = jsonData;
    }

    public int describeContents() {
        return super.describeContents();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // jsonData must be set here, since toString is called on it. The bytes use the platform
        // default charset, and the Parcel constructor decodes them with the same default.
        dest.writeByteArray(jsonData.toString().getBytes());
    }

    public static final Creator<OpenIDConfigResp> CREATOR = new Creator<OpenIDConfigResp>() {
        public OpenIDConfigResp createFromParcel(Parcel in) {
            return new OpenIDConfigResp(in);
        }

        public OpenIDConfigResp[] newArray(int size) {
            return new OpenIDConfigResp[size];
        }
    };

    public OpenIDConfigResp(){}

    /**
     * Base fields are read first, mirroring writeToParcel. Then the byte array is turned back into
     * text, and the text must parse to a JSON object or getAsJsonObject fails.
     */
    public OpenIDConfigResp(Parcel in) {
        super(in);
        String result = new String(in.createByteArray());
        jsonData = new JsonParser().parse(result).getAsJsonObject();

    }
}
