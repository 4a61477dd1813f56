package com.tencent.mobileqq.webviewplugin;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qqmusic.innovation.common.util.Base64;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * An ordered stack of report fragments (ExtArgs) that a jump or a report carries along. Every page
 * on the way pushes its own fragment; the stack is sent as one "ext" JSON object in which a key
 * pushed later overrides the same key pushed earlier.
 */
public class ExtArgsStack implements Parcelable {
    public static final Creator<ExtArgsStack> CREATOR = new Creator<ExtArgsStack>() {
        @Override
        public ExtArgsStack createFromParcel(Parcel in) {
            return new ExtArgsStack(in);
        }

        @Override
        public ExtArgsStack[] newArray(int size) {
            return new ExtArgsStack[size];
        }
    };

    private static final String TRACE_KEY = "trace";

    private final ArrayList<ExtArgs> stack = new ArrayList<>();

    public ExtArgsStack() {}

    private ExtArgsStack(Parcel in) {
        in.readTypedList(this.stack, ExtArgs.CREATOR);
    }

    // ---------------------------------------------------------------- building

    /**
     * Builds a stack from report data as servers and pages hand it over: a JSON text, a Gson
     * JsonElement, an org.json JSONObject, a map, an ExtArgs, another stack (copied), or an array
     * of such values. Anything else, null and values that do not parse give an empty stack.
     */
    public static ExtArgsStack from(Object source) {
        ExtArgsStack result = new ExtArgsStack();
        result.pushSource(source);
        return result;
    }

    /**
     * A stack holding one fragment with a single key. A null value gives an empty stack.
     */
    public static ExtArgsStack from(String key, String value) {
        return new ExtArgsStack().push(new ExtArgs().putParam(key, value));
    }

    public static ExtArgsStack of(Object source) {
        return from(source);
    }

    public static ExtArgsStack of(String key, String value) {
        return from(key, value);
    }

    public static ExtArgsStack create(Object source) {
        return from(source);
    }

    public static ExtArgsStack create(String key, String value) {
        return from(key, value);
    }

    public static ExtArgsStack fromJson(Object json) {
        return from(json);
    }

    public static ExtArgsStack parse(Object source) {
        return from(source);
    }

    public static ExtArgsStack buildExtArgs(Object source) {
        return from(source);
    }

    public static ExtArgsStack asArgs(Object reportInfo) {
        return from(reportInfo);
    }

    public static ExtArgsStack fromReportInfo(Object reportInfo) {
        return from(reportInfo);
    }

    /**
     * Parses an "enc_ext" value, the Base64 form written by {@link #toEncExtString()}.
     */
    public static ExtArgsStack fromEncExt(String encExt) {
        if (TextUtils.isEmpty(encExt)) {
            return new ExtArgsStack();
        }
        try {
            return from(new String(Base64.decode(encExt)));
        } catch (Exception exception) {
            return new ExtArgsStack();
        }
    }

    /**
     * The ext text of the given report data, "" when it holds nothing.
     */
    public static String toReportString(Object reportInfo) {
        return from(reportInfo).toExtString();
    }

    private void pushSource(Object source) {
        if (source == null) {
            return;
        }
        if (source instanceof ExtArgsStack) {
            pushAll((ExtArgsStack) source);
        } else if (source instanceof ExtArgs) {
            push((ExtArgs) source);
        } else if (source instanceof JsonElement) {
            JsonElement element = (JsonElement) source;
            if (element.isJsonObject()) {
                pushFrame(ExtArgs.fromGsonObject((JsonObject) element));
            } else if (element.isJsonPrimitive()) {
                pushSource(element.getAsString());
            } else if (element.isJsonArray()) {
                for (JsonElement item : element.getAsJsonArray()) {
                    pushSource(item);
                }
            }
        } else if (source instanceof JSONObject) {
            pushFrame(ExtArgs.fromJsonObject((JSONObject) source));
        } else if (source instanceof CharSequence) {
            String text = source.toString().trim();
            if (text.isEmpty()) {
                return;
            }
            try {
                JsonElement parsed = JsonParser.parseString(text);
                if (!parsed.isJsonPrimitive() || !parsed.getAsString().equals(text)) {
                    pushSource(parsed);
                }
            } catch (Exception exception) {
                // Not JSON: nothing to push.
            }
        } else if (source instanceof Map) {
            ExtArgs args = new ExtArgs();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) source).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    args.putParam(entry.getKey().toString(), entry.getValue().toString());
                }
            }
            pushFrame(args);
        } else if (source instanceof Object[]) {
            for (Object item : (Object[]) source) {
                pushSource(item);
            }
        }
    }

    /** Only fragments that hold params are kept when parsing. */
    private void pushFrame(ExtArgs args) {
        if (args.hasParams()) {
            this.stack.add(args);
        }
    }

    // ---------------------------------------------------------------- changing

    /**
     * Puts a fragment on top. A null fragment is ignored. Returns this stack.
     */
    public ExtArgsStack push(ExtArgs args) {
        if (args != null) {
            this.stack.add(args);
        }
        return this;
    }

    /**
     * Puts every fragment of the other stack on top, keeping their order.
     */
    public ExtArgsStack pushAll(ExtArgsStack other) {
        if (other != null) {
            this.stack.addAll(other.stack);
        }
        return this;
    }

    public ExtArgsStack append(ExtArgs args) {
        return push(args);
    }

    public ExtArgsStack append(ExtArgsStack other) {
        return pushAll(other);
    }

    // ---------------------------------------------------------------- reading

    /** True when some fragment holds at least one param. */
    public boolean hasArgs() {
        for (ExtArgs args : this.stack) {
            if (args.hasParams()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasParams() {
        return hasArgs();
    }

    /** True when the stack holds no param at all. */
    public boolean hasNoArgs() {
        return !hasArgs();
    }

    /** True when an equal fragment (same params) is on the stack. */
    public boolean contains(ExtArgs args) {
        return args != null && this.stack.contains(args);
    }

    /** True when the top fragment equals the given one. */
    public boolean isTop(ExtArgs args) {
        return args != null && !this.stack.isEmpty()
                && this.stack.get(this.stack.size() - 1).equals(args);
    }

    /** The latest "trace" pushed, or null. */
    public String getTrace() {
        for (int i = this.stack.size() - 1; i >= 0; i--) {
            String trace = this.stack.get(i).getParam(TRACE_KEY);
            if (!TextUtils.isEmpty(trace)) {
                return trace;
            }
        }
        return null;
    }

    public String getTraceInfo() {
        return getTrace();
    }

    /**
     * All fragments merged into one JSON object, later keys overriding earlier ones.
     */
    public JSONObject toMergedJson() {
        JSONObject merged = new JSONObject();
        for (ExtArgs args : this.stack) {
            for (String key : args.getKeys()) {
                String value = args.getParam(key);
                if (value != null) {
                    try {
                        merged.put(key, value);
                    } catch (Exception exception) {
                        // A null key cannot be written; skip it.
                    }
                }
            }
        }
        return merged;
    }

    /**
     * The "ext" text of a report: the merged JSON object, or "" when the stack holds nothing.
     */
    public String toExtString() {
        return hasArgs() ? toMergedJson().toString() : "";
    }

    public String serialize() {
        return toExtString();
    }

    /**
     * The "enc_ext" form: the ext text Base64-encoded, or "" when the stack holds nothing.
     */
    public String toEncExtString() {
        String ext = toExtString();
        return ext.isEmpty() ? "" : new String(Base64.encode(ext.getBytes()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.stack);
    }

    @Override
    public String toString() {
        return "ExtArgsStack" + this.stack;
    }
}
