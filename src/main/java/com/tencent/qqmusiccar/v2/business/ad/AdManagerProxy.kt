package com.tencent.qqmusiccar.v2.business.ad

import android.content.Context

/**
 * Holds the app's single ad manager. Java reaches it as AdManagerProxy.instance or
 * AdManagerProxy.INSTANCE; Kotlin as AdManagerProxy, getAdManager() or adManager.
 */
object AdManagerProxy {

    @JvmField
    val instance: AdManagerProxy = this

    private val manager = CarAdManager()

    @Volatile
    private var context: Context? = null

    val adManager: CarAdManager
        @JvmName("adManager") get() = manager

    fun getAdManager(): CarAdManager = manager

    /** Called at application start, before any ad is loaded. */
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
