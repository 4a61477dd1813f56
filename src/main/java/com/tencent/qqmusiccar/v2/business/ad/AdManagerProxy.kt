package com.tencent.qqmusiccar.v2.business.ad

import android.app.Application
import android.content.Context
import com.tencent.qqmusiccar.ad.ams.AmsLifeCycle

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

    /** Called at application start, before any ad is loaded or activity started. */
    fun init(context: Context) {
        this.context = context.applicationContext
        // the ad lifecycle counts started activities and tells LifeCycleManager of foreground and background
        AmsLifeCycle.init(context.applicationContext as Application)
    }
}
