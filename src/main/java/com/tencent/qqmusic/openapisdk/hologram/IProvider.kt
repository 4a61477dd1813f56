package com.tencent.qqmusic.openapisdk.hologram

import android.content.Context
import android.os.Bundle
import org.json.JSONObject

/**
 * provider
 */
interface IProvider {

    /**
     * init
     */
    fun onInit(context: Context, bundle: Bundle?) {
        initialize(context, bundle)
        registerServices(context, bundle)
        init(context, bundle)
    }

    /**
     * fun onCreate
     */
    fun onCreate(context: Context, bundle: Bundle?){
        onStart(context, bundle)
    }

    /**
     * basic config to control init switch
     */
    fun setConfig(config: JSONObject) {
        applyConfig(config)
        updateConfig(config)
        onConfig(config)
    }

    /**
     * destroy
     */
    fun destroy() {}

    /**
     * When true, init and onCreate skip this provider outside the main process.
     */
    fun isMainProcessOnly(): Boolean = false

    /**
     * When true, init and onCreate skip this provider; initProviders is the path that still runs
     * it.
     */
    fun isManualInit(): Boolean = isLazyLoad()

    // The hooks below are the names providers implement; the defaults above run them from the
    // manager's onInit / onCreate / setConfig.

    fun initialize(context: Context, bundle: Bundle?) {}

    fun registerServices(context: Context, bundle: Bundle?) {}

    fun init(context: Context, bundle: Bundle?) {}

    fun onStart(context: Context, bundle: Bundle?) {}

    fun applyConfig(cfg: JSONObject) {}

    fun updateConfig(cfg: JSONObject) {}

    fun onConfig(cfg: JSONObject) {}

    fun isEnabled(): Boolean = true

    fun isAvailable(): Boolean = true

    fun shouldLoad(): Boolean = true

    fun shouldInit(): Boolean = true

    fun isRequired(): Boolean = false

    fun isPreloadNeeded(): Boolean = false

    fun isLazyLoad(): Boolean = false
}
