/*
 * Runnable that copies the server-issued address lists into CgiDnsManager for four fixed hosts
 * looked up in DomainConfig.domainSwitchMap. For each host present in the map, it stores the
 * general list under the config's origin host, and the sz and sh lists under that config's area
 * hosts, each tagged with its area name. Hosts missing from the map are skipped.
 * MusicCgiDns.updateScheduler runs this task on the background executor.
 */
package com.tencent.qqmusicplayerprocess.network.dns.source

import com.lordaren.cyclone.domain.DomainConfig

/**
 * 用CGI下发的IP更新各域名的IP
 */
internal class DomainIpUpdateTask(val express: CgiAccessExpress) : Runnable {

    override fun run() {
        // A missing area entry leaves the domain argument null, and setIp passes it on unchanged;
        // a null list adds nothing.
        DomainConfig.domainSwitchMap.get("c.y.qq.com")?.run {
            MusicCgiDns.setIp(origin, express.acc, "unknown")
            MusicCgiDns.setIp(area?.get("sz"), express.szacc, "sz")
            MusicCgiDns.setIp(area?.get("sh"), express.shacc, "sh")
        }
        DomainConfig.domainSwitchMap.get("c6.y.qq.com")?.run {
            // The 6-suffixed hosts receive both the plain and the 6-suffixed lists, so both kinds
            // of address end up registered under the same host names.
            MusicCgiDns.setIp(origin, express.acc, "unknown")
            MusicCgiDns.setIp(origin, express.acc6, "unknown")
            MusicCgiDns.setIp(area?.get("sz"), express.szacc, "sz")
            MusicCgiDns.setIp(area?.get("sz"), express.szacc6, "sz")
            MusicCgiDns.setIp(area?.get("sh"), express.shacc, "sh")
            MusicCgiDns.setIp(area?.get("sh"), express.shacc6, "sh")
        }
        DomainConfig.domainSwitchMap.get("u.y.qq.com")?.run {
            // The u hosts take the aucc, szu and shu lists rather than the acc family.
            MusicCgiDns.setIp(origin, express.aucc, "unknown")
            MusicCgiDns.setIp(area?.get("sz"), express.szu, "sz")
            MusicCgiDns.setIp(area?.get("sh"), express.shu, "sh")
        }
        DomainConfig.domainSwitchMap.get("u6.y.qq.com")?.run {
            MusicCgiDns.setIp(origin, express.aucc, "unknown")
            MusicCgiDns.setIp(origin, express.aucc6, "unknown")
            MusicCgiDns.setIp(area?.get("sz"), express.szu, "sz")
            MusicCgiDns.setIp(area?.get("sz"), express.szu6, "sz")
            MusicCgiDns.setIp(area?.get("sh"), express.shu, "sh")
            MusicCgiDns.setIp(area?.get("sh"), express.shu6, "sh")
        }
    }
}
