/*
 * Predicate that keeps a string only when IPValidator accepts it as an IP address; TencentDNS uses
 * it to filter resolver replies.
 */
package com.tencent.qqmusicplayerprocess.network.dns.source

import com.tencent.qqmusic.module.common.network.ip.IPValidator
import com.tencent.qqmusic.module.common.functions.Predicate

/**
 * 检查Ip地址合法性
 */
internal object IpValidityFilter : Predicate<String> {

    override fun apply(t: String?): Boolean = IPValidator.getInstance().isValid(t)
}
