/*
 * Singleton DNS source that holds the latest server-issued access info and two IP-support flags.
 * Init seeds every configured host through LocalDns. Reset clears the flags, seeds again and posts
 * a request to the access CGI. FetchAccessInfoCallback handles the reply: it stores accessInfo,
 * pushes the addresses to CgiDnsManager via DomainIpUpdateTask and reruns the support probe in
 * NetIdUpdateTask. The flags stay false after a reset until that probe finishes on the same
 * network.
 */
package com.tencent.qqmusicplayerprocess.network.dns.source

import com.google.gson.JsonObject
import com.lordaren.cyclone.domain.DomainConfig
import com.tencent.qqmusic.module.common.network.schedule.DomainInfo
import com.tencent.qqmusiccommon.util.parser.GsonHelper
import com.tencent.qqmusicplayerprocess.network.base.RequestQueue
import com.tencent.qqmusicplayerprocess.network.dns.CgiDnsManager
import com.tencent.qqmusicplayerprocess.network.param.CommonParamPacker
import com.tencent.qqmusic.module.common.network.NetworkStatusManager
import network.Network2
import sdk.AppSdk
import com.tencent.qqmusic.module.common.url.UrlUtil
import java.util.concurrent.atomic.AtomicBoolean

object MusicCgiDns : BaseDnsSource {

    private val TAG: String = "MusicCgiDns"
    /**
     * Written by FetchAccessInfoCallback and read by NetIdUpdateTask; it is null until the first
     * parsed reply and again after clearAccessInfo.
     */
    internal var accessInfo: CgiAccessExpress? = null

    /**
     * Set on the network executor by NetIdUpdateTask and read through deviceSupportIpV6 and
     * deviceSupportIpV4.
     */
    internal val isSupportIpV6: AtomicBoolean = AtomicBoolean(false)
    internal val isSupportIpV4: AtomicBoolean = AtomicBoolean(false)

    /**
     * 刷新服务器下发的策略
     */
    private fun fetchToUpdate() {
        // The network id is captured before sending, so the callback can discard a reply that
        // arrives after a network change.
        var netId = currentNetId()
        val accessCgi = AppSdk.netConfig.accessCgi
        // The request carries an explicit Host header equal to the host extracted from the access
        // CGI URL.
        val domain = UrlUtil.extractHost(accessCgi.httpUrl)

        // The common parameters are copied into a JSON object that becomes the request body.
        val params = JsonObject()
        val param = CommonParamPacker.get().packParams(null)
        for (entry in param.entries) {
            params.addProperty(entry.key, entry.value)
        }
        val args = Network2
            .fromCgi(accessCgi)
            .replenishHeader("Host", domain)
            .setCid(AppSdk.netConfig.accessCgiCid)
            .setContentByte(GsonHelper.toJsonString(params).toByteArray())
        RequestQueue.get().add(args, FetchAccessInfoCallback(netId))
    }

    override fun onInit() {
        updateFromLocal()
    }

    override fun onReset() {
        // The flags are cleared first, so no result from the previous network is reported while
        // the new probe runs.
        isSupportIpV6.set(false)
        isSupportIpV4.set(false)
        updateFromLocal()
        fetchToUpdate()
    }

    /**
     * 使用本地缓存更新Dns
     */
    private fun updateFromLocal() {
        updateLocalDns()
    }

    private fun updateLocalDns() {
        // The loop iterates a HashMap copy rather than the shared map itself.
        var map = HashMap(DomainConfig.domainSwitchMap)
        for (domainConfig in map.values) {
            LocalDns.fetchToUpdate(domainConfig.origin)
            LocalDns.fetchToUpdate(domainConfig.area?.get("sz"))
            LocalDns.fetchToUpdate(domainConfig.area?.get("sh"))
        }
    }

    /**
     * Each address becomes a DomainInfo tagged with the area and source (default "music"), added
     * to CgiDnsManager with false as the third argument.
     */
    internal fun setIp(domain: String?, ip: List<String>?, defArea: String, source: String = "music") {
        ip?.forEach {
            CgiDnsManager.setIp(domain, DomainInfo(it).setArea(defArea).setSource(source), false)
        }
    }

    /**
     * 根据CGI下发的接入信息更新各域名的IP
     */
    internal fun updateScheduler(express: CgiAccessExpress) {
        // Applies the addresses off the calling thread.
        AppSdk.executors.background().execute(DomainIpUpdateTask(express))
    }

    internal fun updateIpV6SupportStatus(netId: String) {
        AppSdk.executors.network().execute(NetIdUpdateTask(netId))
    }

    /**
     * 获取当前网络标识
     */
    @JvmStatic
    internal fun currentNetId(): String {
        return NetworkStatusManager.getInstance().getNetId()
    }

    /**
     * 获取最后一次CGI下发的策略
     */
    fun lastAccessInfo(): CgiAccessExpress? {
        return accessInfo
    }

    fun deviceSupportIpV6(): Boolean {
        return isSupportIpV6.get()
    }

    fun deviceSupportIpV4(): Boolean {
        return isSupportIpV4.get()
    }

    fun clearAccessInfo() {
        accessInfo = null
    }

}
