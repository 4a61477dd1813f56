package com.tencent.blackkey.common.utils

import lifecycle.Keep2
import lifecycle.LifecycleEvent
import com.tencent.tme.platform.lifecycle.contracts.ILifecycleAware
import jc.GsonProvider

// Sets up the shared Gson instance as soon as this component is created.
@Keep2
class GsonInit @Throws(Exception::class) constructor() : ILifecycleAware {
    init {
        // Runs in the constructor, so the shared Gson instance is ready before any lifecycle event
        // arrives.
        GsonProvider.provide()
    }

    override fun onLifeCycle(event: LifecycleEvent) = super.onLifeCycle(event)
}
