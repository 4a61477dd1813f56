/*
 * Binds one key in one SharedPreferences store and offers get, set and remove over it, leaving
 * type-specific conversion to the readValue and writeValue of subclasses. getValue calls readValue
 * and replaces a null result or an Exception with the caller's default. setValue opens an editor,
 * lets writeValue stage the change, then commits. remove deletes the key and commits. Failures
 * inside these steps are logged, not thrown, and each method first checks a bit of
 * SwordSwitches.switches5 and returns the proxy's result when it reports the call supported.
 */
package com.tencent.qqmusic.sharedfileaccessor.persistent;

import android.content.SharedPreferences;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class PersistentValue<T> {
    private final String key;
    private final SharedPreferences preferences;

    /**
     * Converts the stored entry to T, using defaultValue for the absent case; it may throw,
     * because getValue catches exceptions.
     */
    public abstract T readValue(SharedPreferences sp, String key, T defaultValue);

    /**
     * Stages value on the editor without committing; setValue does the commit.
     */
    public abstract void writeValue(SharedPreferences.Editor editor, String key, T value);

    public PersistentValue(String key, SharedPreferences preferences) {
        this.key = key;
        this.preferences = preferences;
    }

    /**
     * Reads through readValue with the bound key and store. A null read becomes defaultValue, so a
     * null read with default 5 returns 5. Any exception thrown by the subclass is logged and also
     * yields defaultValue, so a parse or type failure looks the same as an absent key.
     */
    public T getValue(T defaultValue) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[722] >> 0) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(defaultValue, this, 50577);
            if (swordProxyResult.isSupported) {
                return (T) swordProxyResult.result;
            }
        }
        try {
            T value = readValue(this.preferences, this.key, defaultValue);
            if (value == null && defaultValue == null) {
                return null;
            }
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/sharedfileaccessor/persistent/PersistentValue", "get");
            MethodCallLogger.logException(e, "com/tencent/qqmusic/sharedfileaccessor/persistent/PersistentValue", "get");
            MethodCallLogger.logException(e, "com/tencent/qqmusic/sharedfileaccessor/persistent/PersistentValue", "get");
            MLog.e("PersistentValue", "[get] failed.", e);
            return defaultValue;
        }
    }

    public void setValue(T value) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[722] >> 3) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(value, this, 50580);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        try {
            SharedPreferences.Editor edit = this.preferences.edit();
            writeValue(edit, this.key, value);
            // commit writes synchronously, and its boolean result is not checked here.
            edit.commit();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/sharedfileaccessor/persistent/PersistentValue", "set");
            MLog.e("PersistentValue", "[set] failed.", e);
        }
    }

    /**
     * Deletes the key and returns commit's result. Any Throwable is logged and gives false.
     */
    public boolean remove() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[722] >> 7) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 50584);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        try {
            return this.preferences.edit().remove(this.key).commit();
        } catch (Throwable throwable) {
            MethodCallLogger.logException(throwable, "com/tencent/qqmusic/sharedfileaccessor/persistent/PersistentValue", "remove");
            MLog.i("PersistentValue", "[remove] failed!", throwable);
            return false;
        }
    }
}
