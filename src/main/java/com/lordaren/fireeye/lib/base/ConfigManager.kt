package com.lordaren.fireeye.lib.base

import android.content.Context
import org.json.JSONObject

/**
 * Keeps the plugin configs from the server (one JSON object per plugin name) in the app's shared
 * preferences, so each start applies the configs last received.
 */
object ConfigManager {

    private const val PREFS_NAME = "fireeye_config"
    private const val KEY_PLUGIN_CONFIGS = "plugin_configs"

    /**
     * The stored configs keyed by plugin name, or null when none were stored or they can't be read.
     */
    fun getPluginConfigs(): JSONObject? {
        val application = Global.application ?: return null
        val text = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_PLUGIN_CONFIGS, null) ?: return null
        return try {
            JSONObject(text)
        } catch (e: Exception) {
            FireEyeLog.error("ConfigManager", "[getPluginConfigs] bad stored config: ${e.message}")
            null
        }
    }

    /**
     * Stores [configs] (keyed by plugin name) for the next start.
     */
    fun updatePluginConfigs(configs: JSONObject) {
        val application = Global.application ?: return
        application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_PLUGIN_CONFIGS, configs.toString())
            .apply()
    }
}
