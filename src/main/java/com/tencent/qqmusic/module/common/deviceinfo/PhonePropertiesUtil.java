/*
 * Reads Android system properties by running the getprop command and memoizes each result per
 * property name; getDeviceId simply forwards to DeviceIdManager.getAndroidId.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.module.common.file.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class PhonePropertiesUtil {
    /**
     * Plain HashMap guarded by synchronizing on itself, filled from any thread that calls getProperty.
     */
    private static HashMap<String, String> cache = new HashMap<>();

    @NonNull
    public static String getDeviceId() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[994] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 75154);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return DeviceIdManager.getAndroidId();
    }

    @Nullable
    public static String getProperty(String str) {
        BufferedReader bufferedReader = null;
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[994] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy
                    .proxyOneArg(str, null, 75155);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        try {
            synchronized (cache) {
                // A cached "" counts as a hit, so a property that printed nothing is not queried
                // again with a new process.
                if (!TextUtils.isEmpty(str) && cache.containsKey(str)) {
                    return cache.get(str);
                }
            }
        } catch (Exception e) {
        }
        try {
            // Only the first line of getprop output is read; an empty or missing line becomes ""
            // before caching, so an unset property returns and caches "".
            bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime()
                    .exec("getprop " + str).getInputStream()), 1024);
            String readLine = bufferedReader.readLine();
            if (TextUtils.isEmpty(readLine)) {
                readLine = "";
            }
            // Empty names are not cached, so each such call spawns a process.
            if (!TextUtils.isEmpty(str)) {
                synchronized (cache) {
                    cache.put(str, readLine);
                }
            }
            return readLine;
        } catch (IOException e2) {
            // On IOException nothing is cached and null is returned, so the next call tries the
            // command again.
            return null;
        } finally {
            // Runs on every exit after a cache miss, including the IOException path.
            FileUtil.closeQuietly(bufferedReader);
        }
    }
}
