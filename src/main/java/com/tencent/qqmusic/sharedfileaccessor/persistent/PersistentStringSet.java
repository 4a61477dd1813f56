/*
 * Stores a Set<String> with getStringSet and putStringSet. The only constructor passes a null key
 * and null preferences to PersistentValue, and the overrides receive both as arguments. Each
 * override may be answered by the proxy when its switch bit is set.
 */
package com.tencent.qqmusic.sharedfileaccessor.persistent;

import android.content.SharedPreferences;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Set;

public class PersistentStringSet extends PersistentValue<Set<String>> {
    protected PersistentStringSet() {
        super(null, null);
    }

    @Override
    public Set<String> readValue(SharedPreferences sp, String key, Set<String> defaultValue) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[721] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{sp, key, defaultValue}, this, 50574);
            if (swordProxyResult.isSupported) {
                return (Set) swordProxyResult.result;
            }
        }
        // Returns the stored set itself; defaultValue comes back only when the key is absent.
        return sp.getStringSet(key, defaultValue);
    }

    @Override
    public void writeValue(SharedPreferences.Editor editor, String key, Set<String> values) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[721] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{editor, key, values}, this, 50575);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        // Staged until the editor is committed by the caller.
        editor.putStringSet(key, values);
    }
}
