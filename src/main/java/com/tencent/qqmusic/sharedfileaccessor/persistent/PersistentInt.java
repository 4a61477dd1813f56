/*
 * Stores an Integer under one key, reading with getInt and writing with putInt, for use through
 * PersistentValue's getValue and setValue. Each override may be replaced by the proxy when its
 * switch bit is set and the proxy reports support.
 */
package com.tencent.qqmusic.sharedfileaccessor.persistent;

import android.content.SharedPreferences;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PersistentInt extends PersistentValue<Integer> {
    public PersistentInt(String key, SharedPreferences preferences) {
        super(key, preferences);
    }

    @Override
    public Integer readValue(SharedPreferences sp, String key, Integer defaultValue) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[718] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{sp, key, defaultValue}, this, 50550);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        // If the key holds a value of another type, getInt throws ClassCastException, and getValue
        // turns that into returning the default. A null default throws on unboxing and ends the
        // same way.
        return Integer.valueOf(sp.getInt(key, defaultValue.intValue()));
    }

    @Override
    public void writeValue(SharedPreferences.Editor editor, String key, Integer value) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[718] >> 7) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{editor, key, value}, this, 50552);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        // Staged only; setValue commits the editor.
        editor.putInt(key, value.intValue());
    }
}
