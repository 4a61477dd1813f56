package com.lordaren.fireeye.lib.base

import android.content.Context
import com.lordaren.fireeye.lib.base.protocol.fireeye.PrefStrategy
import org.json.JSONObject

/**
 * Keeps the plugin configs from the server (one JSON object per plugin name) in the app's shared
 * preferences, so each start applies the configs last received.
 */
object ConfigManager {

    private const val PREFS_NAME = "fireeye_config"
    private const val KEY_PLUGIN_CONFIGS = "plugin_configs"
    private const val KEY_PERF_CFG_URL = "perf_cfg_url"
    private const val KEY_STRATEGY_UPDATE_TIME = "strategy_update_time"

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

    /**
     * Whether a strategy from the server can be taken in now: only once there is an application to
     * keep it in.
     */
    fun canUpdateStrategy(): Boolean = Global.application != null

    /**
     * Keeps the strategy the server sent: its perf config url and its update time, which later
     * requests send back so the server only answers with a newer one.
     */
    fun updateStrategy(strategy: PrefStrategy) {
        val application = Global.application ?: return
        application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_PERF_CFG_URL, strategy.perfUrl)
            .putLong(KEY_STRATEGY_UPDATE_TIME, strategy.lastUpdateTime)
            .apply()
    }

    /**
     * Update time of the strategy last taken in; 0 while none was.
     */
    fun getStrategyLastUpdateTime(): Long =
        Global.application?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            ?.getLong(KEY_STRATEGY_UPDATE_TIME, 0L) ?: 0L

    /**
     * The perf config url of the strategy last taken in; null while none was.
     */
    fun getPerfCfgUrl(): String? =
        Global.application?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            ?.getString(KEY_PERF_CFG_URL, null)

    /**
     * When the perf config of [getPerfCfgUrl] was updated: the strategy's update time.
     */
    fun getPerfCfgTs(): Long = getStrategyLastUpdateTime()
}
