/*
 * Stores a String array as one string joined by a separator chosen by the caller and splits it
 * back on read. Each override returns the proxy's result instead when its switch bit is set and
 * the proxy reports support.
 */
package com.tencent.qqmusic.sharedfileaccessor.persistent;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.regex.Pattern;

public class PersistentStringArray extends PersistentValue<String[]> {
    /**
     * Placed between elements on write and matched literally on read, so regex characters such as
     * "|" need no escaping. An element that contains the separator comes back as two elements.
     */
    private final String separator;

    public PersistentStringArray(String key, SharedPreferences preferences, String separator) {
        super(key, preferences);
        this.separator = separator;
    }

    @Override
    public String[] readValue(SharedPreferences sp, String key, String[] defaultValue) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[721] >> 3) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{sp, key, defaultValue}, this, 50572);
            if (swordProxyResult.isSupported) {
                return (String[]) swordProxyResult.result;
            }
        }
        String str = sp.getString(key, null);
        // Only a missing key falls back to defaultValue. An empty stored string yields a
        // one-element array holding an empty string, and trailing empty elements are dropped:
        // "a;b;;" with ";" gives {"a","b"}.
        return str == null ? defaultValue : str.split(Pattern.quote(this.separator));
    }

    @Override
    public void writeValue(SharedPreferences.Editor editor, String key, String[] value) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[721] >> 4) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{editor, key, value}, this, 50573);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        // Staged only; a null array throws in join, and setValue logs it.
        editor.putString(key, TextUtils.join(this.separator, value));
    }
}
