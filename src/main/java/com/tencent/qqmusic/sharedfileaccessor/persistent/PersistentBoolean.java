/*
 * Binds one boolean preference key to a SharedPreferences store and reads or writes it through the
 * get and set flow of PersistentValue. The static factory opens the named preferences file from
 * the application context. The overrides map the boxed Boolean onto getBoolean and putBoolean.
 * Each method first checks a bit in SwordSwitches.switches5; when that bit is set and the proxy
 * reports the call supported, the proxy's result replaces the local code.
 */
package com.tencent.qqmusic.sharedfileaccessor.persistent;

import android.content.SharedPreferences;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PersistentBoolean extends PersistentValue<Boolean> {

    /**
     * Returns a new instance for the key in the named preferences file, opened with the given
     * mode; the proxy may supply the instance instead.
     */
    public static PersistentBoolean create(String key, String preferenceName, int mode) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[717] >> 7) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, preferenceName, Integer.valueOf(mode)}, (Object) null, 50544);
            if (swordProxyResult.isSupported) {
                return (PersistentBoolean) swordProxyResult.result;
            }
        }
        return new PersistentBoolean(key, UtilContext.getContext().getSharedPreferences(preferenceName, mode));
    }

    public PersistentBoolean(String key, SharedPreferences preferences) {
        super(key, preferences);
    }

    @Override
    public Boolean readValue(SharedPreferences sp, String key, Boolean defaultValue) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[718] >> 0) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{sp, key, defaultValue}, this, 50545);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Unboxes defaultValue, so a null default throws here; PersistentValue.getValue catches
        // that and returns the null default.
        return Boolean.valueOf(sp.getBoolean(key, defaultValue.booleanValue()));
    }

    @Override
    public void writeValue(SharedPreferences.Editor editor, String key, Boolean value) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[718] >> 2) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{editor, key, value}, this, 50547);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        // Only stages the change on the editor, and PersistentValue.setValue commits it. Unboxing
        // a null value throws, which setValue catches and logs, so the stored value stays as it
        // was.
        editor.putBoolean(key, value.booleanValue());
    }
}
