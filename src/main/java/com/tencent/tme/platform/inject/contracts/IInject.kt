package com.tencent.tme.platform.inject.contracts

import android.content.Context

/**
 * An object the platform creates and hands out by its interface. Once created, it gets
 * onInjected with the application context before any other call.
 */
interface IInject {
    fun onInjected(context: Context)
}
