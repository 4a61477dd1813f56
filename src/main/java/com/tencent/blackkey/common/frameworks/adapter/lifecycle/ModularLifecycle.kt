/*
 * On the app-create lifecycle event, records the package name in AppInfo and then starts the
 * framework runtime for this context. The package name is assigned before start() runs.
 */
package com.tencent.blackkey.common.frameworks.adapter.lifecycle

import android.content.Context
import appinfo.AppInfo
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import com.tencent.tme.platform.lifecycle.contracts.ILifecycleAwareAndroid
import lifecycle.AppCreateEvent
import lifecycle.Keep2

@Keep2(event = AppCreateEvent::class)
class ModularLifecycle : ILifecycleAwareAndroid {
    override fun onCreate(context: Context) {
        with(AppInfo) {
            packageName = context.packageName
        }
        with(FrameworkRuntime.get(context)) {
            start()
        }
    }
}
