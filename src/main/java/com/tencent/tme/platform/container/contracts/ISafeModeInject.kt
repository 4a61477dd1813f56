package com.tencent.tme.platform.container.contracts

import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tme.platform.inject.contracts.IInjectOne

/**
 * The app's safe mode (what to do after repeated start-up crashes): set up with the app context
 * and the patch entry, and tells the current safe-mode level (0 = off).
 */
interface ISafeModeInject : IInjectOne {
    fun init(context: AppContext, applicationLike: ApplicationLike)

    fun safeModeLevel(): Int
}
