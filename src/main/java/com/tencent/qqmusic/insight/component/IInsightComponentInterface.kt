package com.tencent.qqmusic.insight.component

import android.content.pm.PackageManager
import android.os.Build
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.insight.report.ReportUrlConfig

public interface IInsightComponentInterface {

    public fun fetchUserId(callback: (String) -> Unit) {}


    public fun onConnectionChecked(callback: (Connected: Boolean) -> Unit) {}

    public fun flush()

    /**
     * Runs [callback] once the host is ready; a host that needs no set-up runs it at once.
     */
    public fun whenInitialized(callback: () -> Unit) {
        callback()
    }

    public fun getCpuLevel(): Int

    public fun getMemoryLevel(): Int


    public fun isNetworkAvailable(): Boolean

    public fun getProcessName(): String

    public fun getDeviceId(): String

    public fun getChannel(): String

    public fun getAppVersion(): String

    public fun getBuildType(): String

    public fun getLastUpdateTime(): Long

    public fun isEnabled(): Boolean

    public fun isDebugMode(): Boolean

    public fun getSessionId(): String

    public fun setSessionId(id: String?)

    public fun getBatteryLevel(): Int

    public fun  getLogLevel(): Int
    public fun getBrand(): String
    public fun getModel(): String

    /**
     * Posts [body] as JSON to [url] and returns the parsed answer.
     */
    public suspend fun requestJson(url: String, body: String):  Result<JsonObject?>

    public fun reportErrorCode(errorCode: String) {}

    // ---- Change notifications; a host without them never calls back.

    public fun registerSessionChange(callback: (String) -> Unit) {}

    public fun registerNetworkChange(callback: (Boolean) -> Unit) {}

    public fun registerUserChange(callback: () -> Unit) {}

    public fun registerUinChangeListener(listener: () -> Unit) = registerUserChange(listener)

    public fun registerUidChangeListener(listener: (String) -> Unit) = fetchUserId(listener)

    // ---- Values of the report's common part, derived from the members above unless a host
    // ---- knows better.

    public fun isReportEnabled(): Boolean = isEnabled()

    public fun isTestMode(): Boolean = isDebugMode()

    public fun getUdid(): String = getDeviceId()

    /**
     * 1 while a network is available, 0 otherwise.
     */
    public fun getNetworkType(): Int = if (isNetworkAvailable()) 1 else 0

    public fun getOsBrand(): String = getBrand()

    public fun versionName(): String = getAppVersion()

    public fun getClientVersionName(): String = versionName()

    /**
     * The app's version code from the package manager; 0 if it can not be read.
     */
    public fun versionCode(): Int {
        return try {
            val context = UtilContext.getApp()
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            0
        } catch (e: RuntimeException) {
            0
        }
    }

    public fun getClientVersionCode(): Int = versionCode()

    public fun appCv(): Int = versionCode()

    public fun appId(): String = UtilContext.getApp().packageName

    public fun getAppId(): String = appId()

    public fun getChannelId(): String = getChannel()

    public fun getClientType(): Int = 0

    public fun getSdkPlatformType(): Int = 0

    public fun getUin(): String = ""

    public fun getUid(): String = ""

    public fun currentState(): Int = 0

    /**
     * Uploads one report body; true when the server accepted it.
     */
    public suspend fun postData(data: String): Boolean = requestJson(ReportUrlConfig.getUrl(isDebugMode()), data).isSuccess
}
