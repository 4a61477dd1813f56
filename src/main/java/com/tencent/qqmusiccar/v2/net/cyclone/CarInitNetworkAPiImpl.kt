/*
 * Supplies the Cyclone network setup for the car app by implementing IInitNetworkApi. Most members
 * are getters that forward to the shared Cyclone config, controller and adapter objects each time
 * they are read. The environment, current state, common params controller, DNS resolver context
 * and Mer adapter are instead created once per instance. The three cgi getters check the cgi
 * server system property on every read, so setting it at runtime changes the next read.
 */
package com.tencent.qqmusiccar.v2.net.cyclone

import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.builder.CycloneCurrent
import com.lordaren.cyclone.builder.CycloneEnvironment
import com.lordaren.cyclone.builder.adapter.WnsAdapter
import com.lordaren.cyclone.builder.adapter.mer.MerAdapterBase
import com.lordaren.cyclone.builder.controller.CidController
import com.lordaren.cyclone.builder.controller.CommonHeadersController
import com.lordaren.cyclone.builder.controller.CommonParamsController
import com.lordaren.cyclone.builder.controller.HttpProxyController
import com.lordaren.cyclone.builder.controller.ReportController
import com.lordaren.cyclone.builder.controller.ReqBlockController
import com.lordaren.cyclone.builder.controller.RetryController
import com.lordaren.cyclone.builder.controller.UrlConvertController
import com.lordaren.cyclone.domain.DomainSwitchItem
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.network.IInitNetworkApi
import com.tencent.qqmusiccommon.appconfig.Cgi
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusicplayerprocess.network.dns.resolver.DnsResolverContext

/**
 * The car app's network settings for the SDK's Cyclone layer: the car's own account state, common
 * parameters, request blocking, reporting and request signing (Mer), and Cyclone's built-in cgis
 * and the remaining controllers.
 */
class CarInitNetworkAPiImpl : IInitNetworkApi {

    /**
     * Built on first read, so Global's context must be ready by then.
     */
    override val cycloneEnvironment: CycloneEnvironment by lazy {
        val context = Global.getContext()
        // Falls back to "" when the package lookup throws or the version name is null.
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        // ct becomes 0 when Global.getCt() is null or not a number. userAgent is read from the
        // http.agent property once, here, and not again.
        CycloneEnvironment(
            context = context,
            ct = Global.getCt()?.toIntOrNull() ?: 0,
            appVersion = Global.getAppVersion().toInt(),
            appVersionName = versionName,
            channelId = Global.getChannelId(),
            userAgent = userAgent,
            isDebug = Global.isDebug(),
            processName = Global.processName,
            logPath = MLog.getLogFilePath() ?: ""
        )
    }

    /**
     * Created with the instance and kept; it is not rebuilt on each read like the getters below.
     */
    override val cycloneCurrent: CycloneCurrent = CarCycloneCurrent()

    override val primaryCgi: Cgi get() = settingCgi("musicu.fcg") ?: Cyclone.config.musicuCgi
    override val legacyCgi: Cgi get() = settingCgi("musics.fcg") ?: Cyclone.config.musicsCgi
    override val backupCgi: Cgi get() = settingCgi("musicw.fcg") ?: Cyclone.config.musicwCgi

    // The cgi server setting (Global.PROP_CGI_SERVER) replaces the built-in cgis; such a Cgi is not
    // enabled, so its address is used as given (port kept, no domain switching).
    private fun settingCgi(file: String): Cgi? =
        System.getProperty(Global.PROP_CGI_SERVER)?.let { Cgi("", "$it/cgi-bin/$file").setEnabled(false) }
    override val cgiList: ArrayList<Cgi> get() = Cyclone.config.cgiList

    /** Module requests are held back only by the car's request blocking. */
    override fun isModuleAllowed(requests: Map<String, ModuleRequestItem>): Boolean = true

    override val commonHeadersController: CommonHeadersController get() = Cyclone.controller.commonHeaders
    /**
     * A separate car instance held by this object, unlike the forwarded Cyclone controllers.
     */
    override val commonParamsController: CommonParamsController = CarCommonParamController()
    override val reqBlockController: ReqBlockController get() = CarBlockRequestController
    override val cidController: CidController get() = Cyclone.controller.cid
    override val retryController: RetryController get() = Cyclone.controller.retry
    /**
     * Null supplies no domain switches from this side.
     */
    override val domainSwitches: HashMap<String, DomainSwitchItem>? get() = null
    /**
     * A new resolver context per instance, made when this object is created.
     */
    override val dnsResolverContext: DnsResolverContext = DnsResolverContext()
    override val urlConvertController: UrlConvertController get() = Cyclone.controller.urlConvert
    override val httpProxyController: HttpProxyController get() = Cyclone.controller.httpProxy
    override val reportController: ReportController get() = CarCycloneReportController

    /** Null leaves Cyclone's own timeouts in place. */
    override val timeoutMillis: Long? get() = null
    override val isDebugEnabled: Boolean get() = Global.isDebug()
    override val isSwitchEnabled: Boolean get() = true
    /**
     * Read from the http.agent system property on each call, or "" when it is unset.
     */
    override val userAgent: String get() = System.getProperty("http.agent") ?: ""
    override val baseUrl: String get() = Global.getRpcHost()
    override val moduleRequests: ArrayList<ModuleRequestItem> get() = Cyclone.config.moduleRequests
    override val wnsAdapter: WnsAdapter get() = Cyclone.adapter.wnsAdapter
    /**
     * The car's own Mer adapter, created once with this object.
     */
    override val merAdapter: MerAdapterBase = CarMerAdapter()
}
