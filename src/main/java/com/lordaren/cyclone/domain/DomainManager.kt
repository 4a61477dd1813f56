/*
 * Keeps, for each origin domain, a list of candidate DomainInfo hosts and a current index into it,
 * so callers can rotate between hosts. initDomainData rebuilds the lists from
 * DomainConfig.domainSwitchMap: the area hosts in random order, followed by the origin tagged
 * unknown. advanceIndex creates a domain's index on its first call and later steps it past the
 * current host. getDomainInfo returns the entry at that index for a url's host. domainLists and
 * indexCounters are shared under one ReentrantLock, and each function may be answered by
 * SwordProxy instead.
 */
package com.lordaren.cyclone.domain

import com.tencent.qqmusic.module.common.network.schedule.DomainInfo
import com.tencent.qqmusic.module.common.url.UrlUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.cyclone.CycloneLog
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

object DomainManager {
    /**
     * Guards domainLists and indexCounters for initDomainData and the lookup and advance paths.
     */
    private val lock: ReentrantLock = ReentrantLock()
    /**
     * Keyed by origin domain; each list holds the shuffled area hosts, with the origin as its
     * final entry.
     */
    private val domainLists: HashMap<String, ArrayList<DomainInfo>> = HashMap()
    private val indexCounters: HashMap<String, AtomicInteger> = HashMap()

    // init 是 静态执行器 拿到数据存到 domainLists
    init {
        initDomainData("init")
    }

    // 获取指定域名的实例
    @JvmStatic
    fun getDomainInfo(url: String): DomainInfo? {
        if (SwordSwitches.switches6?.let { it[413].toInt() shr 6 and 1 } ?: 0 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(url, null, 59311)
            if (proxyResult.isSupported) {
                return proxyResult.result as DomainInfo?
            }
        }
        val domain: String = UrlUtil.extractHost(url)
        return getCurrentDomainInfo(domain)
    }

    // 获取该域名当前轮换到的 DomainInfo
    @JvmStatic
    private fun getCurrentDomainInfo(domain: String): DomainInfo? {
        if (SwordSwitches.switches6?.let { it[414].toInt() shr 1 and 1 } ?: 0 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(domain, null, 59314)
            if (proxyResult.isSupported) {
                return proxyResult.result as DomainInfo?
            }
        }
        lock.lock()
        try {
        // Returns null until advanceIndex has created a counter for this domain, even when
        // initDomainData has already built the domain's list.
        val indexCounter = indexCounters[domain] ?: return null
        val index = indexCounter.get()
        val domainInfoList = domainLists[domain]
        // A counter can exist without a list, because advanceIndex creates one for any key; in
        // that case null is returned.
        return if (domainInfoList != null && index < domainInfoList.size) {
            domainInfoList[index]
        } else {
            null
        }
        } finally {
            lock.unlock()
        }
    }

    // domain 与当前项一致时轮换到下一项；首次调用时从 area 对应项的下一项开始
    @JvmStatic
    fun advanceIndex(key: String?, domain: String?, area: String?) {
        if (SwordSwitches.switches6?.let { it[414].toInt() shr 2 and 1 } ?: 0 > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(key, domain, area), null, 59315
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        if (key == null) {
            return
        }
        lock.lock()
        try {
        val atomicInt = indexCounters[key]
        if (atomicInt != null) {
            val index = atomicInt.get()
            val domainInfoList = domainLists[key]
            // The index moves only when the reported domain equals the host at the current index,
            // so a repeated report about a host already rotated past is ignored; for example, with
            // three entries at index 2, a match wraps the index to 0.
            if (domainInfoList != null && (domainInfoList.size > 0) && (index < domainInfoList.size) && domain != null && domain == domainInfoList[index].domain) {
                val next = index + 1
                atomicInt.compareAndSet(
                    index,
                    if (next < domainInfoList.size) next else 0
                )
            }
        } else {
            val counter = AtomicInteger()
            // On the first call the counter starts just past the entry whose area matches; for
            // example, list [sh, sz, origin] with area sh gives index 1, while area unknown on the
            // last entry wraps to 0. With no area, no match or no list, the counter stays 0.
            if (area != null && area.isNotEmpty()) {
                domainLists[key]?.forEachIndexed { index, domainInfo ->
                    val next = index + 1
                    if (area == domainInfo.area) {
                        counter.getAndSet(if (next >= domainLists[key]!!.size) 0 else next)
                    }
                }
            }
            indexCounters[key] = counter
        }
        } finally {
            lock.unlock()
        }
    }



    // 通过 ObservableHasMap 存储的 class domainSwitchMap 来初始化domainLists 和 indexCounters
    fun initDomainData(source: String) {
        if (SwordSwitches.switches6?.let { it[414].toInt() shr 7 and 1 } ?: 0 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(source, this, 59320)
            if (proxyResult.isSupported) {
                return
            }
        }
        CycloneLog.info("DomainManager", "[initDomainData]:$source")
        try {
            // Because lock() sits inside try, the finally unlock follows it; the catch discards
            // any exception and keeps whatever lists were built before it.
            lock.lock()
            // Clearing both maps resets every rotation index, so after a rebuild
            // getCurrentDomainInfo returns null for each domain until advanceIndex runs again for
            // it.
            domainLists.clear()
            indexCounters.clear()
            // 这里的 item的 key 是域名，value 里还有本地和测试域名等配置
            DomainConfig.domainSwitchMap!!.forEach { (key, value) ->
                val area = value.area
                if (area != null) {
                    val itemArray = ArrayList<DomainInfo>()
                    // 把area 中的上海线和深圳线的主域名放进去集合
                    for (entry in area) {
                        // Each area key, such as sz or sh, becomes the DomainInfo's area, which
                        // advanceIndex later matches against.
                        itemArray.add(
                            DomainInfo(entry.value).setArea(entry.key)
                        )
                    }
                    // 随机下集合
                    itemArray.shuffle()
                    // 默认配置用兜底作为的话一定是最后一个选择，有了兜底配置之后来集合更新参数
                    itemArray.add(DomainInfo(key).setArea("unknown"))
                    // 放入到随机集合当中
                    domainLists[key] = itemArray
                }
            }
        } catch (e: Exception) {

        } finally {
            lock.unlock()
        }
    }
}
