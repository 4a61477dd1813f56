/*
 * Persists an arbitrary object as a JSON string using one shared Gson instance. Reading fetches
 * the string and returns the default when it is empty or cannot be parsed; otherwise it
 * deserializes to the type chosen by resolveValueType. Writing serializes with Gson and commits
 * the editor at once, so through setValue the edit is committed twice. The only constructor passes
 * a null key and null preferences to PersistentValue, and the type argument is read from a
 * subclass's generic superclass.
 */
package com.tencent.qqmusic.sharedfileaccessor.persistent;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class PersistentJsonObject<T> extends PersistentValue<T> {
    /**
     * One Gson instance shared by all instances and subclasses.
     */
    protected static final Gson gson = new Gson();
    /**
     * Explicit target type for deserialization; while null, resolveValueType falls back to the
     * subclass's generic type argument.
     */
    private Class<T> valueType;

    protected PersistentJsonObject() {
        super(null, null);
    }

    @Override
    public T readValue(SharedPreferences sp, String key, T defaultValue) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[719] >> 1) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{sp, key, defaultValue}, this, 50554);
            if (swordProxyResult.isSupported) {
                return (T) swordProxyResult.result;
            }
        }
        try {
            // A missing key yields an empty string, which the next check treats the same as an
            // empty stored string.
            String json = sp.getString(key, "");
            if (TextUtils.isEmpty(json)) {
                MLog.i("PersistentJsonObject", "[get] empty string. return default!");
                return defaultValue;
            }
            // When valueType is not set, the type argument declared by the subclass is used.
            return gson.fromJson(json, resolveValueType());
        } catch (JsonSyntaxException e) {
            // Parse failures are logged and answered with defaultValue rather than rethrown to
            // getValue.
            MethodCallLogger.logException(e, "com/tencent/qqmusic/sharedfileaccessor/persistent/PersistentJsonObject", "get");
            MethodCallLogger.logException(e, "com/tencent/qqmusic/sharedfileaccessor/persistent/PersistentJsonObject", "get");
            MLog.i("PersistentJsonObject", "[get] failed to parse!", e);
            return defaultValue;
        }
    }

    @Override
    public void writeValue(SharedPreferences.Editor editor, String key, T value) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[719] >> 2) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{editor, key, value}, this, 50555);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        // Commits immediately, so the write reaches storage even when this is called outside
        // setValue.
        editor.putString(key, gson.toJson(value)).commit();
    }

    /**
     * Picks the deserialization type: valueType when it is set, otherwise the first type argument
     * of the direct generic superclass. For example, a subclass declared as extending
     * PersistentJsonObject<Foo> resolves to Foo. Returns null when the runtime class has no
     * parameterized superclass, as with a plain PersistentJsonObject instance.
     */
    private Type resolveValueType() {
        if (this.valueType != null) {
            return this.valueType;
        }
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return null;
    }
}
