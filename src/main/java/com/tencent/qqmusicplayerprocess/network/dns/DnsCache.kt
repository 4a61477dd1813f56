/*
 * Saves DNS scheduling results per id and loads them back into CgiDnsManager. cache writes each
 * DomainInfo of each scheduler as JSON into a SimpleSp store named after the id. The key is the
 * scheduler key, then the separator, then the domain. read loads the store back, drops entries
 * older than the HTTP DNS long-cache window, and records the id with a timestamp in a shared map
 * store. clearAll and clearOverdueMap walk that map to wipe the per-id stores.
 */
package com.tencent.qqmusicplayerprocess.network.dns

import com.tencent.qqmusic.module.common.network.schedule.DnsScheduler
import com.tencent.qqmusic.module.common.network.schedule.DomainInfo
import com.tencent.qqmusic.module.common.sp.SimpleSp
import com.tencent.qqmusiccommon.util.parser.GsonHelper
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.CycloneLog
import java.util.concurrent.TimeUnit

class DnsCache {
    companion object {
        private const val TAG = "DnsCache"
        private const val SP_PRE_TAG = "DnsCache#-"
        private const val SEPARATOR = "#-"
        private const val SP_DNS_CACHE_MAP = "DNS_CACHE_MAP"
        /**
         * clearOverdueMap wipes a per-id store once its timestamp in the map store is at least
         * this old.
         */
        private val MAP_OVERDUE = TimeUnit.DAYS.toMillis(30)
    }

    private fun fromJson(ip: String?): DomainInfo? {
        return GsonHelper.safeFromString(ip, DomainInfo::class.java)
    }

    private fun toJson(domainInfo: DomainInfo): String {
        return GsonHelper.objectToJsonString(domainInfo)
    }

    fun cache(id: String, dnsScheduler: DnsScheduler) {
        CycloneLog.logger.debug(TAG, "[cache] id:$id")
        val allSchedulers = dnsScheduler.copySchedulers()
        val sp = SimpleSp.open(SP_PRE_TAG + id)
        for ((key, value) in allSchedulers) {
            for (domainInfo in value.getDomainInfos()) {
                val spKey = key + SEPARATOR + domainInfo.domain
                val spValue = toJson(domainInfo)
                sp.putString(spKey, spValue)
                CycloneLog.logger.debug(TAG, "[cache] key:$spKey value:$spValue")
            }
        }
        CycloneLog.logger.debug(TAG, "[cache] finish")
    }

    fun read(id: String) {
        CycloneLog.logger.debug(TAG, "[read] id:$id")
        val now = System.currentTimeMillis()
        val sp = SimpleSp.open(SP_PRE_TAG + id)
        val map = sp.getAll()
        map?.forEach { (spKey, spValue) ->
            if (spValue !is String) {
                return@forEach
            }
            val domainInfo = fromJson(spValue) ?: return@forEach
            // Age is measured from createTime. With a 7-day window, for example, an entry created
            // 8 days ago is removed from the store, while one created yesterday is passed to
            // setIp. Values that are not strings or that fail to parse are skipped and left in
            // place.
            if (now - domainInfo.createTime > Cyclone.controller.httpDns.getLongCacheMillis()) {
                CycloneLog.logger.debug(TAG, "[read] abandon:${spValue}")
                sp.remove(spKey)
            } else {
                // The part before the first separator is the scheduler key that cache wrote. Keys
                // without a separator are skipped.
                val result = spKey.split(SEPARATOR)
                if (result.size < 2) {
                    return@forEach
                }
                CgiDnsManager.setIp(result[0], domainInfo, true)
            }
        }
        saveMap(id)
        CycloneLog.logger.debug(TAG, "[read] finish")
    }

    fun clear(id: String) {
        CycloneLog.logger.debug(TAG, "[clear] id:$id")
        SimpleSp.open(SP_PRE_TAG + id).clear()
    }

    fun clearAll() {
        val map = SimpleSp.open(SP_DNS_CACHE_MAP).all
        map?.forEach {
            // Keys in the map store already carry the SP_PRE_TAG prefix, because saveMap writes
            // them that way, so they open the same stores that cache and read use.
            val id = it.key as String
            SimpleSp.open(id).clear()
            CycloneLog.logger.info(TAG, "[clearAll] $id")
        }
    }

    fun clearOverdueMap() {
        val now = System.currentTimeMillis()
        val map = SimpleSp.open(SP_DNS_CACHE_MAP).all
        map?.forEach {
            val value = it.value ?: return@forEach
            // For example, a store recorded 31 days ago is cleared and one recorded 29 days ago is
            // kept. The map entry itself is not removed.
            if (value is Long && (now - value) >= MAP_OVERDUE) {
                val id = it.key as String
                CycloneLog.logger.info(TAG, "[clearOverdueMap] $id $value $now")
                SimpleSp.open(id).clear()
            }
        }
    }

    fun saveMap(id: String) {
        SimpleSp.open(SP_DNS_CACHE_MAP).putLong(SP_PRE_TAG + id, System.currentTimeMillis())
    }
}
