/*
 * Collects device and SIM identity details for the app: IMEI, IMSI and the codes taken from the
 * IMSI, the Android ID, a ROM fingerprint, a rooted-device flag and a device UUID. `onCreate` must
 * run first, because it sets the `lateinit` `context` and `deviceUUID`. Reading any value that
 * needs them earlier throws `UninitializedPropertyAccessException`. The telephony values go
 * through `DeviceInfoMonitor` wrappers around `TelephonyManager`. The ROM fingerprint comes from
 * running `getprop` one system property at a time.
 */
package com.tencent.blackkey.backend.frameworks.fingerprint

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.blackkey.component.logger.L
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.UUID
import jc.IoUtils
import kc.cachedValue
import kc.notEmpty
import kc.notEmptyOrDefault
import nt.DeviceEnv

class DeviceInfoManager : IManager {
    private val TAG = "DeviceInfoManager"

    companion object {
        private val CHINA_UNICOM_CODE = setOf("46001", "46006", "46009")
        private val CHINA_TELECOM_CODE = setOf("46003", "46005", "46011", "46012", "46050", "46059")
        private val CHINA_MOBILE_CODE = setOf("46000", "46002", "46007", "46013")
    }

    /**
     * Set only in `onCreate`; every telephony lookup and `androidId` reads it, so none of them can
     * run before `onCreate`.
     */
    lateinit var context: AppContext
        private set;

    /**
     * 用户选择的国家码字符串
     */
    lateinit var countyCode: String
        /**
         * `onCreate` sets this to an empty string, and after that only `changeCountryCode` changes
         * it.
         */
        private set;

    /**
     * Derived from a full 15-character IMSI; any other length gives an empty string. For example,
     * IMSI "310260123456789" gives "310", the first three characters.
     */
    val mcc: String by notEmpty {
        var mcc = ""
        if (getImsi().length == 15) {
            mcc = getImsi().substring(0, 3)
        }
        mcc
    }

    /**
     * Uses the same length rule as `mcc` but takes characters 3 and 4; for "310260123456789" this
     * gives "26", always two digits.
     */
    val mnc: String by notEmpty {
        var mnc = ""
        if (getImsi().length == 15) {
            mnc = getImsi().substring(3, 5)
        }
        mnc
    }

    /**
     * 设备的识别码，以便于区分使用是设备的用户
     * MEID of CDMA devices.
     * @return IMEI number of GSM and CDMA devices.
     */
    private var _imei: String = ""
    /**
     * 用于唯一标识设备SIM卡
     */
    private var _imsi: String = ""

    /**
     * Falls back to "UNKNOWN" through the `notEmptyOrDefault` delegate when the probe yields an
     * empty result.
     */
    val romFingerPrint: String by notEmptyOrDefault("UNKNOWN") {
        getThirdRomFingerPrint()
    }

    val isRooted: Boolean by cachedValue(false) {
        checkRooted()
    }

    /**
     * Reads the "android_id" secure setting through `DeviceInfoMonitor` using the app's content
     * resolver.
     */
    val androidId: String by notEmpty {
        DeviceInfoMonitor.getString(context.androidContext().getContentResolver(), "android_id")
    }

    /**
     * Built in `onCreate` from the generator and the provider's device id; `uuid` and `openUdid2`
     * both return its string form.
     */
    private lateinit var deviceUUID : UUID

    /**
     * 检查设备是否已root
     */
    private fun checkRooted(): Boolean {
        val tags = Build.TAGS
        // A build signed with "test-keys" counts as rooted at once, and the file checks are then
        // skipped. Otherwise the result is true if either Superuser APK path exists or an `su`
        // binary is found.
        return if (tags != null && tags.contains("test-keys")) {
            true
        } else File("/system/app/Superuser.apk").exists() ||
                File("/system/app/Superuser/Superuser.apk").exists() || findBinary("su")

    }

    /**
     * 根据文件名查找文件
     * @param binaryName 需要查找的文件名
     * @return true 当找到该文件时；否则返回false
     */
    private fun findBinary(binaryName: String): Boolean {
        // Checks the fixed directories in order and returns at the first match, so later
        // directories are not touched once one hit is found.
        for (i in arrayOf("/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/", "/vendor/bin/")) {
            File(i + binaryName).run {
                if (exists()) return true
            }
        }
        return false
    }

