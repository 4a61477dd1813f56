/*
 * Stores a Long under one key via getLong and putLong, and plugs into PersistentValue's getValue
 * and setValue. When a method's switch bit is set and the proxy reports support, the proxy's
 * result stands in for the local code.
 */
package com.tencent.qqmusic.sharedfileaccessor.persistent;

import android.content.SharedPreferences;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PersistentLong extends PersistentValue<Long> {
    public PersistentLong(String key, SharedPreferences preferences) {
        super(key, preferences);
    }

    @Override
    public Long readValue(SharedPreferences sp, String key, Long defaultValue) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[719] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{sp, key, defaultValue}, this, 50559);
            if (swordProxyResult.isSupported) {
                return (Long) swordProxyResult.result;
            }
        }
        // A null defaultValue throws on unboxing; getValue catches it and returns that null
        // default.
        return Long.valueOf(sp.getLong(key, defaultValue.longValue()));
    }

    @Override
    public void writeValue(SharedPreferences.Editor editor, String key, Long value) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[719] >> 7) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{editor, key, value}, this, 50560);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        // Staged only; setValue commits.
        editor.putLong(key, value.longValue());
    }
}
