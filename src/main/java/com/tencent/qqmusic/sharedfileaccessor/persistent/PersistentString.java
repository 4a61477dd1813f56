/*
 * Stores a String under one key with getString and putString, used through PersistentValue. The
 * static factory opens the named preferences file from the application context and wraps it. Every
 * method first checks its SwordSwitches bit and returns the proxy's result when the proxy reports
 * the call supported.
 */
package com.tencent.qqmusic.sharedfileaccessor.persistent;

import android.content.SharedPreferences;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PersistentString extends PersistentValue<String> {

    /**
     * Gets the named preferences file with the given mode from the application context and binds
     * it to the key; the proxy may return the instance instead.
     */
    public static PersistentString create(String key, String preferenceName, int mode) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[720] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, preferenceName, Integer.valueOf(mode)}, (Object) null, 50567);
            if (swordProxyResult.isSupported) {
                return (PersistentString) swordProxyResult.result;
            }
        }
        return new PersistentString(key, UtilContext.getContext().getSharedPreferences(preferenceName, mode));
    }

    public PersistentString(String key, SharedPreferences preferences) {
        super(key, preferences);
    }

    @Override
    public String readValue(SharedPreferences sp, String key, String defaultValue) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[721] >> 0) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{sp, key, defaultValue}, this, 50569);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // A missing key returns defaultValue directly, and getValue also maps a null result to the
        // default.
        return sp.getString(key, defaultValue);
    }

    @Override
    public void writeValue(SharedPreferences.Editor editor, String key, String value) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[721] >> 1) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{editor, key, value}, this, 50570);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        // On Android, putString with a null value removes the key. Either way, the change is only
        // staged until setValue commits.
        editor.putString(key, value);
    }
}
