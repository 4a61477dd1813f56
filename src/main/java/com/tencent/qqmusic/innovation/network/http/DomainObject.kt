/*
 * Serializable record of a resolved domain, its IP string, an address list and a lifetime in
 * seconds. Setters return this so calls can be chained. createTime is fixed at construction, and
 * setTtl derives expiredTime from it.
 */
package com.tencent.qqmusic.innovation.network.http

import java.io.Serializable
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class DomainObject : Serializable {

    private var domain: String? = null
    private var ips: List<InetAddress> = ArrayList()
    private var ip: String? = null
    private var ttl = 0L//存活时间
    private var createTime = System.currentTimeMillis()//创建时间
    /**
     * It stays -1 until setTtl runs, so isExpired is true for a new object.
     */
    private var expiredTime = -1L//到期时间

    private val millisPerUnit = 1000;

    fun setTtl(ttl: Long): DomainObject {
        this.ttl = ttl
        // For example, createTime 1_000_000 ms with ttl 60 gives 1_000_000 + 60 * 1000 = 1_060_000
        // ms.
        this.expiredTime = createTime + ttl * millisPerUnit//计算到期时间
        return this
    }

    override fun toString(): String {
        val formatter = SimpleDateFormat("(yyyy-MM-dd HH:mm:ss.SSS)",
            Locale.CHINA)
        return "domain:${domain} ip:${ip} createTime:${formatter.format(Date(createTime))} expiredTime:${formatter.format(
            Date(
                expiredTime))}"
    }

    fun setDomain(domain: String?): DomainObject {
        this.domain = domain
        return this
    }

    fun getIps(): List<InetAddress> {
        return ips
    }

    fun setIp(ip: String?): DomainObject {
        this.ip = ip
        return this
    }

    fun setIps(ips: List<InetAddress>): DomainObject {
        this.ips = ips
        return this
    }

    fun isExpired(): Boolean {
        // The comparison is strict, so at exactly expiredTime the entry still counts as valid.
        return System.currentTimeMillis() > expiredTime
    }
}