    @SuppressLint("HardwareIds")
    @Throws(SecurityException::class)
    private fun getDeviceIMEI(context: Context): String? {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return DeviceInfoMonitor.getDeviceId(telephonyManager)
    }

    @SuppressLint("HardwareIds")
    @Throws(SecurityException::class)
    private fun getDeviceIMSI(context: Context): String? {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return DeviceInfoMonitor.getSubscriberId(telephonyManager)
    }

    /**
     * 通过getprop获取系统属性
     * @param prop 属性名
     * @return 属性值，失败时返回空字符串
     */
    private fun getSystemProperty(prop: String): String {
        // Each call starts a separate `getprop` process, so `getThirdRomFingerPrint` can start a
        // dozen or more processes for one result.
        val property = "getprop $prop"
        var `is`: BufferedReader? = null
        var process: Process? = null
        try {
            process = Runtime.getRuntime().exec(property)
            `is` = BufferedReader(InputStreamReader(process.inputStream), 1024)
            // Only the first output line is used. `readLine` returns null at end of stream, and
            // `TextUtils.isEmpty` treats null as empty, so both cases become "".
            var line = `is`.readLine()
            if (TextUtils.isEmpty(line)) {
                line = ""
            }
            return line
        } catch (ex: IOException) {
            L.debug(TAG, " [getSystemProperty] $ex")
            return ""
        } finally {
            // The reader is closed and the child process destroyed on every path, including early
            // returns and thrown exceptions.
            IoUtils.closeQuietly(`is`)
            process?.destroy()
        }
    }

    /**
     * 获取第三方ROM的FingerPrint
     */
    private fun getThirdRomFingerPrint(): String {
        // Properties are probed in a fixed order, and the first one that is non-empty and not the
        // literal "fail" decides the format of the result. Reordering these blocks changes the
        // answer on devices that define more than one property.
        val versionName = getSystemProperty("ro.miui.ui.version.name")
        if (!TextUtils.isEmpty(versionName) && "fail" != versionName) {
            return "XiaoMi/MIUI/$versionName"
        }
        val emui = getSystemProperty("ro.build.version.emui")
        if (!TextUtils.isEmpty(emui) && "fail" != emui) { //华为手机
            return "HuaWei/EMOTION/$emui"
        }
        val lenovoSeris = getSystemProperty("ro.lenovo.series")
        if (!TextUtils.isEmpty(lenovoSeris) && "fail" != lenovoSeris) { //联想手机
            // The second property is not checked, so an empty value leaves the result ending in
            // "/" with nothing after it.
            val versionIncreme = getSystemProperty("ro.build.version.incremental")
            return "Lenovo/VIBE/$versionIncreme"
        }
        val nubiaRomName = getSystemProperty("ro.build.nubia.rom.name")
        if (!TextUtils.isEmpty(nubiaRomName) && "fail" != nubiaRomName) { //中兴手机
            val nubiaRomDisplayId = getSystemProperty("ro.build.nubia.rom.code")
            return "Zte/NUBIA/" + nubiaRomName + "_" + nubiaRomDisplayId
        }
        val flymeVersion = getSystemProperty("ro.meizu.product.model")
        if (!TextUtils.isEmpty(flymeVersion) && "fail" != flymeVersion) { //魅族手机
            val buildDisplayId = getSystemProperty("ro.build.display.id")
            return "Meizu/FLYME/$buildDisplayId"
        }
        val colorOsVersion = getSystemProperty("ro.build.version.opporom")
        if (!TextUtils.isEmpty(colorOsVersion) && "fail" != colorOsVersion) { //oppo
            return "Oppo/COLOROS/$colorOsVersion"
        }
        val funtouchVersion = getSystemProperty("ro.vivo.os.build.display.id")
        if (!TextUtils.isEmpty(funtouchVersion) && "fail" != funtouchVersion) { //vivo
            return "vivo/FUNTOUCH/$funtouchVersion"
        }

        val htcVision = getSystemProperty("ro.aa.romver")
        if (!TextUtils.isEmpty(htcVision) && "fail" != htcVision) { //htc
            val htcPreent = getSystemProperty("ro.build.description")
            return "htc/$htcVision/$htcPreent"
        }

        val tclVision = getSystemProperty("ro.lewa.version")
        if (!TextUtils.isEmpty(tclVision) && "fail" != tclVision) { //tcl
            val tclPreent = getSystemProperty("ro.build.display.id")
            return "tcl/$tclVision/$tclPreent"
        }

        val amigoVision = getSystemProperty("ro.gn.gnromvernumber")
        if (!TextUtils.isEmpty(amigoVision) && "fail" != amigoVision) { //amigo
            val amigoPreent = getSystemProperty("ro.build.display.id")
            return "amigo/$amigoVision/$amigoPreent"
        }

        val didoVision = getSystemProperty("ro.build.tyd.kbstyle_version")
        return if (!TextUtils.isEmpty(didoVision) && "fail" != didoVision) { //dido
            "dido/$didoVision"
        } else getSystemProperty("ro.build.fingerprint") + "/" + getSystemProperty("ro.build.rom.id")

    }

