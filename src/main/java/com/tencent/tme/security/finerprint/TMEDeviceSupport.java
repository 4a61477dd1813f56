/*
 * Gathers device facts for a fingerprint record, and each method returns one value as a String.
 * The sources are declared PackageManager features, Settings values, sysfs and /proc files,
 * storage and memory sizes, screen and audio state, locale, time zone, account names, emulator
 * files and tunnel interfaces. The methods do not depend on each other and share only the Context
 * and PackageManager captured in the constructor, so they can be called in any order. Most
 * failures come back as a marker string ("SE", "NP") or an empty string rather than an exception,
 * and some methods log the exception through TMESecLog first.
 */
package com.tencent.tme.security.finerprint;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.tme.security.finerprint.handle.AndroidProcessGet;
import com.tencent.tme.security.log.TMESecLog;
import com.tencent.tme.security.utils.TMEFile;
import com.tencent.tme.security.utils.TMEPermissionChecker;
import com.tencent.tme.security.utils.TMEString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TMEDeviceSupport {
    /**
     * Both fields are set once in the constructor and never reassigned, and every method reads
     * them as they are.
     */
    private Context context;
    private PackageManager packageManager;

    /**
     * getPackageManager is called at once, so a null Context throws here before any per-method
     * null check can run.
     */
    public TMEDeviceSupport(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /* 检测设备是否支持NFC */
    public String hasNfc() {
        if (this.packageManager == null) {
            return "SE";
        }
        // hasSystemFeature reports what the device declares, not whether NFC is switched on at the
        // moment.
        return TMEString.fromBoolean(this.packageManager.hasSystemFeature("android.hardware.nfc"));
    }

    /* 检测设备是否支持电话通信功能 */
    public String hasTelephony(){
        return TMEString.fromBoolean(this.packageManager.hasSystemFeature("android.hardware.telephony"));
    }

    /* 检测电池温度节点 */
    public String getBatteryTemperature(){
        // Only the presence of the sysfs node is tested, and the temperature value itself is never
        // read.
        return TMEString.fromBoolean(TMEFile.exists("/sys/class/power_supply/battery/temp"));
    }

    /* 检测设备是否支持USB外设通信功能 */
    public String hasUsbAccessory(){
        return TMEString.fromBoolean(this.packageManager.hasSystemFeature("android.hardware.usb.accessory"));
    }

    /* 判断 adb 调试是否打开 */
    public String isAdbEnabled(){
        if (this.context == null) {
            return "SE";
        }
        // The lookup defaults to 0 when the key is absent, and that default maps to false.
        int adb = Settings.Global.getInt(this.context.getContentResolver(), "adb_enabled", 0);
        return TMEString.fromBoolean(adb > 0);
    }

    /* 检测电池电压节点 */
    public String getBatteryVoltage(){
        // As with the temperature check, only the node's existence counts, not the voltage it
        // reports.
        return TMEString.fromBoolean(TMEFile.exists("/sys/class/power_supply/battery/voltage_now"));
    }

    /* 检测设备是否支持WIFI */
    public String hasWifi() {
        return TMEString.fromBoolean(this.packageManager.hasSystemFeature("android.hardware.wifi"));
    }

    /* 获取/system/build.prop文件最近修改日期 */
    public String getBuildPropModifiedTime() {
        try {
            File buildProp = new File("/system/build.prop");
            if (!buildProp.exists()) {
                // A missing file gives an empty string while a thrown error gives "SE", so a
                // caller can tell the two cases apart.
                return "";
            }
            // lastModified is in milliseconds since the epoch.
            return String.valueOf(buildProp.lastModified());
        }
        catch (Throwable e) {
            return "SE";
        }
    }

    /* 检测设备是否支持蓝牙 */
    public String hasBluetooth() {
        return TMEString.fromBoolean(this.packageManager.hasSystemFeature("android.hardware.bluetooth"));
    }

    @SuppressLint("ObsoleteSdkInt")
    public String hasBluetoothLe(){
        // bluetooth_le is a separate feature from plain bluetooth, so a device can report true for
        // one and false for the other.
        return TMEString.fromBoolean(this.packageManager.hasSystemFeature("android.hardware.bluetooth_le"));
    }

    /* 获取CPU最大频率 */
    public synchronized String getCpuMaxFreq() {
        // Only cpu0 is read, and the kernel reports cpuinfo_max_freq in kHz. Whatever
        // TMEFile.readFile yields is returned unchanged.
        String cpuInfo = TMEFile.readFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        return cpuInfo;
    }

    /* 获取帐号列表 */
    @SuppressLint("MissingPermission")
    public String getAccounts2() {
        if(context == null) {
            return "";
        }

        if(!TMEPermissionChecker.hasPermission(context, "android.permission.GET_ACCOUNTS"))
        {
            // Without GET_ACCOUNTS the method returns "NP" before it touches AccountManager, so
            // callers can tell a missing permission from an empty list.
            return "NP";
        }

        try {
            StringBuilder accountNamesBuilder = new StringBuilder();
            accountNamesBuilder.append("[");
            AccountManager accountManager = AccountManager.get(context);
            Account[] accounts = accountManager.getAccounts();
            for (int i = 0; i < accounts.length; i++) {
                // Every name is followed by a comma, so for accounts "x" and "y" the builder holds
                // "[x,y," after the loop.
                accountNamesBuilder.append(accounts[i].name).append(",");
            }

            // A builder holding only "[" means no accounts were found, and that case returns an
            // empty string rather than "[]".
            if (accountNamesBuilder.toString().equals("[")) {
                return "";
            }

            // Drops the trailing comma and closes the bracket, so "[x,y," becomes "[x,y]".
            String accountNames = accountNamesBuilder.toString()
                                                      .substring(0, accountNamesBuilder.length() - 1)
                                                      + "]";
            return accountNames;
        } catch (Throwable e) {
            TMESecLog.logException(e);
        }
        return "";
    }

    /* 获取外部存储空间可用空间 */
    public String getExternalAvailableSize() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Both factors are widened to long before multiplying. With 4096-byte blocks and
            // 1,000,000 free blocks, the product 4,096,000,000 would overflow an int.
            return String.valueOf(((long) stat.getBlockSize()) * ((long) stat.getAvailableBlocks()));
        } catch (Throwable e) {
            TMESecLog.logException(e);
            return "SE";
        }
    }

    /* 获取内部存储空间可用空间 */
    public String getDataAvailableSize() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Uses the same long widening as the external free-space figure, but errors here
            // return empty where the external variant returns "SE".
            return String.valueOf(((long) stat.getAvailableBlocks()) * ((long) stat.getBlockSize()));
        } catch (Throwable e) {
            return "";
        }
    }

    /* 获取屏幕亮度 */
    public String getScreenBrightness() {
        if (this.context == null) {
            return "SE";
        }
        try {
            // The getInt overload without a default throws when the setting is missing, and the
            // catch turns that into an empty string. A stored value of 128 gives 128/255 =
            // "0.5019608".
            return String.valueOf(((float) Settings.System.getInt(this.context.getContentResolver(), "screen_brightness")) / 255.0f);
        } catch (Throwable e) {
            TMESecLog.logException(e);
            return "";
        }
    }

    /* 获取CPU信息 */
    public String getCpuInfo() {
        String processor = "";
        String hardware = "";
        int core = 0;
        BufferedReader cpuReader = null;
        if (this.context == null) {
            return "SE";
        }
        try {
            // If the architecture string is null, the compareToIgnoreCase calls below throw and
            // the catch returns empty.
            String cpuArch = AndroidProcessGet.getCpuArchitecture();
            cpuReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));
            while (true) {
                String buff = cpuReader.readLine();
                if (buff == null) {
                    break;
                }
                // This test is case-sensitive, so only lowercase "processor" lines are counted as
                // cores. The capitalised "Processor" model line on ARM falls through to the
                // branches below.
                if (buff.startsWith("processor")) {
                    core++;
                }
                else if (cpuArch.compareToIgnoreCase("arm") == 0) {
                    if (buff.startsWith("Processor")) {
                        // lastIndexOf(':') + 2 skips the colon and the single space after it, so
                        // "Processor\t: ABC" yields "ABC".
                        processor = buff.substring(buff.lastIndexOf(':') + 2);
                    }
                    if (buff.startsWith("Hardware")) {
                        hardware = buff.substring(buff.lastIndexOf(':') + 2);
                    }
                }
                else if (cpuArch.compareToIgnoreCase("x86") == 0) {
                    if (buff.startsWith("model name")) {
                        processor = buff.substring(buff.lastIndexOf(':') + 2);
                    }
                    // core == 1 limits this to the first processor block, because each later block
                    // repeats its own cpu MHz line after the count has already moved past 1.
                    if (buff.startsWith("cpu MHz") && core == 1) {
                        hardware = buff.substring(buff.lastIndexOf(':') + 2);
                    }
                }
                else if (TextUtils.isEmpty(cpuArch)) {
                    // With no known architecture, either a Hardware line or the first block's cpu
                    // MHz line can set hardware, and whichever comes last wins.
                    if (buff.startsWith("Hardware") || (buff.startsWith("cpu MHz") && core == 1)) {
                        hardware = buff.substring(buff.lastIndexOf(':') + 2);
                    }
                }
            }
            // Locale.US keeps the core count in ASCII digits. Eight cores with only a Hardware
            // line of "XYZ" give "(|XYZ|8)".
            String cpuInfo = String.format(Locale.US, "(%s|%s|%d)", new Object[]{processor, hardware, Integer.valueOf(core)});
            return cpuInfo;
        }
        catch (Throwable e) {
            TMESecLog.logException(e);
            return "";
        }finally {
            // The reader is closed whether the loop ends normally or an exception is caught.
            TMEFile.closeQuietly(cpuReader);
        }
    }

    /* 获取dpi */
    public String getScreenDensity() {
        if (this.context == null) {
            return "SE";
        }
        // densityDpi is an integer such as 480.
        return String.valueOf(this.context.getResources().getDisplayMetrics().densityDpi);
    }

    /* 获取os版本号 */
    public synchronized String getOsVersion() {
        String OsVersion = "";
        try {
            OsVersion = System.getProperty("os.version");
        } catch (Exception e) {
        }
        // From API 26 on, the os.version property is returned as it is and may be null if the
        // property is unset. Older releases try /proc/version first.
        if (Build.VERSION.SDK_INT >= 26) {
            return OsVersion;
        }

        try {
            String strVersion = TMEFile.readFile("/proc/version");
            // The pattern requires a "(gcc ...)" group after the builder in parentheses. A
            // /proc/version line without it fails to match, and the method then returns empty, not
            // the os.version value.
            Matcher matcher = Pattern.compile("Linux version (\\S+) \\((\\S+?)\\) (?:\\(gcc.+? \\)) (#\\d+) (?:.*?)?((Sun|Mon|Tue|Wed|Thu|Fri|Sat).+)").matcher(strVersion);
            if (matcher.matches() && matcher.groupCount() >= 4) {
                // Builds three lines: the release, then the builder and the build number such as
                // "#1", then the remainder starting at the weekday.
                OsVersion = ((matcher.group(1) + "\n") + matcher.group(2) + " ") + matcher.group(3) + "\n" + matcher.group(4);
                return OsVersion;
            }
            return "";
        } catch (Exception e) {
            // Only an exception from reading or matching falls back to the os.version value.
            return OsVersion;
        }
    }

    /* 获取当前语言 */
    public String getLanguage() {
        String lang = "";
        if (this.context == null) {
            return lang;
        }
        // Returns the lowercase language code of the configuration locale, for example "en".
        return this.context.getResources().getConfiguration().locale.getLanguage();
    }

    /* 获取权限列表 */
    public String getPermissionsStatus(){
        if (this.context == null) {
            return "SE";
        }
        // Ten permission flags are checked in a fixed order, starting with READ_EXTERNAL_STORAGE
        // despite the variable name. The slot position in the output is the only label each flag
        // has, so adding or reordering checks shifts every later field.
        boolean writeExternalStoragePermission = TMEPermissionChecker.hasPermission(this.context, "android.permission.READ_EXTERNAL_STORAGE");
        boolean bluetooth = TMEPermissionChecker.hasPermission(this.context, "android.permission.BLUETOOTH");
        boolean wifi = TMEPermissionChecker.hasPermission(this.context, "android.permission.ACCESS_WIFI_STATE");
        boolean netWork = TMEPermissionChecker.hasPermission(this.context, "android.permission.ACCESS_NETWORK_STATE");
        boolean gps = TMEPermissionChecker.hasPermission(this.context, "android.permission.ACCESS_FINE_LOCATION");
        boolean readState = TMEPermissionChecker.hasPermission(this.context, "android.permission.READ_PHONE_STATE");
        boolean queryApp = TMEPermissionChecker.hasPermission(this.context, "android.permission.QUERY_ALL_PACKAGES");
        boolean readNumber = TMEPermissionChecker.hasPermission(this.context, "android.permission.READ_PHONE_NUMBERS");
        boolean camera = TMEPermissionChecker.hasPermission(this.context, "android.permission.CAMERA");
        boolean record = TMEPermissionChecker.hasPermission(this.context, "android.permission.RECORD_AUDIO");
        // Produces "(a|b|...|j)", with one fromBoolean value per permission in the order the
        // checks above are declared.
        return String.format(
                Locale.getDefault(),
                "(%s|%s|%s|%s|%s|%s|%s|%s|%s|%s)", new Object[]{
                        TMEString.fromBoolean(writeExternalStoragePermission),
                        TMEString.fromBoolean(bluetooth),
                        TMEString.fromBoolean(wifi),
                        TMEString.fromBoolean(netWork),
                        TMEString.fromBoolean(gps),
                        TMEString.fromBoolean(readState),
                        TMEString.fromBoolean(queryApp),
                        TMEString.fromBoolean(readNumber),
                        TMEString.fromBoolean(camera),
                        TMEString.fromBoolean(record)
                }
        );
    }

    /* 获取国家/地区 */
    public String getCountry() {

        if (this.context == null) {
            return "";
        }
        // Returns the region code of the configuration locale, such as "US". It is empty when the
        // locale has no country.
        return this.context.getResources().getConfiguration().locale.getCountry();
    }

    /* 获取分辨率 */
    public String getScreenResolution() {
        if(this.context == null)
        {
            return "SE";
        }

        try {
            WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics includes the system bar areas, so the size is the full display rather
            // than the app window.
            wm.getDefaultDisplay().getRealMetrics(dm);
            // Puts the shorter side first so that rotation does not change the value. A 2340x1080
            // landscape reading gives "(1080|2340)".
            if (dm.widthPixels > dm.heightPixels) {
                return String.format(Locale.US,"(%d|%d)", new Object[]{dm.heightPixels, dm.widthPixels});
            }
            return String.format(Locale.US,"(%d|%d)", new Object[]{dm.widthPixels, dm.heightPixels});
        } catch (Throwable e) {
            TMESecLog.logException(e);
            return "SE";
        }
    }

    /* 获取系统音量占最大音量的百分比 */
    public String getVolumePercent(){
        if (this.context == null) {
            return "SE";
        }
        try {
            AudioManager mAudioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager == null) {
                return "";
            }
            // Stream 1 is AudioManager.STREAM_SYSTEM. Integer division truncates, so 7 of 15 gives
            // 46. A maximum of 0 throws ArithmeticException, which the catch turns into an empty
            // string.
            String ret = String.valueOf((mAudioManager.getStreamVolume(1) * 100) / mAudioManager.getStreamMaxVolume(1));
            return ret;
        }catch (Throwable e) {
            return "";
        }
    }

    /* 获取时区 */
    public String getTimeZone() {
        String timeZone = "";
        try {
            TimeZone td = TimeZone.getDefault();
            // getDisplayName(false, 0) is the short, non-daylight name, since 0 is TimeZone.SHORT.
            // The characters '=' and '&' are stripped from the ID, giving for example
            // "CET,Europe/Berlin".
            timeZone = td.getDisplayName(false, 0) + "," + td.getID().replace("=", "").replace("&", "");
            return timeZone;
        } catch (Throwable e) {
            TMESecLog.logException(e);
            return timeZone;
        }
    }

    /* 获取内存总量 */
    public String getTotalMemory() {
        String str1 = "";
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(fr);
            // Takes the second whitespace-separated token of the first line, so "MemTotal:
            // 3825264 kB" gives 3825264, a figure in kB.
            int total_mem = Long.valueOf(localBufferedReader.readLine().split("\\s+")[1]).intValue();
            localBufferedReader.close();
            fr.close();
            // Scales the kB figure to bytes in long arithmetic: 3825264 * 1024 = 3917070336.
            return String.valueOf(1024 * ((long) total_mem));
        } catch (Throwable e) {
            TMESecLog.logException(e);
            return str1;
        }
    }


    /* 获取SD卡总大小 */
    public String getExternalTotalSize() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Counts total blocks rather than available ones, with the same long widening. Unlike
            // the other size methods it catches only Exception, so an Error propagates to the
            // caller.
            return String.valueOf(((long) stat.getBlockSize()) * ((long) stat.getBlockCount()));
        } catch (Exception e) {
            TMESecLog.logException(e);
            return "SE";
        }
    }

    /* 获取/data分区总大小 */
    public String getDataTotalSize() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Total counterpart of getDataAvailableSize, but failures here return "SE" rather than
            // empty.
            return String.valueOf(((long) stat.getBlockCount()) * ((long) stat.getBlockSize()));
        } catch (Throwable e) {
            return "SE";
        }
    }


    /* 获取http.agent字段 */
    public String getHttpAgent() {
        try {
            // System.getProperty returns null when the property is unset, and that null is passed
            // straight to the caller.
            String http_agent = System.getProperty("http.agent");
            return http_agent;
        } catch (Throwable e) {
            return "";
        }
    }

    /* 获取是否支持GPS */
    public String hasGps() {

        if (this.packageManager == null) {
            return "SE";
        }
        return TMEString.fromBoolean(this.packageManager.hasSystemFeature("android.hardware.location.gps"));
    }

    /* /dev/qemu_pipe 检测 */
    public String hasQemuPipe(){
        // Returns the literal "1" or "0" directly instead of going through TMEString.fromBoolean.
        return new File("/dev/qemu_pipe").exists() ? "1" : "0";
    }

    /* 检测qemu相关文件是否存在 */
    public String hasQemuFiles(){
        String[] qemuFileList = new String[]{
                "/system/lib/libc_malloc_debug_qemu.so",
                "/sys/qemu_trace"
        };
        String result="0";
        // The loop stops at the first path that exists, because any one of them is enough for "1".
        for(String filename:qemuFileList){
            File file=new File(filename);
            if(file.exists()){
                result="1";
                break;
            }
        }
        return result;
    }

    
    /* 获取VPN等Tunnel代理工具的存在 */
    public synchronized String isVpnActive() {
    	String vpnttt = "0";
        try {
        	Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
        	// getNetworkInterfaces returns null when no interfaces are found, and that case
        	// reports "0".
        	if(nets == null) {
        		return vpnttt;
        	}
        	
                for (NetworkInterface netInt : Collections.list(nets)) {
                    // tun0 只在接口启用时计入, ppp0 不论状态
                    if ((netInt.isUp() && "tun0".equals(netInt.getName())) || ("ppp0".equals(netInt.getName()))) {
                        vpnttt = "1";
                        break;
                    }
                }

        } catch (Throwable th) {
        }
        // An error from the enumeration or from isUp is swallowed. Since "1" is set only right
        // before the loop breaks, a failure always reports "0".
        return vpnttt;
    }


    /* 获取/proc/misc内容 */
    public String getMiscInfo() {
        // From API 26 on, the method returns empty without reading /proc/misc.
        if (Build.VERSION.SDK_INT >= 26) return "";
        return TMEFile.readFile("/proc/misc");
    }

}
