/*
 * Contract for startup setup; NetLifecycle requires exactly one implementation and passes it to
 * Net.init.
 */
package com.tencent.blackkey.backend.frameworks.network

import android.content.Context
import com.tencent.tme.platform.inject.contracts.IInjectOne
import xs.AppSdk

interface CycloneBootstrap : IInjectOne {
    fun init(context: Context, cyclone: AppSdk)
}
