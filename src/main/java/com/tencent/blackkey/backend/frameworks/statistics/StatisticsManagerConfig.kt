/*
 * Gives the statistics framework its storage, taken from the tracker config, and a reporter that
 * uploads event batches over HTTP. For each report, the reporter builds a map of shared device and
 * app fields. It then lets every injected CommonValueInject add or overwrite entries, and wraps
 * that map with the caller's serialized items into one JSON body. The body is posted, and the
 * response status decides which ReportCallback method runs. Injectors receive onInjected during
 * construction, before any report can be sent, while device identifiers are read through
 * ValueDelegates.notEmpty delegates.
 */
package com.tencent.blackkey.backend.frameworks.statistics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.tencent.blackkey.apn.ApnManager
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor
import gs.ServiceLocator
import cgiconfig.CgiAccessConfig
import valuedelegate.ValueDelegates
import com.tencent.blackkey.component.storage.Storage
import network.Network2
import statreport.StatisticsReporter
import statreport.StatisticsReporter.ReportCallback
import xs.AppSdk
import consumer.StatisticsManager
import java.net.URLEncoder

internal open class StatisticsManagerConfig(
    context: Context,
    private val config: ITrackerConfig
) : StatisticsManager() {
    private val appContext = context

    /**
     * Injectors are resolved once from the service locator, and each is given the context while
     * this object is being built.
     */
    private val commonValueInjects = ServiceLocator
        .from(context)
        .getInjector(CommonValueInject::class.java)
        .apply {
            forEach {
                it.onInjected(context)
            }
        }

    private val androidId: String by ValueDelegates.notEmpty {
        DeviceInfoMonitor.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
    }

    private val imsi: String by ValueDelegates.notEmpty {
        // A SecurityException, such as a missing phone-state permission, and a null subscriber ID
        // both become an empty string, so reports still go out.
        try { readSubscriberId(appContext) ?: "" } catch (e: SecurityException) { "" }
    }

    private val mnc: String by ValueDelegates.notEmpty {
        // Only a 15-character IMSI is sliced, which also keeps substring from throwing on short
        // input; for "123451234567890" characters 3 and 4 give "45".
        if (imsi.length == 15) {
            imsi.substring(3, 5)
        } else {
            ""
        }
    }

    private val reporter = object : StatisticsReporter {
        override fun report(context: Context, content: String, callback: ReportCallback) {
            val commonItems = mutableMapOf<String, String>().apply {
                this["_appid"] = config.tmeAppId
                // The model name is URL-encoded as UTF-8, so spaces in it arrive as "+" and other
                // symbols as percent escapes.
                this["_mobile_type"] = URLEncoder.encode(DeviceInfoMonitor.getModel(), "UTF-8")
                // Trimming removes the trailing space when RELEASE is empty, turning "android "
                // into "android".
                this["_os_version"] = "android ${Build.VERSION.RELEASE}".trim()
                this["_app_version"] = config.versionNumber.toString()
                this["_sdk_version"] = Build.VERSION.SDK_INT.toString()
                this["_channelid"] = config.channelId
                this["_platform"] = "android"
                this["_app"] = ""
                this["_runtime"] = ""

                this["_tid"] = ""
                this["_android_id"] = androidId
                this["_mnc"] = mnc
                this["_network_type"] = ApnManager.getNetWorkType().toString()

                val wifi = AppSdk.instance.idProvider.currentId().toString()
                // An empty id string is reported as "0".
                this["_wid"] = wifi.ifEmpty { "0" }

                this["_imei"] = ""
                this["_qimei"] = ""
                this["_uid"] = ""
                this["_account_source"] = "0"
            }
            // Injectors run after the defaults above, so any key they write replaces the default
            // value; they run in the injector list's order.
            commonValueInjects.forEach { it.fillCommonValues(context, commonItems) }

            // The content string is inserted without change as the value of "items", so the caller
            // must pass valid JSON.
            val reportPackageJson = """{"common": ${commonItems.json()},"items": $content}""".trimIndent()

            val reportConfig = CgiAccessConfig(
                "",
                "https://stats.example/sdk/fcgi-bin/sdk.fcg"
            ).withFlag(-1)

            Network2
                .createRequest(reportConfig)
                .setContentByte(reportPackageJson.toByteArray(Charsets.UTF_8))
                .request {
                    // A null response and a status outside 200..299 are both treated as failure.
                    if (it != null && it.statusCode in 200..299) {
                        callback.onSuccess()
                    } else {
                        callback.onFailure()
                    }
                }
        }
    }

    @SuppressLint("HardwareIds")
    @Throws(SecurityException::class)
    private fun readSubscriberId(context: Context): String? {
        // May throw SecurityException, which the imsi delegate catches.
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return DeviceInfoMonitor.getSubscriberId(telephonyManager)
    }

    /**
     * Quotes each key and value and joins the pairs with the default ", " separator, so mapOf("a"
     * to "1", "b" to "2") becomes {"a":"1", "b":"2"}; values are not escaped.
     */
    private fun Map<String, String>.json(): String {
        return "{" + entries.joinToString {
            "\"${it.key}\":\"${it.value}\""
        } + "}"
    }

    /**
     * 业务外部注入具体实现
     */
    override fun storage(context: Context): Storage = config.storage

    /**
     * 业务外部注入具体实现
     */
    override fun reporter() = reporter
}
