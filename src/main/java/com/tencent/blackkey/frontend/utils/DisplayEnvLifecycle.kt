package com.tencent.blackkey.frontend.utils

import android.content.Context
import com.tencent.tme.platform.lifecycle.contracts.ILifecycleAwareAndroid
import lifecycle.AppCreateEvent
import lifecycle.Keep2

/**
 * The screens' display environment, on app creation. The screen's size and density are read
 * from the application's resources each time they are asked (ScreenMetrics, ScreenUtils), so there
 * is nothing to take down here.
 */
@Keep2(AppCreateEvent::class)
class DisplayEnvLifecycle : ILifecycleAwareAndroid {
    override fun onCreate(context: Context) {
    }
}
