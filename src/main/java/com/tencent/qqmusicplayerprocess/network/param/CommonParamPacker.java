/*
 * Keeps one process-wide, ordered map of common request parameters and hands out copies of it
 * merged with per-request values. packParams drives the flow. Device and app fields that rarely
 * change are filled once. Session and user fields are retried on each call until the adapter
 * reports success, hot fields are written on every call, and a copy is returned for the caller to
 * extend. Writes go through putNonNull and putParam, which escape the value with formatData under
 * a read-write lock, while network and ROM callbacks refresh their entries later. Nearly every
 * method first tests a bit of SwordSwitches.switches6 and, when it is set and the proxy reports
 * support, returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusicplayerprocess.network.param;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.module.common.deviceinfo.RomInfoManager;
import com.tencent.qqmusic.module.common.network.NetworkChangeFullInterface;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.module.common.transcode.Base64;
import com.tencent.qqmusic.module.common.xml.XmlUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.network.util.DeviceInfoHelper;
import com.lordaren.cyclone.Cyclone;
import com.lordaren.cyclone.CycloneLog;
import com.lordaren.cyclone.protocol.DetectV4UserIp;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.jetbrains.annotations.NotNull;

/**
 * Implements CommonParams, which holds only constants, so its keys such as OPEN_UDID and CT can be
 * used unqualified.
 */
public class CommonParamPacker implements CommonParams {
    private static final String TAG = "CommonParamPacker";

    /**
     * Insertion-ordered, so XML elements come out in the order their keys were first stored;
     * putting an existing key again changes its value without moving it. Guarded by paramsLock.
     */
    private final Map<String, String> mParamsCache = new LinkedHashMap<>();
    private final ReentrantReadWriteLock paramsLock = new ReentrantReadWriteLock();

    /**
     * Any caller may set these back to true to force the matching group to be rebuilt on the next
     * packParams call. The cold flag is cleared after one fill; the session and user flags are
     * cleared once their adapter call returns true.
     */
    public volatile boolean repackColdData = true;
    public volatile boolean repackSessionData = true;
    public volatile boolean repackUserData = true;