    fun getImei(): String {
        if (_imei.isNotEmpty()) {
            return _imei
        }

        // Queried only on API 28 or lower and when `DeviceEnv` is enabled. An empty result is not
        // kept, so later calls query again. A `SecurityException` from the lookup is not caught
        // here and reaches the caller, including `mcc` and `mnc`.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && DeviceEnv.isEnabled()) {
            _imei = getDeviceIMEI(context.androidContext()) ?: ""
        } else {
            //log:: android 10 '获取 imei' 接口不再提供,手动开启才能提供
        }
        return _imei
    }

    fun getImsi(): String {
        if (_imsi.isNotEmpty()) {
            return _imsi
        }

        // Follows the same version gate, retry-on-empty and exception rules as `getImei`.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && DeviceEnv.isEnabled()) {
            _imsi = getDeviceIMSI(context.androidContext()) ?: ""
        } else {
            //log:: android 10 '获取 imsi' 接口不再提供,手动开启才能提供
        }
        return _imsi
    }

    /**
     * Operator code通过SIM_OPERATOR 获得，即通过TelephonyManager 以前的getSimOperator()获得
     * 不能保证百分百获取到， （仅在sim卡状态：SIM_STATE_READY状态下获取到）
     * 由于以前的getSimOperator()方法可能返回为空，所以使用IMSI的前5位获得
     *
     * @return 电话运营商id
     */
    fun getMobileOperatorCode(): String? {
        var temp = ""
        // The SIM operator from `TelephonyManager` is tried first; any exception is logged and
        // leaves `temp` empty for the IMSI fallback below.
        if (TextUtils.isEmpty(temp)) {
            try {
                val tm = context.androidContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                temp = DeviceInfoMonitor.getSimOperator(tm)
            } catch (e: Exception) {
                L.error(TAG, e, null)
            }

        }

        if (TextUtils.isEmpty(temp)) {
            val IMSI = getImsi()
            // The fallback needs at least five characters, unlike `mcc` and `mnc`, which need
            // exactly fifteen. It returns the first five, so "310260123456789" gives "31026".
            if (!TextUtils.isEmpty(IMSI) && IMSI.length >= 5) {
                temp = IMSI.substring(0, 5)
            }
        }

        return temp
    }

    override fun onCreate(context: AppContext) {
        this.context = context
        // The device id comes from the `DeviceIdProvider` registered in the `AppContext`; that
        // provider must already be available when this manager is created.
        deviceUUID = DeviceUuidGenerator.instance.create(context.androidContext(), context.get(DeviceIdProvider::class.java).deviceId())
        countyCode = ""
    }

    /**
     * Accepts any string without checks, including an empty one.
     */
    fun changeCountryCode(code: String) {
        this.countyCode = code
    }

    /**
     * Builds a new string from the same `UUID` on each read, so it always matches `openUdid2`.
     */
    val uuid: String
        get() {
            return deviceUUID.toString()
        }

    val openUdid2: String
        get() = deviceUUID.toString()

    override fun onDestroy(context: AppContext) {
    }

}
