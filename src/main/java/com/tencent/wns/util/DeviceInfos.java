/*
 * Collects device identifiers and hardware facts on Android and assembles them into the shared
 * statistics record kept by Statistic. A single lazily created instance caches the IMSI, Android
 * ID, QIMEI, a timestamp, a country ID and extra key/value pairs; setDeviceInfo, setQIMEI,
 * setTimeStamp and refreshDeviceInfo clear the cached string mSimpleDeviceInfo so the next
 * getSimpleDeviceInfos call rebuilds and saves the record. Once a DeviceDataSource is installed,
 * it takes precedence over system lookups for Android ID, IMSI and MNC. Static helpers read sysfs
 * and procfs files for the MAC address, CPU frequency, total memory and processor lines, and getID
 * derives an MD5-based ID that, once non-empty, is returned on every later call.
 */
package com.tencent.wns.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.tencent.base.Global;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.NetworkState;
import com.tencent.base.os.info.NetworkStateListener;
import com.tencent.component.utils.LogUtil;
import com.tencent.karaoke.util.CpuUtil;
import com.tencent.wns.data.Client;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.service.WnsGlobal;
import com.lordaren.statistic.DeviceInfo;
import com.lordaren.statistic.Statistic;
import com.lordaren.statistic.internal.util.DeviceInfoUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DeviceInfos implements NetworkStateListener {
    public static final String PREF_GOOGLE_ID = "pre_google_id";
    private static final String PREFERENCE_PREFIX = "_preferences";
    public static final String TAG = "DeviceInfos";
    /**
     * Reported as "yes"/"no" under key "tvbs" only in the app-ID branch of getSimpleDeviceInfos.
     */
    public static volatile boolean sIsBajinSupport = false;
    private static DeviceInfos deviceInfos;

    private static volatile LangAreaCallback sLangAreaCallback;
    public static volatile String sDeviceType;
    /**
     * sDeviceType, sFixedManufacturer and sFixedModel are written from outside; in
     * getSimpleDeviceInfos the last two replace keys "f" and "m" only when non-empty and only for
     * the one app ID checked there.
     */
    public static volatile String sFixedManufacturer;
    public static volatile String sFixedModel;
    /**
     * Static cache for getID: once it holds a non-empty value, the arguments of every later getID
     * call are ignored.
     */
    private static String mUniqueId;
    /**
     * In-memory copy of the stored device UUID; stays null until a non-empty value is read or
     * setDeviceUUID is called.
     */
    private static String sDeviceUDID;

    private String mTimeStamp;
    /**
     * Serialized record from the last build; null or empty forces getSimpleDeviceInfos to rebuild.
     */
    private String mSimpleDeviceInfo = null;
    /**
     * Zero means not yet read, so getCpuFrequence retries on each call until a positive value is
     * parsed.
     */
    private long mCpuFrequence = 0L;
    private String mCountryID = "0";
    private String mQIMEI = "N/A";
    /**
     * Extra pairs merged into the record on each rebuild; getDeviceInfoMap hands out this same map
     * object.
     */
    private Map<String, String> mDeviceInfoMap = new HashMap<>();
    private String mImsi = null;
    private String mAndroidId = null;

    /**
     * Yields "yes" only when the accessibility flag equals 1 and the enabled-services string
     * contains "talkback" in any case, e.g. "Foo/TalkBackService" lowercases to a match; a null
     * context, an empty list or any exception gives "no".
     */
    public String getIsAccessibilityOpen(Context context) {
        if (context == null) {
            return "no";
        }
        try {
            if (Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), "accessibility_enabled", 0) != 1) {
                return "no";
            }
            String string = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
            if (TextUtils.isEmpty(string)) {
                return "no";
            }
            if (string.toLowerCase().contains("talkback")) {
                return "yes";
            }
            return "no";
        } catch (Exception e) {
            LogUtil.e(TAG, "getIsAccessibilityOpen exception", e);
            return "no";
        }
    }

    public interface DeviceDataSource {
        String getAndroidId();

        String getMac();

        String getMnc();

        String getiMei();

        String getiMsi();
    }

    public interface LangAreaCallback {
        String getArea();

        String getLang();
    }

    /**
     * Registered in the constructor, but a network change leaves every cached value here
     * untouched.
     */
    @Override
    public void onNetworkStateChanged(NetworkState lastState, NetworkState newState) {
    }

    private static volatile DeviceDataSource sDataSource;
    /**
     * A null argument is ignored, so an installed source cannot be removed. The identifiers are
     * read once here and copied into DeviceInfoUtil, whereas getAndroidId, getiMsi and getMnc call
     * the source again on every call.
     */
    public static void setDeviceDataSource(DeviceDataSource deviceDataSource) {
        if (deviceDataSource == null) {
            return;
        }
        sDataSource = deviceDataSource;
        DeviceInfoUtil.imei = deviceDataSource.getiMei();
        DeviceInfoUtil.subscriberId = deviceDataSource.getiMsi();
        DeviceInfoUtil.macAddress = deviceDataSource.getMac();
        DeviceInfoUtil.androidId = deviceDataSource.getAndroidId();
        DeviceInfoUtil.setRestricted(true);
    }

    private DeviceInfos() {
        NetworkDash.addListener(this);
    }

    /**
     * Both the synchronized modifier and the inner block lock DeviceInfos.class, so only one
     * instance is built and its listener registered once.
     */
    public static synchronized DeviceInfos getInstance() {
        DeviceInfos instance;
        synchronized (DeviceInfos.class) {
            if (deviceInfos == null) {
                deviceInfos = new DeviceInfos();
            }
            instance = deviceInfos;
        }
        return instance;
    }

    /**
     * An installed data source wins on every call; otherwise a cached non-empty value is reused.
     * An empty or failed lookup is not kept, so the next call queries Settings.Secure again.
     */
    public synchronized String getAndroidId() {
        if (sDataSource != null) {
            return sDataSource.getAndroidId();
        }
        if (!TextUtils.isEmpty(this.mAndroidId)) {
            return this.mAndroidId;
        }
        try {
            this.mAndroidId = Settings.Secure.getString(Global.getContext().getContentResolver(), "android_id");
        } catch (Exception e) {
            WnsLog.w(TAG, "get android id failed,do something", e);
        }
        return this.mAndroidId;
    }

    public static LangAreaCallback getLangAreaCallback() {
        return sLangAreaCallback;
    }

    public static void setLangAreaCallback(LangAreaCallback sLangAreaCallback) {
        DeviceInfos.sLangAreaCallback = sLangAreaCallback;
    }

    /**
     * Fills the cache only when it is empty and the argument is not, so an existing value is never
     * overwritten; getAndroidId still prefers an installed data source.
     */
    public synchronized void setAndriodId(String str) {
        if (TextUtils.isEmpty(this.mAndroidId) && !TextUtils.isEmpty(str)) {
            this.mAndroidId = str;
        }
    }

    /**
     * An empty stored value returns "UnKnown" without caching, so the preference is read again
     * next time; isEmptyIMei treats that "UnKnown" as missing.
     */
    public static String getDeviceUUID() {
        String deviceUDID = sDeviceUDID;
        if (deviceUDID != null) {
            return deviceUDID;
        }
        try {
            String string = Global.getContext().getPackageName() + PREFERENCE_PREFIX;
            // 4 is the multi-process preferences mode
            SharedPreferences sharedPreferences = Global.getContext().getSharedPreferences(string, 4);
            if (sharedPreferences != null) {
                String storedId = sharedPreferences.getString(PREF_GOOGLE_ID, "");
                if (storedId.equals("")) {
                    return "UnKnown";
                }
                sDeviceUDID = storedId;
                return storedId;
            }
        } catch (Exception ignored) {
        }
        return "UnKnown";
    }

    /**
     * A null argument is ignored; the in-memory copy is updated before the preference write, and
     * apply() writes asynchronously, so getDeviceUUID sees the new value at once.
     */
    public static synchronized void setDeviceUUID(String str) {
        SharedPreferences sharedPreferences;
        synchronized (DeviceInfos.class) {
            if (str != null) {
                sDeviceUDID = str;
                String string = Global.getContext().getPackageName() + PREFERENCE_PREFIX;
                sharedPreferences = Global.getContext().getSharedPreferences(string, 0);
                if (sharedPreferences != null) {
                    sharedPreferences.edit().putString(PREF_GOOGLE_ID, str).apply();
                }
            }
        }
    }

    /**
     * Never returns null, so the "tvdt" entry always gets a string.
     */
    public static String getDeviceType() {
        if (TextUtils.isEmpty(sDeviceType)) {
            return "";
        }
        return sDeviceType;
    }

    public static String getIsBajinSupport() {
        if (sIsBajinSupport) {
            return "yes";
        }
        return "no";
    }

    public String getmCountryID() {
        return this.mCountryID;
    }

    /**
     * Takes effect on the next rebuild; pairs with an empty key or value are skipped there.
     */
    public synchronized void setDeviceInfo(String key, String value) {
        this.mDeviceInfoMap.put(key, value);
        this.mSimpleDeviceInfo = null;
    }

    public Map getDeviceInfoMap() {
        return this.mDeviceInfoMap;
    }

    public synchronized void setLocaleID(String str) {
        Log.i(TAG, "pre ip=" + str);
        try {
            String[] split = str.trim().replace("/", " ").split(" ");
            if (split != null && split.length > 1) {
                this.mCountryID = split[1];
                Log.i(TAG, "set mCountryID=" + this.mCountryID);
            }
        } catch (Exception e) {
            Log.e(TAG, "setLocaleId error occur");
            e.printStackTrace();
        }
    }

    public synchronized void setQIMEI(String str) {
        this.mQIMEI = str;
        this.mSimpleDeviceInfo = null;
    }

    public String getQIMEI() {
        return this.mQIMEI;
    }

    public synchronized void setTimeStamp(String str) {
        this.mTimeStamp = str;
        this.mSimpleDeviceInfo = null;
    }

    /**
     * Treats empty, "N/A" and any casing of "unknown" as a missing identifier.
     */
    private boolean isEmptyIMei(String str) {
        return TextUtils.isEmpty(str) || str.equals("N/A") || str.equalsIgnoreCase("unknown");
    }

    /**
     * Without a data source this returns null until getSimpleDeviceInfos has resolved the IMSI.
     */
    public String getiMsi() {
        if (sDataSource != null) {
            return sDataSource.getiMsi();
        }
        return this.mImsi;
    }

    public String getMnc() {
        if (sDataSource == null) {
            return null;
        }
        return sDataSource.getMnc();
    }

    /**
     * Collection and saving run without this object's lock; only the cache reset is synchronized,
     * so the next getSimpleDeviceInfos call rebuilds from the refreshed data.
     */
    @WorkerThread
    public void refreshDeviceInfo() {
        DeviceInfo deviceInfo = Statistic.getInstance().getDeviceInfo();
        deviceInfo.collectDeviceInfo();
        Statistic.getInstance();
        Statistic.saveDeviceInfo(deviceInfo);
        synchronized (this) {
            this.mSimpleDeviceInfo = null;
        }
    }

    /**
     * Returns Statistic's own record, which getSimpleDeviceInfos then modifies in place before
     * saving it.
     */
    public synchronized DeviceInfo getStatisticDeviceInfo() {
        return Statistic.getInstance().getDeviceInfo();
    }

    public synchronized String getSimpleDeviceInfos(boolean force) {
        DeviceInfo statisticDeviceInfo;
        // The cached string is reused unless it is empty or the caller forces a rebuild.
        if (this.mSimpleDeviceInfo != null && this.mSimpleDeviceInfo.length() > 0 && !force) {
            return this.mSimpleDeviceInfo;
        }
        Context context = Global.getContext();
        // Without a context the previous result is returned unchanged, which may be null.
        if (context == null) {
            return this.mSimpleDeviceInfo;
        }
        // IMSI order: data source, then TelephonyManager when READ_PHONE_STATE is granted, else
        // "N/A". Because "N/A" is non-empty, it is never resolved again.
        if (TextUtils.isEmpty(this.mImsi)) {
            if (sDataSource != null) {
                this.mImsi = sDataSource.getiMsi();
            }
            if (TextUtils.isEmpty(this.mImsi)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                if (Global.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                    try {
                        this.mImsi = telephonyManager.getSubscriberId();
                    } catch (Exception ignored) {
                    }
                }
            }
            if (TextUtils.isEmpty(this.mImsi)) {
                this.mImsi = "N/A";
            }
        }
        // udid comes from getID, which after its first non-empty result ignores these three
        // values.
        statisticDeviceInfo = getInstance().getStatisticDeviceInfo();
        String mac = statisticDeviceInfo.get("mac");
        String android = statisticDeviceInfo.get("android");
        String i = statisticDeviceInfo.get("i");
        statisticDeviceInfo.put("udid", getID(mac, android, i));
        String qimei = this.mQIMEI;
        if (qimei == null) {
            qimei = "N/A";
        }
        statisticDeviceInfo.put("q", qimei);
        String timeStamp = this.mTimeStamp;
        if (timeStamp == null) {
            // A missing timestamp is stored as the literal text "null", not as an absent key.
            timeStamp = "null";
        }
        statisticDeviceInfo.put("pt", timeStamp);
        // The country ID from setLocaleID; the LangAreaCallback branch below may replace it.
        statisticDeviceInfo.put("area", getmCountryID());
        statisticDeviceInfo.put("imsi", this.mImsi);
        // Extra pairs are applied after the fixed keys, so they may target the same keys.
        for (Map.Entry entry : (Set<Map.Entry>) getDeviceInfoMap().entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                statisticDeviceInfo.putIfChanged(key, value);
            }
        }
        // Checks the "i" value read before the extras loop; when it counts as empty, QIMEI
        // replaces it, and because mQIMEI defaults to "N/A", the result can still be "N/A".
        if (isEmptyIMei(i)) {
            if (TextUtils.isEmpty(this.mQIMEI)) {
                i = "N/A";
            } else {
                i = this.mQIMEI;
            }
            statisticDeviceInfo.putIfChanged("i", i);
        }
        // For app type 2, "i" is re-read from the record and falls back to the stored device UUID;
        // an exception here is logged and the record is still saved.
        Client client = WnsGlobal.getClient();
        if (client != null && client.getAppType() == 2) {
            try {
                if (isEmptyIMei(statisticDeviceInfo.get("i"))) {
                    String deviceUUID = getDeviceUUID();
                    if (!isEmptyIMei(deviceUUID)) {
                        statisticDeviceInfo.putIfChanged("i", deviceUUID);
                    }
                }
                LangAreaCallback langAreaCallback = getLangAreaCallback();
                if (langAreaCallback != null) {
                    String lang = langAreaCallback.getLang();
                    if (!TextUtils.isEmpty(lang)) {
                        statisticDeviceInfo.putIfChanged("lang", lang);
                    }
                    String area = langAreaCallback.getArea();
                    if (!TextUtils.isEmpty(area)) {
                        statisticDeviceInfo.putIfChanged("area", area);
                    }
                    LogUtil.i(TAG, "lang:" + lang + ", area:" + area);
                }
            } catch (Exception e) {
                Log.e(TAG, "send lang and area exception occur!!");
                e.printStackTrace();
            }
        }
        // For this single app ID only, manufacturer and model overrides plus the two TV flags are
        // written.
        if (client != null && client.getAppId() == 1000438) {
            if (!TextUtils.isEmpty(sFixedManufacturer)) {
                statisticDeviceInfo.putIfChanged("f", sFixedManufacturer);
            }
            if (!TextUtils.isEmpty(sFixedModel)) {
                statisticDeviceInfo.putIfChanged("m", sFixedModel);
            }
            statisticDeviceInfo.putIfChanged("tvbs", getIsBajinSupport());
            statisticDeviceInfo.putIfChanged("tvdt", getDeviceType());
        }
        // Saves the finished record, then caches its string form for later calls.
        Statistic.getInstance();
        Statistic.saveDeviceInfo(statisticDeviceInfo);
        this.mSimpleDeviceInfo = statisticDeviceInfo.toString();
        return this.mSimpleDeviceInfo;
      }
    
    /**
     * Tries three sources in order and returns the first usable lowercased address, or null if all
     * fail.
     */
    @Nullable
    public String getMacAddress() {
        try {
            // Reads the first line of each sysfs path; empty text and the fixed value
            // 02:00:00:00:00:00 are skipped.
            for (String str : new String[]{"/sys/class/net/wlan0/address", "/sys/devices/virtual/net/wlan0/address"}) {
                String readFileAsString = readFileAsString(str);
                if (readFileAsString != null) {
                    String trim = readFileAsString.trim();
                    if (trim.length() != 0 && !"02:00:00:00:00:00".equals(trim)) {
                        return trim.toLowerCase();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only the wlan0 interface counts. Bytes {0x0A, 0xAB} format as "0A:AB:", the trailing
            // colon is dropped, then lowercased to "0a:ab"; an empty address array returns "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : hardwareAddress) {
                    sb.append(String.format("%02X:", Byte.valueOf(b)));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString().toLowerCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The WifiManager lookup runs only when a location permission is granted.
        if (Global.hasPermission(Global.getContext(), "android.permission.ACCESS_COARSE_LOCATION") || Global.hasPermission(Global.getContext(), "android.permission.ACCESS_FINE_LOCATION")) {
            try {
                String macAddress = ((WifiManager) Global.getContext().getApplicationContext().getSystemService("wifi")).getConnectionInfo().getMacAddress();
                if (macAddress != null && !"02:00:00:00:00:00".equals(macAddress)) {
                    return macAddress.toLowerCase();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Returns only the first line, or null on any failure, including a missing file.
     */
    @Nullable
    private String readFileAsString(String path) {
        BufferedReader bufferedReader = null;
        String line = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(path));
            line = bufferedReader.readLine();
        } catch (Throwable ignored) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return line;
    }
    
    public int getNumCores() {
        return CpuUtil.getNumCores();
    }
    
    /**
     * Returns reqGlEsVersion unchanged and logs it in hex, or -1 when the configuration is null or
     * the lookup throws.
     */
    public long getOpenGLESVersion(Context context) {
        long version = -1;
        try {
            ConfigurationInfo deviceConfigurationInfo = ((ActivityManager) context.getSystemService("activity")).getDeviceConfigurationInfo();
            if (deviceConfigurationInfo == null) {
                LogUtil.w(TAG, "getOpenGLESVersion() >>> ConfigurationInfo is null! return -1");
            } else {
                version = deviceConfigurationInfo.reqGlEsVersion;
                LogUtil.d(TAG, "getOpenGLESVersion: " + Long.toHexString(deviceConfigurationInfo.reqGlEsVersion));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Exception on getting OpenGL ES version", e);
        }
        return version;
    }
    
    public static String getCPU_ABI() {
        return Build.CPU_ABI;
    }
    
    /**
     * Reads the first output line of cat on the CPU0 max-frequency file. A positive parse is
     * cached; empty or non-digit output returns 0 uncached, so the read is retried next call.
     * Runtime exceptions other than NumberFormatException propagate.
     */
    public long getCpuFrequence() {
        long frequency;
        if (this.mCpuFrequence != 0) {
            return this.mCpuFrequence;
        }
        Process process = null;
        try {
            String[] command = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder processBuilder = new ProcessBuilder(command);
            process = processBuilder.start();
            String readLine = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            if (!TextUtils.isEmpty(readLine)) {
                // isDigitsOnly rejects signs and spaces, and an over-long digit string makes
                // Long.valueOf throw, which is caught and gives 0.
                if (TextUtils.isDigitsOnly(readLine)) {
                    this.mCpuFrequence = Long.valueOf(readLine).longValue();
                }
            }
            frequency = this.mCpuFrequence;
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, "getCpuFrequence error", e);
            frequency = 0;
        } catch (IOException e) {
            LogUtil.e(TAG, "getCpuFrequence error", e);
            frequency = 0;
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "getCpuFrequence error", e);
            frequency = 0;
        } catch (OutOfMemoryError e) {
            LogUtil.e(TAG, "getCpuFrequence error", e);
            frequency = 0;
        } finally {
            // The stream is closed and the child process destroyed even when reading failed.
            if (process != null) {
                try {
                    process.getInputStream().close();
                } catch (IOException ignored) {
                }
                process.destroy();
            }
        }
        return frequency;
    }
    
    /**
     * Parses only the first line of /proc/meminfo, e.g. "MemTotal:  3809284 kB" gives 3809284 in
     * kB; a missing line returns 0.
     */
    public static long getTotalMemory() {
        long total = 0;
        String line = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            line = bufferedReader.readLine();
        } catch (IOException ignored) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (line == null) {
            return 0;
        }
        // the first line reads "MemTotal: <n> kB"
        int colonIndex = line.indexOf(58);
        // 58 and 107 are the char codes of ':' and 'k'. If either is absent, or the number exceeds
        // int range, parsing throws and 0 is returned.
        int unitIndex = line.indexOf(107);
        try {
            total = (long) Integer.parseInt(line.substring(colonIndex + 1, unitIndex).trim());
        } catch (Exception ignored) {
        }
        return total;
    }
    
    /**
     * Takes mac, android and i from the statistics record; any exception yields "".
     */
    public static String getID() {
        try {
            DeviceInfo statisticDeviceInfo = getInstance().getStatisticDeviceInfo();
            return getID(statisticDeviceInfo.get("mac"), statisticDeviceInfo.get("android"), statisticDeviceInfo.get("i"));
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * The source text is the identifier (QIMEI when empty), "35", thirteen Build-field digits, the
     * Android ID and the MAC, empty ones written as "null". Without MD5 the raw text is returned
     * uncached. Otherwise each digest byte becomes two hex digits (0x05 gives "05", 0xAB gives
     * "ab"), uppercased into 32 characters. Any throwable stores "", so the next call recomputes.
     */
    public static String getID(String mac, String androidId, String imei) {
        MessageDigest messageDigest;
        if (!TextUtils.isEmpty(mUniqueId)) {
            return mUniqueId;
        }
        try {
            if (TextUtils.isEmpty(imei)) {
                imei = getInstance().getQIMEI();
            }
            // Each Build field adds one digit, its length modulo 10; a 12-character BRAND adds
            // "2".
            String source = imei + ("35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10)) + (TextUtils.isEmpty(androidId) ? "null" : androidId) + (TextUtils.isEmpty(mac) ? "null" : mac);
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return source;
            }
            byte[] bytes = source.getBytes();
            messageDigest.update(bytes, 0, source.length());
            byte[] digest = messageDigest.digest();
            mUniqueId = "";
            for (byte b : digest) {
                int value = b & 255;
                if (value <= 15) {
                    mUniqueId += "0";
                }
                mUniqueId += Integer.toHexString(value);
            }
            mUniqueId = mUniqueId.toUpperCase();
        } catch (Throwable t) {
            mUniqueId = "";
        }
        return mUniqueId;
    }
    
    /**
     * The first "Processor" or "model name" line fills slot 0, and the first "Hardware" or
     * "vendor_id" line fills slot 1; each value is the trimmed text after the first colon, and a
     * slot with no match stays null.
     */
    private static String[] getProcessorAndHardwareInfo() {
        BufferedReader bufferedReader = null;
        String[] info = {null, null};
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else if (info[0] == null && readLine.startsWith("Processor")) {
                    info[0] = readLine.substring(readLine.indexOf(":") + 1);
                } else if (info[0] == null && readLine.startsWith("model name")) {
                    info[0] = readLine.substring(readLine.indexOf(":") + 1);
                } else if (info[1] == null && readLine.startsWith("Hardware")) {
                    info[1] = readLine.substring(readLine.indexOf(":") + 1);
                } else if (info[1] == null && readLine.startsWith("vendor_id")) {
                    info[1] = readLine.substring(readLine.indexOf(":") + 1);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (info[0] != null) {
            info[0] = info[0].trim();
        }
        if (info[1] != null) {
            info[1] = info[1].trim();
        }
        return info;
    }
}
