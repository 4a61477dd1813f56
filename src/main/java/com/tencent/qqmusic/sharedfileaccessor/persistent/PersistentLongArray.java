/*
 * Stores an array of Longs as one comma-joined string and parses it back element by element on
 * read. For example, {3, 10, 42} is written as "3,10,42" and read back as the same three values.
 * Each method defers to the proxy when its switch bit is set and the proxy reports support.
 */
package com.tencent.qqmusic.sharedfileaccessor.persistent;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PersistentLongArray extends PersistentValue<Long[]> {
    public PersistentLongArray(String key, SharedPreferences preferences) {
        super(key, preferences);
    }

    @Override
    public Long[] readValue(SharedPreferences sp, String key, Long[] defaultValue) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[720] >> 0) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{sp, key, defaultValue}, this, 50561);
            if (swordProxyResult.isSupported) {
                return (Long[]) swordProxyResult.result;
            }
        }
        // Both a missing key, which yields null, and an empty stored string fall back to
        // defaultValue.
        String codes = sp.getString(key, null);
        if (TextUtils.isEmpty(codes)) {
            return defaultValue;
        }
        // split drops trailing empty fields, so "1,2," yields two elements, while "1,,2" keeps an
        // empty middle field that then fails to parse.
        String[] codesArray = codes.split(",");
        Long[] result = new Long[codesArray.length];
        for (int i = 0; i < codesArray.length; i++) {
            try {
                result[i] = Long.valueOf(Long.parseLong(codesArray[i]));
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/sharedfileaccessor/persistent/PersistentLongArray", "get");
                return null;
            }
        }
        return result;
    }

    @Override
    public void writeValue(SharedPreferences.Editor editor, String key, Long[] value) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[720] >> 4) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{editor, key, value}, this, 50565);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        // A null array throws inside join; setValue catches and logs it.
        editor.putString(key, TextUtils.join(",", value));
    }
}
