package com.tencent.blackkey.common.frameworks.runtime

import android.content.Context

/**
 * Reaches the framework's AppContext from any Android context, through the application (which
 * must implement [ModularContextProvider]).
 */
object FrameworkRuntime {
    @JvmStatic
    fun get(context: Context): AppContext {
        val application = context.applicationContext ?: context
        return (application as? ModularContextProvider)?.modularContext
            ?: throw IllegalStateException("${application.javaClass} must implement ModularContextProvider")
    }
}
