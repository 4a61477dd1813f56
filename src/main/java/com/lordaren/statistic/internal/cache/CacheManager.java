/*
 * Keeps two string caches, device data and a udid, each stored encrypted at a path relative to the
 * app's internal files directory. When the Statistic external storage option is on and write
 * permission is held, each cache is also mirrored to the same relative path under external
 * storage. Reads prefer the internal copy and fall back to the mirror, rewriting the internal file
 * when that succeeds. Every method first tests one bit of SwordSwitches.switches7; when it is set
 * and SwordProxy reports the call as supported, the proxy's result is used and the body is
 * skipped.
 */
package com.lordaren.statistic.internal.cache;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.statistic.Statistic;
import com.lordaren.statistic.internal.util.ContextUtil;
import com.lordaren.statistic.internal.util.EncryptionUtil;
import com.lordaren.statistic.internal.util.FileUtils;
import com.lordaren.statistic.internal.util.PermissionUtil;

/**
 * 设备信息/随机数 缓存管理
 */
public class CacheManager {
    public static CacheManager getInstance() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1396] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 78373);
            if (result.isSupported) {
                return (CacheManager) result.result;
            }
        }
        return Holder.INSTANCE;
    }

    /**
     * Returns null or empty when neither the internal nor the external copy holds a value.
     */
    public String getDeviceCache() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1396] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78374);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return readCache("/statistic/device.txt");
    }

    public String getUdidCache() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1396] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78375);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return readCache("/statistic/udid.txt");
    }

    public void saveDeviceCache(String data) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1396] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(data, this, 78376).isSupported) {
            return;
        }
        writeCache("/statistic/device.txt", data);
    }

    public void saveUdidCache(String data) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1397] & 1) > 0 && SwordProxy.proxyOneArg(data, this, 78377).isSupported) {
            return;
        }
        writeCache("/statistic/udid.txt", data);
    }


    private String readCache(String fileName) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1397] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fileName, this, 78378);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // fileName starts with "/", so for example ".../files" + "/statistic/udid.txt" gives
        // ".../files/statistic/udid.txt".
        String internalPath = ContextUtil.getContext().getFilesDir().getAbsolutePath() + fileName;
        String cache = EncryptionUtil.decrypt(FileUtils.readFile(internalPath));
        // TextUtils.isEmpty covers null as well as "", so external storage is consulted whenever
        // the internal file yields no value.
        if (TextUtils.isEmpty(cache)) {
            String externalCacheFileName = getExternalPath(fileName);
            if (!TextUtils.isEmpty(externalCacheFileName)) {
                cache = EncryptionUtil.decrypt(FileUtils.readFile(externalCacheFileName));
            }
            if (!TextUtils.isEmpty(cache)) {
                // Re-encrypts the recovered value into the internal file, so the next read no
                // longer needs external storage.
                FileUtils.writeFile(internalPath, EncryptionUtil.encrypt(cache));
            }
        }

        return cache;
    }

    private void writeCache(String fileName, String data) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1397] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{fileName, data}, this, 78380).isSupported) {
            return;
        }
        String internalPath = ContextUtil.getContext().getFilesDir().getAbsolutePath() + fileName;
        // The internal file is written first because the mirror is a byte copy of this encrypted
        // file, so both then hold the same content.
        FileUtils.writeFile(internalPath, EncryptionUtil.encrypt(data));
        String externalCacheFileName = getExternalPath(fileName);
        if (!TextUtils.isEmpty(externalCacheFileName)) {
            FileUtils.copyFile(internalPath, externalCacheFileName);
        }
    }

    private CacheManager() {
    }

    /**
     * Null means no mirror: the external option is off, write permission is missing, or resolving
     * the directory threw and was logged.
     */
    private static String getExternalPath(String fileName) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1397] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fileName, null, 78381);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (!Statistic.getInstance().isExternalStorageEnabled()) {
            return null;
        }
        if (!PermissionUtil.hasWriteExternalStoragePermission()) {
            return null;
        }
        try {
            return Environment.getExternalStorageDirectory() + fileName;
        } catch (Throwable e) {
            Log.e("CacheManager", "[fetchExtDir] ", e);
        }
        return null;
    }

    /**
     * The instance is created when Holder is first initialized, which the first getInstance call
     * triggers; JVM class initialization runs this once even under concurrent calls.
     */
    private static class Holder {
        private static final CacheManager INSTANCE = new CacheManager();
    }
}