    private String formatData(String v) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[225] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(v, this, 57807);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (v == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : v.toCharArray()) {
            // The newline is dropped here, before isNonEmojiCharacter is consulted, because that
            // check would otherwise keep it.
            if (c == '\n') {
                continue;
            } else if (c == '\"') {
                sb.append("&quot;");
            } else if (c == '<') {
                sb.append("&lt;");
            } else if (c == '>') {
                sb.append("&gt;");
            } else if (c == '&') {
                sb.append("&amp;");
            } else if (c == '\'') {
                sb.append("&apos;");
            } else if (isNonEmojiCharacter(c)) {
                sb.append(c);
            } else {
                sb.append("\\u");
                sb.append(Integer.toHexString(c));
            }
        }
        return sb.toString();
    }

    /**
     * Returns the single instance that SingletonHolder creates on first use.
     */
    @NonNull
    public static CommonParamPacker get() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[223] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 57787);
            if (proxyOneArg.isSupported) {
                return (CommonParamPacker) proxyOneArg.result;
            }
        }
        return SingletonHolder.instance;
    }

    /**
     * Maps 0 to null so that putNonNull removes the key instead of storing "0"; any other value,
     * negatives included, becomes its decimal string.
     */
    private static String nonZero(long j) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[226] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Long.valueOf(j), null, 57810);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (j != 0) {
            return String.valueOf(j);
        }
        return null;
    }

    /**
     * Brings the cache up to date and returns a fresh copy of it, so callers can add or remove
     * entries without touching the shared map.
     */
    @NonNull
    private Map<String, String> packParamsCache() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[223] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57791);
            if (proxyOneArg.isSupported) {
                return (Map) proxyOneArg.result;
            }
        }
        // Double-checked flag: the unlocked read skips the monitor once the cold fill is done. The
        // second read inside the lock keeps two threads that both saw true from filling twice and
        // registering the listeners twice. The flag is cleared only after all four steps have run.
        if (repackColdData) {
            synchronized (TAG) {
                if (repackColdData) {
                    putColdParams();
                    putNetworkParams();
                    putWnsParams();
                    putRomInfo();
                    repackColdData = false;
                }
            }
        }
        // A false result from the adapter leaves the flag set, so the session fields are tried
        // again on the next call.
        if (repackSessionData) {
            repackSessionData = !putSessionParams();
        }
        if (repackUserData) {
            repackUserData = !putUserParams();
        }
        // Hot fields are pushed on every call, before the copy is taken, so they appear in it.
        putHotParam();
        return getCommonParamsSnapshot();
    }

    /**
     * Fills device and build fields. putNonNull removes a key rather than storing an empty value,
     * so a device field that is unavailable produces no element at all.
     */
    private void putColdParams() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[224] & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57793);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        CycloneLog.logger.info(TAG, "[putColdParams]");
        DeviceInfoHelper deviceInfoHelper = DeviceInfoHelper.INSTANCE;
        String uuid = deviceInfoHelper.getUUID();
        // The same UUID is stored under two keys.
        putNonNull(OPEN_UDID, uuid);
        putNonNull("udid", uuid);
        putNonNull(CT, Cyclone.environment.ct);
        putNonNull(CV, Cyclone.environment.appVersion);
        putNonNull(V, Cyclone.environment.appVersion);
        putNonNull(CHID, Cyclone.environment.channelId);
        putNonNull(OS_VER, Build.VERSION.RELEASE);
        putNonNull("aid", deviceInfoHelper.getAndroidid());
        putNonNull("mcc", deviceInfoHelper.getMCC());
        putNonNull("mnc", deviceInfoHelper.getMNC());
        // The IMEI is Base64-encoded before it is stored, and the device model is XML-escaped
        // here. formatData then escapes it again, so a '&' ends up as "&amp;amp;".
        putNonNull(DID, Base64.encodeUtf8(deviceInfoHelper.getIMEI()));
        putNonNull(PHONE_TYPE, XmlUtil.escapeXml(deviceInfoHelper.getModel()));
        Cyclone.adapters.paramsAdapter.putColdParams();
    }

    private void putHotParam() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[224] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57796);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        Cyclone.adapters.paramsAdapter.putHotParams();
    }

    /**
     * Writes the network fields now and registers a listener that rewrites them on each connect,
     * disconnect or pending change. Each run registers one more listener, and this method runs
     * again whenever repackColdData is set back to true.
     */
    private void putNetworkParams() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[224] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57797);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        refreshNetworkParams();
        NetworkStatusManager.getInstance().register(new NetworkChangeFullInterface() {
            @Override
            public void onConnectMobile() {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && ((bArr[223] >> 1) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57786);
                    if (proxyOneArg.isSupported) {
                        return;
                    }
                }
                refreshNetworkParams();
            }

            @Override
            public void onConnectWiFi() {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && ((bArr[223] & 1) > 0)) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57785);
                    if (proxyOneArg.isSupported) {
                        return;
                    }
                }
                refreshNetworkParams();
            }

            @Override
            public void onDisconnect() {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && ((bArr[222] >> 7) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57784);
                    if (proxyOneArg.isSupported) {
                        return;
                    }
                }
                refreshNetworkParams();
            }

            @Override
            public void onNetworkWillChange() {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && ((bArr[222] >> 6) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57783);
                    if (proxyOneArg.isSupported) {
                        return;
                    }
                }
                refreshNetworkParams();
            }
        });
    }

    /**
     * Stores str2 under str, or removes str from the cache when str2 is null or empty. It returns
     * whether a value was stored, and this is how an empty value deletes a parameter.
     */
    private boolean putNonNull(@NonNull String str, @Nullable String str2) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[225] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2}, this, 57803);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(str2)) {
            removeParam(str);
            return false;
        }
        putParam(str, str2);
        return true;
    }

    /**
     * Formats and stores the value under the write lock, then logs outside it: "put" for a new
     * key, "update" for a changed value, and nothing when the formatted value is unchanged.
     */
    private void putParam(@NonNull String str, @NotNull String str2) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[225] >> 4) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2}, this, 57805);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        paramsLock.writeLock().lock();
        String formatData = formatData(str2);
        String put = mParamsCache.put(str, formatData);
        paramsLock.writeLock().unlock();
        if (put == null) {
            CycloneLog.logger.info(TAG, "[putNonNull] put " + str + " " + formatData);
        } else if (!put.equals(formatData)) {
            CycloneLog.logger.info(TAG, "[putNonNull] update " + str + " " + formatData);
        }
    }

    /**
     * Stores the ROM info now and again when RomInfoManager reports it ready. Both writes go
     * through update, so the adapter's onParamUpdated hears of each change.
     */
    private void putRomInfo() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[223] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57792);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        update("rom", RomInfoManager.getRomInfo());
        RomInfoManager.callbackProxy.add(new RomInfoManager.RomInfoCallback() {
            @Override
            public void onRomInfoReady() {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && ((bArr[222] >> 5) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57782);
                    if (proxyOneArg.isSupported) {
                        return;
                    }
                }
                update("rom", RomInfoManager.getRomInfo());
            }
        });
    }

    /**
     * Returns the adapter's success flag; packParamsCache keeps repackSessionData set until this
     * returns true.
     */
    private boolean putSessionParams() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[224] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57794);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return Cyclone.adapters.paramsAdapter.putSessionParams();
    }

    /**
     * Same contract as putSessionParams, but for the user fields and repackUserData.
     */
    private boolean putUserParams() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[224] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57795);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return Cyclone.adapters.paramsAdapter.putUserParams();
    }

    /**
     * A wid of 0 is treated as absent: nonZero turns it into null, and the key is removed.
     */
    private void putWnsParams() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[224] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57799);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        putNonNull("wid", nonZero(Cyclone.adapter.wnsAdapter.getWid()));
    }

    /**
     * Stores the network type as a decimal string, then calls run() on a new DetectV4UserIp
     * directly, so the caller waits until run() returns.
     */
    private void refreshNetworkParams() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[224] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57798);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        CycloneLog.logger.debug(TAG, "[refreshNetworkParams]");
        putNonNull("nettype", String.valueOf(NetworkStatusManager.getInstance().getNetworkType()));
        new DetectV4UserIp().run();
    }

    /**
     * Copies the cache under the read lock, then overlays the adapter's extra params outside the
     * lock. A clashing key keeps its cached position but takes the extra value, and new extra keys
     * are appended at the end.
     */
    @NonNull
    public Map<String, String> getCommonParamsSnapshot() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[223] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57788);
            if (proxyOneArg.isSupported) {
                return (Map) proxyOneArg.result;
            }
        }
        paramsLock.readLock().lock();
        LinkedHashMap linkedHashMap = new LinkedHashMap(mParamsCache);
        paramsLock.readLock().unlock();
        Map<String, String> e = Cyclone.adapters.paramsAdapter.getExtraParams();
        if (e != null && e.size() > 0) {
            linkedHashMap.putAll(e);
        }
        return linkedHashMap;
    }

    /**
     * Returns the stored value, which is already formatted (for example "&amp;" rather than "&"),
     * or null when the key is absent.
     */
    @Nullable
    public String getParamsByKey(@NonNull String str) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[223] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, this, 57789);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        try {
            paramsLock.readLock().lock();
            String str2 = mParamsCache.get(str);
            paramsLock.readLock().unlock();
            return str2;
        } catch (Throwable unused) {
            paramsLock.readLock().unlock();
            return null;
        }
    }

    /**
     * Returns the live map itself, not a copy, and does not take paramsLock.
     */
    public Map<String, String> getmParamsCache() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[226] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57811);
            if (proxyOneArg.isSupported) {
                return (Map) proxyOneArg.result;
            }
        }
        return mParamsCache;
    }

    /**
     * Takes the refreshed copy and applies per-request values on top. A non-empty value adds or
     * replaces a key; an empty or null value removes it from this result only. For example
     * {"ct":""} drops ct from the returned map while the cache keeps it. These values are copied
     * as given, without going through formatData.
     */
    @NonNull
    public Map<String, String> packParams(@Nullable Map<String, String> map) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[223] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(map, this, 57790);
            if (proxyOneArg.isSupported) {
                return (Map) proxyOneArg.result;
            }
        }
        Map<String, String> packParamsCache = packParamsCache();
        if (map == null || map.isEmpty()) {
            return packParamsCache;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                packParamsCache.remove(entry.getKey());
            } else {
                packParamsCache.put(entry.getKey(), entry.getValue());
            }
        }
        return packParamsCache;
    }

    /**
     * Returns the removed value, or null when the key was absent; it logs only when something is
     * removed.
     */
    public String removeParam(String str) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[226] & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, this, 57809);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        this.paramsLock.writeLock().lock();
        String remove;
        if (mParamsCache.containsKey(str)) {
            CycloneLog.logger.info(TAG, "[removeParam] remove " + str);
            remove = mParamsCache.remove(str);
        } else {
            remove = null;
        }
        this.paramsLock.writeLock().unlock();
        return remove;
    }

    /**
     * Same as update(str, str2, true), so the adapter is notified of a change.
     */
    public void update(String str, String str2) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[224] >> 7) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2}, this, 57800);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        update(str, str2, true);
    }

    private CommonParamPacker() {
    }

    /**
     * Stores the decimal form of i. That string is never empty, so the body always writes the key.
     */
    private boolean putNonNull(@NonNull String str, int i) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[225] >> 3) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Integer.valueOf(i)}, this, 57804);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        return putNonNull(str, String.valueOf(i));
    }

    /**
     * Skips the write when the stored value equals str2 or when both are null; otherwise it stores
     * or removes through putNonNull and, if z is true, tells the adapter. The comparison is
     * against the stored, formatted text. A value that formatData changes, such as "a&b",
     * therefore never matches and is rewritten and reported on every call.
     */
    public void update(String str, String str2, boolean z) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[225] & 1) > 0)) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2, Boolean.valueOf(z)}, this, 57801);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        this.paramsLock.readLock().lock();
        String str3 = mParamsCache.get(str);
        this.paramsLock.readLock().unlock();
        if (!(str3 != null && str3.equals(str2))) {
            // A null new value for an existing key falls through to putNonNull, which removes the
            // key.
            if (str3 == null && str2 == null) {
                CycloneLog.logger.info(TAG, "[update] return for same null" + str);
                return;
            }
            putNonNull(str, str2);
            if (z) {
                Cyclone.adapters.paramsAdapter.onParamUpdated(str, str2);
                return;
            }
            return;
        }
        CycloneLog.logger.info(TAG, "[update] return for same" + str + " " + str2);
    }

    private boolean isNonEmojiCharacter(char c) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[225] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Character.valueOf(c), this, 57808);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return c == 0 || c == '\t' || c == '\n' || c == '\r' || (c >= ' ' && c <= 55295) || (c >= 57344 && c <= 65533);
    }

    /**
     * Holder idiom: the JVM creates instance once, when get() first touches this class, without
     * any explicit locking.
     */
    private static class SingletonHolder {
        public static final CommonParamPacker instance = new CommonParamPacker();

        private SingletonHolder() {
        }
    }
}
