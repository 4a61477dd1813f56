/*
 * An ISafeModeInject that does nothing: init and onInjected are empty, and the reported safe-mode
 * level is always 0.
 */
package com.tencent.tme.platform.container.impl

import android.content.Context
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tme.platform.container.contracts.ISafeModeInject

class NoSafeModeInject: ISafeModeInject {
    override fun init(context: AppContext, applicationLike: ApplicationLike) {

    }

    override fun safeModeLevel(): Int = 0

    override fun onInjected(context: Context) {

    }

}
