/*
 * Collects the app, device and SDK facts that go into reports, reading most of them from the
 * application through AppInfo, DeviceInfo and Utils. Fields that start as null or -1 are looked up
 * on their first read and the result is kept, so later reads return that same value; a lookup that
 * yields null or -1 is tried again on the next read. Settable fields hold what the app assigns,
 * and reading an empty versionName also fills appVersion and versionCode from the package info.
 * Values such as deviceId, traceId, model and the Build and Locale properties are worked out again
 * on every read. Launch time and launch count are kept in the app's shared preferences and fall
 * back to 0 while Global.application is null.
 */
package com.lordaren.fireeye.lib.base.report

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.util.AppInfo
import com.lordaren.fireeye.lib.base.util.DeviceInfo
import com.lordaren.fireeye.lib.base.util.Utils
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

// Every accessor first lets SwordProxy take over the call when its switch bit is set.
class ComInfo {
    /**
     * The public setter lets the app supply its own name; until then, and again after null is
     * assigned, the getter asks AppInfo and keeps the answer.
     */
    var appName: String? = null
        get() {
            val switches7 = SwordSwitches.switches7
            // `shr n and 1` isolates bit n of one switch byte; the proxy is asked only when that
            // bit is set, and its answer replaces the field only when isSupported is true,
            // otherwise the normal path runs.
            if (switches7 != null && (switches7[663].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72508)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            // A null from the lookup leaves the field null, so the lookup runs again on the next
            // read.
            if (field == null) {
                field = AppInfo.getAppName(Global.application)
            }
            return field
        }
    /**
     * Filled by the versionName getter when that getter loads the package info, unless the app has
     * set it already.
     */
    var appVersion: String = ""
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[662].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72504)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            // When the proxy handles the call, the assignment is skipped and the field keeps its
            // old value; every setter in this class follows this pattern.
            if (switches7 != null && (switches7[663].toInt() and 1) > 0 && SwordProxy.proxyOneArg(value, this, 72505).isSupported) {
                return
            }
            field = value
        }
    var appId: String = ""
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[660].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72488)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[661].toInt() and 1) > 0 && SwordProxy.proxyOneArg(value, this, 72489).isSupported) {
                return
            }
            field = value
        }
    /**
     * Read once from DeviceInfo; deviceId falls back to this value while the app has set no id of
     * its own.
     */
    var androidId: String? = null
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[664].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72516)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            if (field == null) {
                field = DeviceInfo.getAndroidId()
            }
            return field
        }
    var buildId: String? = null
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[666].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72530)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            if (field == null) {
                field = DeviceInfo.getBuildId()
            }
            return field
        }
    /**
     * Holds whatever the app assigns; nothing in this class fills it in.
     */
    var channel: String? = null
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[662].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72498)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[662].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 72499).isSupported) {
                return
            }
            field = value
        }
    var debugMode: Boolean? = null
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[667].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72543)
                if (result.isSupported) {
                    return result.result as Boolean?
                }
            }
            if (field == null) {
                field = Utils.is64Bit()
            }
            return field
        }
    var deviceModel: String? = null
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[664].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72518)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            if (field == null) {
                // "unknown" is returned without being stored, so the field stays null while the
                // flag is off.
                if (!deviceModelEnabled) {
                    return "unknown"
                }
                field = DeviceInfo.getDeviceModel(Global.application)
            }
            return field
        }
    var emulator: Boolean? = null
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[667].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72541)
                if (result.isSupported) {
                    return result.result as Boolean?
                }
            }
            if (field == null) {
                field = DeviceInfo.isEmulator(Global.application)
            }
            return field
        }
    /**
     * The getter hands out the live map, so callers add extras to it directly; LinkedHashMap keeps
     * them in the order they were put.
     */
    val extras: MutableMap<String, String> = LinkedHashMap()
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[668].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72546)
                if (result.isSupported) {
                    return result.result as MutableMap<String, String>
                }
            }
            return field
        }
    val extrasCopy: Map<String, String>
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[668].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72547)
                if (result.isSupported) {
                    return result.result as Map<String, String>
                }
            }
            // A snapshot: changes made to extras after this call do not show up in the returned
            // map.
            return extras.toMutableMap()
        }
    /**
     * -1 means not read yet; the amount measured on the first read is kept, so later reads do not
     * follow the device's current free memory.
     */
    var freeMemory: Long = -1L
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[665].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72522)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            // If DeviceInfo itself returns -1, the field stays unset and the next read measures
            // again.
            if (field == -1L) {
                field = DeviceInfo.getFreeMemory()
            }
            return field
        }
    /**
     * Uses the same -1 rule as freeMemory, so this is the free storage seen on the first read.
     */
    var freeStorage: Long = -1L
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[665].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72524)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            if (field == -1L) {
                field = DeviceInfo.getFreeStorage()
            }
            return field
        }
    var imei: String? = null
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[661].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72496)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
    var imsi: String? = null
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[665].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72528)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            if (field == null) {
                field = DeviceInfo.getImsi(Global.application)
            }
            return field
        }
    var macAddress: String? = null
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[665].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72526)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            if (field == null) {
                field = DeviceInfo.getMacAddress(Global.application, true)
            }
            return field
        }
    var networkType: String? = null
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[666].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72534)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            if (field == null) {
                field = DeviceInfo.getNetworkType(Global.application)
            }
            return field
        }
    // When off, the device model is reported as "unknown" and not looked up.
    private var deviceModelEnabled = true
    /**
     * Built once from DeviceInfo's release version and API level.
     */
    var osVersion: String? = null
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[664].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72513)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            if (field == null) {
                // If the release version is "13" and the API level is 33, this stores "Android 13,
                // level 33".
                field = "Android ${DeviceInfo.getReleaseVersion()}, level ${DeviceInfo.getApiLevel()}"
            }
            return field
        }
    /**
     * The setter is private and nothing in this class assigns it, so reads return this default.
     */
    var packageName: String = "com.lordaren.fireeye"
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[659].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72480)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
    var processName: String? = null
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[663].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72511)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            if (field == null) {
                // The name looked up is that of the process running this code, found through its
                // own pid.
                field = AppInfo.getProcessName(Global.application, Process.myPid())
            }
            return field
        }
    /**
     * Stays "unknown" until the app assigns a platform.
     */
    var platform: String = "unknown"
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[661].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72492)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[661].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 72493).isSupported) {
                return
            }
            field = value
        }
    /**
     * Checked once through DeviceInfo; the answer is kept for later reads.
     */
    var rooted: Boolean? = null
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[667].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72537)
                if (result.isSupported) {
                    return result.result as Boolean?
                }
            }
            if (field == null) {
                field = DeviceInfo.isRooted(Global.application)
            }
            return field
        }
    /**
     * Stays "10000" until the app assigns another code.
     */
    var sdkCode: String = "10000"
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[661].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72490)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[661].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 72491).isSupported) {
                return
            }
            field = value
        }
    /**
     * The setter is private and nothing here assigns it, so this stays 1.
     */
    var sdkLevel: Int = 1
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[660].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72486)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
    /**
     * Like sdkLevel, this keeps its initial value because nothing in the class assigns it.
     */
    var sdkVersion: String = "2.4.34.56"
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[659].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72477)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
    var tablet: Boolean? = null
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[666].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72532)
                if (result.isSupported) {
                    return result.result as Boolean?
                }
            }
            if (field == null) {
                field = DeviceInfo.isTablet()
            }
            return field
        }
    /**
     * Uses the same -1 sentinel as freeMemory; the total measured on the first read is kept.
     */
    var totalMemory: Long = -1L
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[664].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72520)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            if (field == -1L) {
                field = DeviceInfo.getTotalMemory()
            }
            return field
        }
    /**
     * Null until the app assigns it.
     */
    var userId: String? = null
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[661].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72494)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[661].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 72495).isSupported) {
                return
            }
            field = value
        }
    /**
     * Overwritten with the package's version code whenever versionName loads the package info.
     */
    var versionCode: String = ""
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[663].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72506)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[663].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 72507).isSupported) {
                return
            }
            field = value
        }
    var versionName: String = ""
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[662].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72502)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // Loads the package info only while the name is null or empty; with no application or
            // no package info it stays empty and the next read tries again.
            if (TextUtils.isEmpty(field)) {
                Global.application?.let { context ->
                    AppInfo.getPackageInfo(context)
                }?.let { info ->
                    info.versionName?.also {
                        field = it
                        // This assignment goes through appVersion's setter, so that setter's proxy
                        // check applies here too.
                        appVersion = it
                    }
                    // Set even when versionName is null; for example, a version code of 42 becomes
                    // "42".
                    versionCode = info.versionCode.toString()
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[662].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 72503).isSupported) {
                return
            }
            field = value
        }

    /**
     * The id reported for this device: the one the app set, or the Android id until then.
     */
    var deviceId: String = ""
        get() = field.ifEmpty { androidId ?: "" }

    /**
     * The device performance level the app set; 0 while unknown.
     */
    var deviceLevel: Int = 0

    /**
     * The signed-in account id, set through FireEye.setOpenId.
     */
    var openId: String? = null

    /**
     * Identifies the product build when the app sets it; left out of reports while null.
     */
    var productIdentify: String? = null

    /**
     * Read from Build on every access, with no caching.
     */
    val brand: String
        get() = Build.BRAND

    /**
     * Follows deviceModel, so it reads "unknown" while the device model is turned off.
     */
    val model: String?
        get() = deviceModel

    val cpuName: String
        get() = DeviceInfo.getCpuName()

    /**
     * Gives the same value as cpuAbi, since both read DeviceInfo.getCpuAbi().
     */
    val cpuType: String
        get() = DeviceInfo.getCpuAbi()

    val cpuAbi: String
        get() = DeviceInfo.getCpuAbi()

    /**
     * Unlike freeStorage, this and totalSdcard are measured again on every read.
     */
    val totalStorage: Long
        get() = DeviceInfo.getTotalStorage()

    val totalSdcard: Long
        get() = DeviceInfo.getTotalSdcard()

    /**
     * The country code of the default locale, e.g. "US", taken on each read.
     */
    val countryName: String
        get() = Locale.getDefault().country

    /**
     * Identifies the installed system build.
     */
    val romId: String
        get() = Build.FINGERPRINT

    /**
     * Null until Global.application has been set.
     */
    fun getContext(): Context? = Global.application

    fun is64Bit(): Boolean = Utils.is64Bit()

    /**
     * Virtual memory size says little in a 64-bit process, so it is not reported there.
     */
    fun isVssDisableReport(): Boolean = is64Bit()

    /**
     * The kind of request the reports go out as; 0 unless the app sets one.
     */
    var requestType: Int = 0

    /**
     * Identifies this run of the app in its reports: a new one on every process start.
     */
    val sessionId: String = UUID.randomUUID().toString()

    /**
     * A label the app gives its reports; empty unless set.
     */
    var tag: String = ""

    /**
     * Ties the reports of one run together: the session id unless the app sets another.
     */
    var traceId: String = ""
        get() = field.ifEmpty { sessionId }

    /**
     * A new id for each info package built.
     */
    val infoId: String
        get() = UUID.randomUUID().toString()

    val manufacturer: String
        get() = Build.MANUFACTURER

    /**
     * The name of the installed system build.
     */
    val romName: String
        get() = Build.DISPLAY

    /**
     * "debug" for a debug build of the app, else "release".
     */
    val buildType: String
        get() = if (((Global.application?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE) != 0) "debug" else "release"

    /**
     * Width x height of the screen in pixels; empty while there is no application.
     */
    val screenSize: String
        get() = Global.application?.resources?.displayMetrics?.let { "${it.widthPixels}x${it.heightPixels}" } ?: ""

    /**
     * The language code of the default locale, e.g. "en".
     */
    val language: String
        get() = Locale.getDefault().language

    /**
     * The default time zone id, e.g. "Europe/Berlin".
     */
    val timeZone: String
        get() = TimeZone.getDefault().id

    /**
     * When the app first ran with this SDK (ms); kept in the app's preferences. 0 while there is
     * no application.
     */
    val firstLaunchTime: Long
        get() {
            val prefs = Global.application?.getSharedPreferences(LAUNCH_PREFS, Context.MODE_PRIVATE) ?: return 0L
            // A stored 0 is taken to mean not recorded yet.
            val time = prefs.getLong(KEY_FIRST_LAUNCH_TIME, 0L)
            if (time > 0L) {
                return time
            }
            // The first read stores the current time; after that, every read returns the stored
            // value. apply() updates the in-memory preferences right away and writes them to disk
            // in the background.
            val now = System.currentTimeMillis()
            prefs.edit().putLong(KEY_FIRST_LAUNCH_TIME, now).apply()
            return now
        }

    /**
     * How many times the app has been started, this start included; counted once per process in
     * the app's preferences. 0 while there is no application.
     */
    val launchCount: Int by lazy {
        // The lazy block runs once per ComInfo instance, so each instance adds one to the stored
        // count; a 0 returned while there is no application is kept as well.
        val prefs = Global.application?.getSharedPreferences(LAUNCH_PREFS, Context.MODE_PRIVATE) ?: return@lazy 0
        // For example, a stored 4 becomes 5, which is written back and returned.
        val count = prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1
        prefs.edit().putInt(KEY_LAUNCH_COUNT, count).apply()
        count
    }

    /**
     * firstLaunchTime and launchCount share this preferences file, so renaming the file or a key
     * starts both values over from 0.
     */
    private companion object {
        const val LAUNCH_PREFS = "fireeye_launch"
        const val KEY_FIRST_LAUNCH_TIME = "first_launch_time"
        const val KEY_LAUNCH_COUNT = "launch_count"
    }
}
