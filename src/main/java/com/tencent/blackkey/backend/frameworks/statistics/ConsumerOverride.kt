/*
 * Injected hook that can supply its own consumer for one event; returning null declines.
 */
package com.tencent.blackkey.backend.frameworks.statistics

import com.tencent.tme.platform.inject.contracts.IInjectMulti
import consumer.StatisticsConsumer

interface ConsumerOverride : IInjectMulti {
    fun overrideConsumer(event: ITracker.Event): StatisticsConsumer?
}
