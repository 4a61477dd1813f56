/*
 * Holds freeze settings. The passive-freeze flag, fail count and minimum, maximum and step freeze
 * times go through CycloneSPDelegate under fixed keys with defaults, while frozenCodes is a plain
 * field starting with one code.
 */
package com.lordaren.cyclone.builder.config

import com.lordaren.cyclone.cache.CycloneSPDelegate

class FrozenConfig
{
    // Defaults to false, so passive freezing is off until the stored value becomes true.
    var canPassiveFreeze: Boolean by CycloneSPDelegate("KEY_FROZEN_PASSIVE", defaultValue = false)

    // 失败次数
    var failCount: Int by CycloneSPDelegate("KEY_FROZEN_FAIL_COUNT", defaultValue = 5)

    // 最大冻结时间
    var maxTime: Int by CycloneSPDelegate("KEY_FROZEN_TIME_MAX", defaultValue = 10)

    // 最小冻结时间
    var minTime: Int by CycloneSPDelegate("KEY_FROZEN_TIME_MIN", defaultValue = 2)

    // 冻结时间递增步长
    var step: Int by CycloneSPDelegate("KEY_FROZEN_TIME_STEP", defaultValue = 2)

    // 被动冻结的返回码集合
    var frozenCodes: Set<Int> = setOf(500023)
}
