/*
 * Injectable contract allowing several implementations, each handed a Context and an AppSdk
 * through init.
 */
package com.tencent.blackkey.backend.frameworks.network

import android.content.Context
import com.tencent.tme.platform.inject.contracts.IInjectMulti
import xs.AppSdk

interface CycloneInitiator : IInjectMulti {
    fun init(context: Context, cyclone: AppSdk)
}
