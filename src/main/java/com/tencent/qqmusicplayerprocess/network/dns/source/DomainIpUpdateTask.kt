package com.tencent.qqmusicplayerprocess.network.dns.source

import dnscache.DnsCache

/**
 * 用CGI下发的IP更新各域名的IP
 */
internal class DomainIpUpdateTask(val express: CgiAccessExpress) : Runnable {

    override fun run() {
        DnsCache.find("c.y.qq.com")?.run {
            MusicCgiDns.setIp(domain, express.acc, "unknown")
            MusicCgiDns.setIp(areaDomains?.get("sz"), express.szacc, "sz")
            MusicCgiDns.setIp(areaDomains?.get("sh"), express.shacc, "sh")
        }
        DnsCache.find("c6.y.qq.com")?.run {
            MusicCgiDns.setIp(domain, express.acc, "unknown")
            MusicCgiDns.setIp(domain, express.acc6, "unknown")
            MusicCgiDns.setIp(areaDomains?.get("sz"), express.szacc, "sz")
            MusicCgiDns.setIp(areaDomains?.get("sz"), express.szacc6, "sz")
            MusicCgiDns.setIp(areaDomains?.get("sh"), express.shacc, "sh")
            MusicCgiDns.setIp(areaDomains?.get("sh"), express.shacc6, "sh")
        }
        DnsCache.find("u.y.qq.com")?.run {
            MusicCgiDns.setIp(domain, express.aucc, "unknown")
            MusicCgiDns.setIp(areaDomains?.get("sz"), express.szu, "sz")
            MusicCgiDns.setIp(areaDomains?.get("sh"), express.shu, "sh")
        }
        DnsCache.find("u6.y.qq.com")?.run {
            MusicCgiDns.setIp(domain, express.aucc, "unknown")
            MusicCgiDns.setIp(domain, express.aucc6, "unknown")
            MusicCgiDns.setIp(areaDomains?.get("sz"), express.szu, "sz")
            MusicCgiDns.setIp(areaDomains?.get("sz"), express.szu6, "sz")
            MusicCgiDns.setIp(areaDomains?.get("sh"), express.shu, "sh")
            MusicCgiDns.setIp(areaDomains?.get("sh"), express.shu6, "sh")
        }
    }
}
