package com.tencent.qqmusic.qzdownloader.module.common.strategy

import com.tencent.qqmusic.qzdownloader.module.common.resolver.DnsSource

/**
 * DNS源策略接口
 *
 * 用于业务方自定义获取DNS数据源的策略。
 */
interface DnsSourceStrategy {
    /**
     * 获取DNS数据源列表
     *
     * @return DNS数据源列表
     */
    fun getDnsSources(): List<DnsSource>
}
