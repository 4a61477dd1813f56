/*
 * On the app-create event, fetches the framework runtime for the context and passes it to
 * CrashHandler.init, which sets up crash reporting.
 */
package com.tencent.blackkey.common.frameworks.crash

import android.content.Context
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import com.tencent.tme.platform.lifecycle.contracts.ILifecycleAwareAndroid
import lifecycle.AppCreateEvent
import lifecycle.Keep2

@Keep2(AppCreateEvent::class)
class CrashLifecycle : ILifecycleAwareAndroid {
    override fun onCreate(context: Context) {
        val ctx = FrameworkRuntime.get(context)

        CrashHandler.init(ctx)
    }
}
