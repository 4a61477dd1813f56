/*
 * Holds the shared domainSwitchMap. It is first filled from
 * Cyclone.adapter.domain.getSwitchItems(), then given an observer, so that later changes make
 * DomainManager rebuild its per-domain host lists.
 */
package com.lordaren.cyclone.domain

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.util.ObservableHasMap
import com.lordaren.cyclone.Cyclone

object DomainConfig {
    // ObservableHasMap 方便监听
    @JvmField
    var domainSwitchMap   = ObservableHasMap<String, DomainSwitchItem>().apply map@ {
        val map: HashMap<String, DomainSwitchItem>? = Cyclone.adapter.domain.getSwitchItems()
        if (map != null) {
            this@map.putAll(map)
        }
        // 这里已经保证了数据先是map 拿到，然后add observe 监听领域名更换

        // 添加map监听和更新
        this@map.addObserver(object : ObservableHasMap.MapObserver {
            override fun onChanged() {
                if (SwordSwitches.switches6?.let { it[413].toInt() shr 3 and 1 } ?: 0 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 59308)
                    if (proxyResult.isSupported) {
                        return
                    }
                }
                super.onChanged()
                DomainManager.initDomainData("domainSwitchMap update")
            }
        })
    }
}
