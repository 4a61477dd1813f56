/*
 * Fills in and stores the SDK's app credentials. fillAppIdAndKey loads the BuildSDKConfig class by
 * name and caches it. Only when the caller left both app id and key blank does it copy that
 * class's static APP_ID and APP_KEY fields into the InitConfig through reflection.
 * updateInitConfig writes to SimpleMMKV the app id the config holds at call time, whether a
 * network checker was given, and whether the id is one of two fixed compliance ids. Calling it
 * after fillAppIdAndKey therefore stores the filled-in id.
 */
package com.tencent.qqmusic.openapisdk.core

import android.annotation.SuppressLint
import android.util.Log
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV
import java.lang.reflect.Field

@SuppressLint("StaticFieldLeak")
object OpenAPIUtil {

    /**
     * Cached after the first Class.forName that succeeds; it stays null when loading fails, and
     * the next call tries again.
     */
    private var buildSDKConfigClass: Class<*>? = null
    /**
     * Last values read from BuildSDKConfig; only fillAppIdAndKey writes them.
     */
    private var appId:String? = null
    private var appKey:String? = null

    private fun isComplianceAppId(opiAppId: String?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1103].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(opiAppId, this, 42429)
            if (proxyResult.isSupported) return (proxyResult.result as Boolean)
        }
        // The comparison is exact and case-sensitive, and null matches neither id.
        return opiAppId == "<COMPLIANCE_APP_ID_1>" || opiAppId == "<COMPLIANCE_APP_ID_2>"
    }

    @Throws(NoSuchFieldException::class)
    private fun getFieldValue(cls: Class<*>?, fieldName: String): String? {
        val param = arrayOf(cls, fieldName)
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1104].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(param, this, 42437)
            if (proxyResult.isSupported) return (proxyResult.result as String?)
        }
        // A null class, meaning BuildSDKConfig could not be loaded, yields null instead of an
        // exception.
        if(cls == null) return null
        cls.fields?.forEach { field ->
            MLog.i("OpenAPIUtil", field.name)
        }
        // getDeclaredField throws NoSuchFieldException when the field is missing, and that
        // exception reaches the caller of fillAppIdAndKey.
        val targetField: Field = cls.getDeclaredField(fieldName)
            ?: throw IllegalArgumentException("Could not find field [$fieldName] on target [$cls]")
        // Needed so a private field can be read; get(null) reads a static field, while an instance
        // field would throw.
        targetField.isAccessible = true
        var result: Any? = null
        try {
            result = targetField.get(null)
        } catch (e: IllegalAccessException) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/core/OpenAPIUtil", "getFieldValue")
            MLog.e("OpenAPIUtil", "getFieldValue:", e)
        }
        // Non-string values go through toString, so a numeric APP_ID becomes its decimal text.
        return if (result == null) null else result.toString()
    }

    private fun ifNeedInitBuildSDKConfigObj() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1103].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 42431).isSupported) return
        if (buildSDKConfigClass == null) {
            try {
                buildSDKConfigClass = Class.forName("com.tencent.qqmusic.openapisdk.build.BuildSDKConfig")
            } catch (e: Throwable) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/core/OpenAPIUtil", "ifNeedInitBuildSDKConfigObj")
                MLog.e("OpenAPIUtil", "buildSDKConfigObj is Null")
            }
        }
    }

    @Throws(NoSuchFieldException::class)
    fun fillAppIdAndKey(initConfig: InitConfig) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1101].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(initConfig, this, 42416).isSupported) return
        ifNeedInitBuildSDKConfigObj()
        // If either the id or the key was supplied, nothing is overwritten, even when the other
        // one is blank.
        if (initConfig.opiAppId.isNullOrBlank() && initConfig.opiAppKey.isNullOrBlank()) {
            appId = getFieldValue(buildSDKConfigClass, "APP_ID")
            appKey = getFieldValue(buildSDKConfigClass, "APP_KEY")
            // Missing values are stored as empty strings, so neither config field is null after
            // this branch.
            initConfig.opiAppId = appId ?: ""
            initConfig.opiAppKey = appKey ?: ""
            // Only whether a key exists is logged, never the key itself.
            MLog.i("OpenAPIUtil", "appId:$appId,hasAppKey:${appKey != null}")
        }
    }

    fun updateInitConfig(initConfig: InitConfig) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1101].toInt() and 1) > 0 && SwordProxy.proxyOneArg(initConfig, this, 42409).isSupported) return
        // Any exception from these writes is logged and swallowed, and writes that finished before
        // it stay stored.
        try {
            val appId = initConfig.opiAppId
            SimpleMMKV.mmkv.putString("Init_config_appId_key", appId)
            SimpleMMKV.mmkv.putBoolean("Init_key_config_useNetworkChecker", initConfig.networkChecker != null)
            SimpleMMKV.mmkv.putBoolean("IS_COMPLIANCE_APPID", isComplianceAppId(appId))
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/core/OpenAPIUtil", "updateInitConfig")
            MLog.e("OpenAPIUtil", "[updateInitConfig] initConfig e is ${Log.getStackTraceString(e)}")
        }
    }
}
