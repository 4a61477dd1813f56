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

    }

    /**
     * fun onCreate
     */
    fun onCreate(context: Context, bundle: Bundle?){

    }

    /**
     * basic config to control init switch
     */
    fun setConfig(config: JSONObject)

    /**
     * destroy
     */
    fun destroy() {}

    /**
     * When true, init and onCreate skip this provider outside the main process.
     */
    fun isMainProcessOnly(): Boolean

    /**
     * When true, init and onCreate skip this provider; initProviders is the path that still runs
     * it.
     */
    fun isManualInit(): Boolean
}
