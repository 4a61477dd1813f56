/*
 * Carries a named event with a source URL, a code and a JSON payload, and moves it across a
 * Parcel. writeToParcel writes four strings in a fixed order (eventName, sourceUrl, code, then the
 * payload as JSON text), and the Parcel constructor reads them back in that same order, so the two
 * must change together. The receiver rebuilds the payload from that text into a new JSONObject.
 */
package com.tencent.mobileqq.webviewplugin.refactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import org.json.JSONObject;

/**
 * 可通过 Parcel 传递的自定义事件类
 */
public class CustomEvent implements Parcelable {
    public String eventName;
    public String sourceUrl;
    public String code;
    public JSONObject data;

    public CustomEvent(String eventName, String sourceUrl, String code, JSONObject data) {
        this.eventName = eventName;
        this.sourceUrl = sourceUrl;
        this.code = code;
        this.data = data;
    }

    @Override
    public String toString() {
        return "CustomEvent{" +
                "eventName='" + eventName + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", code='" + code + '\'' +
                ", data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventName);
        dest.writeString(sourceUrl);
        dest.writeString(code);
        try {
            // If writing data fails, null is written as the fourth string and the reader turns it
            // into an empty object.
            dest.writeString(data.toString());
        } catch (Exception e) {
            MLog.e("CustomEvent", "write parcel failed.", e);
            dest.writeString(null);
        }
    }

    protected CustomEvent(Parcel in) {
        this.eventName = in.readString();
        this.sourceUrl = in.readString();
        this.code = in.readString();
        // Reads must follow the write order: eventName, sourceUrl, code, payload.
        final String jsonStr = in.readString();
        try {
            // An empty string is handled like null, and unparseable text falls to the catch; every
            // path assigns an object, so data is never null after unparcelling.
            if (jsonStr == null || jsonStr.isEmpty()) {
                this.data = new JSONObject();
            } else {
                this.data = new JSONObject(jsonStr);
            }
        } catch (Exception e) {
            MLog.e("CustomEvent", "read parcel failed.", e);
            this.data = new JSONObject();
        }
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when reading a Parcel.
     */
    public static final Creator<CustomEvent> CREATOR = new Creator<CustomEvent>() {
        @Override
        public CustomEvent createFromParcel(Parcel source) {
            return new CustomEvent(source);
        }

        @Override
        public CustomEvent[] newArray(int size) {
            return new CustomEvent[size];
        }
    };
}
