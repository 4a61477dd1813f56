/*
 * Contract for app-wide managers: lifecycle-aware objects that BaseContext calls onCreate on right
 * after creating them.
 */
package com.tencent.blackkey.common.frameworks.moduler

import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.tme.platform.lifecycle.contracts.ILifecycleAware
import proguard.annotation.Keep

@Keep
interface IManager : ILifecycleAware {
    fun onCreate(context: AppContext)
    fun onDestroy(context: AppContext)
}
