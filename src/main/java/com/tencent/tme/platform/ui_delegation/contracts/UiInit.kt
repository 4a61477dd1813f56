/*
 * Initializes UI with the Android context in onCreate, tied by its Keep2 annotation to
 * AppCreateEvent.
 */
package com.tencent.tme.platform.ui_delegation.contracts

import android.content.Context
import com.tencent.tme.platform.lifecycle.contracts.ILifecycleAwareAndroid
import lifecycle.AppCreateEvent
import lifecycle.Keep2

@Keep2(event = AppCreateEvent::class)
class UiInit : ILifecycleAwareAndroid {
    override fun onCreate(context: Context){
        UI.initialize(context)
    }
}
