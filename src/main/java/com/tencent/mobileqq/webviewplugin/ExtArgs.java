/*
 * Holds string parameters under string keys along with a tag. They can be built from an org.json
 * or Gson object, sent through a Parcel, or rendered as JSON-like text and Base64. Both JSON
 * constructors drop empty keys and empty values, and the org.json path also turns JSON array text
 * into comma-joined values. equals and hashCode look only at the parameters, so two instances with
 * different tags but the same pairs compare equal.
 */
package com.tencent.mobileqq.webviewplugin;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qqmusic.innovation.common.util.Base64;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class ExtArgs implements Parcelable {
    public static final Creator<ExtArgs> CREATOR = new Creator<ExtArgs>() {
        @Override
        public ExtArgs createFromParcel(Parcel in) {
            return new ExtArgs(in);
        }

        @Override
        public ExtArgs[] newArray(int size) {
            return new ExtArgs[size];
        }
    };
    private final HashMap<String, String> params = new HashMap();
    private String tag;

    /**
     * Example: "[\"a\",\"b\"]" becomes "a,b". Text that is not an array, or that fails to parse,
     * is returned unchanged. For "[]" the builder is empty, so deleteCharAt(-1) throws and the
     * catch returns "[]" unchanged. An array holding an object also fails in getAsString and comes
     * back unchanged.
     */
    private String flattenJsonArray(String value) {
        try {
            JsonElement element = JsonParser.parseString(value);
            if (!element.isJsonArray()) {
                return value;
            }
            JsonArray arr = element.getAsJsonArray();
            StringBuilder builder = new StringBuilder();
            Iterator it = arr.iterator();
            while (it.hasNext()) {
                builder.append(((JsonElement) it.next()).getAsString()).append(",");
            }
            return builder.deleteCharAt(builder.length() - 1).toString();
        } catch (Exception exception) {
            return value;
        }
    }

    /**
     * Instances made by either factory carry an empty tag.
     */
    public static ExtArgs fromJsonObject(JSONObject properties) {
        return new ExtArgs(properties, "");
    }

    public static ExtArgs fromGsonObject(JsonObject jsonObject) {
        return new ExtArgs(jsonObject, "");
    }

    /**
     * Null values are left out. Any failure stops the copy and returns whatever was added so far.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : this.params.keySet()) {
                String value = this.params.get(key);
                if (value != null) {
                    jsonObject.put(key, value);
                }
            }
        } catch (Throwable th) {
        }
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is the tag, a count, then that many key and value strings. The Parcel
        // constructor reads them back in the same order.
        dest.writeString(this.tag);
        if (this.params.isEmpty()) {
            dest.writeInt(0);
            return;
        }
        dest.writeInt(this.params.keySet()
                .size());
        for (String key : this.params.keySet()) {
            dest.writeString(key);
            dest.writeString(this.params.get(key));
        }
    }

    private ExtArgs(Parcel in) {
        this.tag = in.readString();
        int size = in.readInt();
        // A count of zero or less leaves the map empty.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.params.put(in.readString(), in.readString());
            }
        }
    }

    private ExtArgs(JsonObject jsonObject, String tag) {
        this.tag = tag;
        try {
            // Empty keys and empty values are dropped. Elements that getAsString cannot convert,
            // such as null or a nested object, are skipped and the loop continues.
            for (String key : jsonObject.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    String value;
                    try {
                        value = jsonObject.get(key).getAsString();
                    } catch (RuntimeException e) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(value)) {
                        this.params.put(key, value);
                    }
                }
            }
        } catch (Throwable th) {
        }
    }

    private ExtArgs(JSONObject jSONObject, String tag) {
        this.tag = tag;
        String key;
        String value;
        try {
            Iterator keys2 = jSONObject.keys();
            while (keys2.hasNext()) {
                key = (String) keys2.next();
                if (!TextUtils.isEmpty(key)) {
                    // optString gives an empty string for a missing value. An array value comes
                    // back as its JSON text, which flattenJsonArray then joins, so ["a","b"] is
                    // stored as "a,b".
                    value = jSONObject.optString(key);
                    value = flattenJsonArray(value);

                    if (!TextUtils.isEmpty(value)) {
                        this.params.put(key, value);
                    }
                }
            }
        } catch (Throwable th) {
        }
    }

    public ExtArgs putParam(String key, String value) {
        // A null value is ignored rather than stored, and an existing key is overwritten. The
        // method returns this so calls can be chained.
        if (value != null) {
            this.params.put(key, value);
        }
        return this;
    }

    public String getParam(String key) {
        return this.params.get(key);
    }

    public boolean hasParams() {
        return !this.params.isEmpty();
    }

    public boolean containsAllKeys(ExtArgs extArgs) {
        // Only keys are compared and values are ignored. An argument with no keys always gives
        // true.
        Set<String> thisKeys = this.params.keySet();
        for (String key : extArgs.params.keySet()) {
            if (!thisKeys.contains(key)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // The tag plays no part in equality.
        return (obj instanceof ExtArgs) && ((ExtArgs) obj).params.equals(this.params);
    }

    @Override
    public int hashCode() {
        return this.params.hashCode();
    }

    public Set<String> getKeys() {
        // Returns the map's live key view, so removing a key from it also removes that parameter.
        return this.params.keySet();
    }

    public ExtArgs() {}

    public String toBase64() {
        // getBytes uses the platform default charset before the text is Base64-encoded.
        return new String(Base64.encode(toString().getBytes()));
    }

    @Override
    public String toString() {
        // Example: the pairs a=1 and b=2 give {"a":"1","b":"2"}, in the map's iteration order.
        // Keys and values are inserted as they are, and an empty map gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (this.params.keySet()
                .size() > 0) {
            builder.append("{");
            Iterator<String> it = this.params.keySet()
                    .iterator();
            for (int index = 0; index < this.params.keySet()
                    .size(); index++) {
                String key = it.next();
                builder.append("\"")
                        .append(key)
                        .append("\":\"")
                        .append(this.params.get(key))
                        .append("\"");
                // A comma goes between entries but not after the last one.
                if (index < this.params.size() - 1) {
                    builder.append(",");
                }
            }
            builder.append("}");
        }
        return builder.toString();
    }
}
