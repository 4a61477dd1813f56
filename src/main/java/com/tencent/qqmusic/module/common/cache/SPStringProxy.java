/*
 * Specializes the cached value to a String stored under one key in a named SimpleSp store.
 * readCache returns the stored string or the constructor default, and writeCache saves under the
 * same key. isValid rejects null and empty strings, so update never stores them and getOrLoad
 * calls generate when the stored value is empty. Subclasses still supply generate.
 */
package com.tencent.qqmusic.module.common.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.module.common.sp.SimpleSp;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.jetbrains.annotations.Nullable;

public abstract class SPStringProxy extends CacheValueProxy<String> {
    private final String defaultValue;
    private final String key;
    private final SimpleSp sp;

    public SPStringProxy(@Nullable String defaultValue, @NonNull String spName, @NonNull String key) {
        super(defaultValue);
        this.sp = SimpleSp.open(spName);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    @Nullable
    public String readCache() {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[962] >> 1) & 1) > 0) {
            SwordProxyResult proxyFixedInvoke = SwordProxy.proxyOneArg(null, this, 74898);
            if (proxyFixedInvoke.isSupported) {
                String str = (String) proxyFixedInvoke.result;
                return str;
            }
        }
        // With nothing stored and a non-empty default, the default passes isValid, so getOrLoad
        // keeps it and never calls generate.
        return this.sp.getString(this.key, this.defaultValue);
    }

    @Override
    public void writeCache(String value) {
        if (SwordSwitches.switches7 == null || ((SwordSwitches.switches7[962] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 74899).isSupported) {
            this.sp.putString(this.key, value);
        }
    }

    @Override
    public boolean isValid(String value) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[962] >> 3) & 1) > 0) {
            SwordProxyResult proxyFixedInvoke = SwordProxy.proxyOneArg(value, this, 74900);
            if (proxyFixedInvoke.isSupported) {
                boolean booleanValue = ((Boolean) proxyFixedInvoke.result).booleanValue();
                return booleanValue;
            }
        }
        return !TextUtils.isEmpty(value);
    }
}
