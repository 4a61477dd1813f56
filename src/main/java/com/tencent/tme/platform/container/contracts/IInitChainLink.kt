package com.tencent.tme.platform.container.contracts

import com.tencent.blackkey.bootstrap.Step
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import lifecycle.LifecycleEvent

/**
 * One link of the start-up chain: the step it runs, and the lifecycle event that starts it. Links
 * of the same event run one after another, in the order they were added.
 */
interface IInitChainLink {
    val triggerLifecycleEvent: LifecycleEvent

    fun createStep(context: AppContext): Step
}
