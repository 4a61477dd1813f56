/*
 * Persists configuration in the shared SimpleMMKV store and reads it back. Setting switches and
 * pop-box banner configs are each stored as one JSON string under a fixed key, and are decoded
 * through a Gson TypeToken when read. The typed getters read single keys directly.
 * updateGlobalSwitchConfig takes a map of GlobalSwitchConfig entries and turns each known key into
 * a string, boolean, int or long through the private read helpers. It writes each value under the
 * same key, then calls FestivalDataSource.refreshFestivalEffective. Every method first checks a
 * bit in SwordSwitches.switches1; when that bit is set and SwordProxy reports the call as
 * supported, the method returns the proxied result, or returns early, without touching storage.
 */
package com.tencent.qqmusiccar.common.config

import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.fragment.settings.common.datasource.FestivalDataSource
import com.tencent.qqmusiccar.v2.model.config.GlobalBannerConfig
import com.tencent.qqmusiccar.v2.model.config.GlobalSwitchConfig
import com.tencent.qqmusiccar.v2.model.config.SettingConfig
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.util.GsonHelper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 用户配置项Mmkv
 */
internal object UniteConfigMMKV {

    /**
     * Serializes the whole map into one JSON string that overwrites the previous value under the
     * key, so entries missing from this map disappear from storage rather than being merged with
     * older ones.
     */
    fun saveSettingSwitch(settingSwitch: ConcurrentHashMap<String, SettingConfig>) {
        val switches1 = SwordSwitches.switches1
        // When bit 3 of switches1[435] is set and the proxy handles the call, the save is skipped
        // entirely.
        if (switches1 != null && (switches1[435].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(settingSwitch, this, 3484).isSupported) {
            return
        }

        SimpleMMKV.mmkv.putString("UNITE_CONFIG_SETTING_SWITCH_CONFIG", GsonHelper.safeObjectToString(settingSwitch))
    }

    /**
     * Returns null when nothing has been saved under the key. Otherwise the stored JSON is decoded
     * through an anonymous TypeToken subclass, which keeps the generic key and value types that a
     * plain class literal would lose.
     */
    @Suppress("UNCHECKED_CAST")
    fun getSettingSwitchFromLocal(): ConcurrentHashMap<String, SettingConfig>? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[435].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 3485)
            if (result.isSupported) {
                // Because of erasure, only the ConcurrentHashMap class is checked at runtime,
                // which is why the cast needs the unchecked suppression.
                return result.result as ConcurrentHashMap<String, SettingConfig>?
            }
        }

        var hashMap: ConcurrentHashMap<String, SettingConfig>? = null
        // A null default lets the method tell "never saved" apart from any stored JSON text.
        val configs: String? = SimpleMMKV.mmkv.getString("UNITE_CONFIG_SETTING_SWITCH_CONFIG", null)
        if (configs != null) {
            // Whatever GsonHelper.safeFromJsonType returns is passed on unchanged as the method's
            // result.
            hashMap = GsonHelper.safeFromJsonType(configs, object : TypeToken<ConcurrentHashMap<String, SettingConfig>>() {}.type)
        }
        return hashMap
    }

    /**
     * Stores the list as one JSON array string that replaces the previous one. An empty list still
     * overwrites the stored value rather than being skipped.
     */
    fun savePopBoxConfig(globalPopBoxConfs: List<GlobalBannerConfig>) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[435].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(globalPopBoxConfs, this, 3482).isSupported) {
            return
        }

        val mmkv = SimpleMMKV.mmkv
        mmkv.putString("UNITE_CONFIG_POP_BOX_CONFIG", GsonHelper.safeObjectToString(globalPopBoxConfs))
    }

    @Suppress("UNCHECKED_CAST")
    fun getPopBoxConfigFromLocal(): CopyOnWriteArrayList<GlobalBannerConfig>? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[435].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 3483)
            if (result.isSupported) {
                return result.result as CopyOnWriteArrayList<GlobalBannerConfig>?
            }
        }

        var list: CopyOnWriteArrayList<GlobalBannerConfig>? = null
        val mmkv = SimpleMMKV.mmkv
        val configs = mmkv.getString("UNITE_CONFIG_POP_BOX_CONFIG", null)

        if (configs != null) {
            list = GsonHelper.safeFromJsonType(configs, object : TypeToken<CopyOnWriteArrayList<GlobalBannerConfig>>() {}.type)
        }
        return list
    }

    /**
     * Returns the entry's content only when its open flag is true. A missing key, a closed entry
     * and an open entry with null content all give null, and updateGlobalSwitchConfig then skips
     * the write, so the earlier stored value stays.
     */
    private fun readStringSwitch(key: String, switches: Map<String, GlobalSwitchConfig>): String? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[434].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, switches), this, 3478)
            if (result.isSupported) {
                return result.result as String?
            }
        }

        return switches[key]?.let { if (it.open) it.content else null }
    }

    /**
     * Here the entry's open flag is itself the value. A closed entry gives false, which the caller
     * stores; only a missing key gives null.
     */
    private fun readBooleanSwitch(key: String, switches: Map<String, GlobalSwitchConfig>): Boolean? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[434].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, switches), this, 3479)
            if (result.isSupported) {
                return result.result as Boolean?
            }
        }

        return switches[key]?.open
    }

    private fun readIntSwitch(key: String, switches: Map<String, GlobalSwitchConfig>): Int? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[434].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, switches), this, 3480)
            if (result.isSupported) {
                return result.result as Int?
            }
        }

        // Content is parsed only for open entries. Non-numeric text such as "12a", or a number
        // beyond Int range such as "3000000000", makes toIntOrNull return null, so nothing is
        // stored for that key.
        return try {
            switches[key]?.let { if (it.open) it.content?.toIntOrNull() else null }
        } catch (e: Exception) {
            null
        }
    }

    private fun readLongSwitch(key: String, switches: Map<String, GlobalSwitchConfig>): Long? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[435].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, switches), this, 3481)
            if (result.isSupported) {
                return result.result as Long?
            }
        }

        // Follows the same rule as readIntSwitch but with Long range, so "3000000000" parses here
        // although it would give null as an Int.
        return try {
            switches[key]?.let { if (it.open) it.content?.toLongOrNull() else null }
        } catch (e: Exception) {
            null
        }
    }
  

    /**
     * 根据[key]和[defaultValue] 读取字符串类型的值
     */
    @JvmOverloads
    fun getString(key: String, defaultValue: String? = null): String? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[434].toInt() and 1) > 0) {
            // The key and the default are passed together in an array so the proxy sees both
            // arguments; a supported result replaces the storage read.
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, defaultValue), this, 3473)
            if (result.isSupported) {
                return result.result as String?
            }
        }

        // String keys written by updateGlobalSwitchConfig, such as "alert_id_map" or
        // "glide_config", are read back through this method.
        return SimpleMMKV.mmkv.getString(key, defaultValue)
    }

    /**
     * 根据[key]和[defaultValue] 读取Int类型的值
     */
    fun getInt(key: String, defaultValue: Int): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[434].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, defaultValue), this, 3474)
            if (result.isSupported) {
                return result.result as Int
            }
        }

        // Int keys from updateGlobalSwitchConfig, such as "cgi_report_percent" or
        // "car_log_file_day", are stored with putInt and match this reader.
        return SimpleMMKV.mmkv.getInt(key, defaultValue)
    }

    /**
     * 根据[key]和[defaultValue] 读取Long类型的值
     */
    fun getLong(key: String, defaultValue: Long): Long {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[434].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, defaultValue), this, 3475)
            if (result.isSupported) {
                return result.result as Long
            }
        }

        // Keys written by updateGlobalSwitchConfig as Long, for example "car_log_dir_size", must
        // be read through this method and not getInt.
        return SimpleMMKV.mmkv.getLong(key, defaultValue)
    }

    /**
     * 根据[key]和[defaultValue] 读取Boolean类型的值
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[434].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, defaultValue), this, 3476)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        // Boolean keys written by updateGlobalSwitchConfig include "light_effect_enable", which is
        // stored as a boolean even though its source entry holds text.
        return SimpleMMKV.mmkv.getBoolean(key, defaultValue)
    }

    /**
     * Each known key is read with the helper for the type it is stored as, and it is stored under
     * the same key it has in the map. Where the result is followed by ?.let, a null result skips
     * the write, so a partial map leaves the other stored values unchanged. Keys not listed here
     * are ignored.
     */
    fun updateGlobalSwitchConfig(map: Map<String, GlobalSwitchConfig>) {
        val switches1 = SwordSwitches.switches1
        // When the proxy handles the call, nothing below runs, including the festival refresh at
        // the end.
        if (switches1 != null && (switches1[434].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(map, this, 3477).isSupported) {
            return
        }

        readStringSwitch("alert_id_map", map)?.let {
            SimpleMMKV.mmkv.putString("alert_id_map", it)
        }
        readBooleanSwitch("download_flac_51_policy", map)?.let {
            SimpleMMKV.mmkv.putBoolean("download_flac_51_policy", it)
        }
        // Percent and fraction values are stored only when their content parses as an Int; an open
        // entry whose content is not a number leaves the old value in place.
        readIntSwitch("cgi_report_percent", map)?.let {
            SimpleMMKV.mmkv.putInt("cgi_report_percent", it)
        }
        readIntSwitch("net_report_fraction", map)?.let {
            SimpleMMKV.mmkv.putInt("net_report_fraction", it)
        }
        
        readIntSwitch("clear_cache_version", map)?.let {
            SimpleMMKV.mmkv.putInt("clear_cache_version", it)
        }
        
        readStringSwitch("aisee_domain", map)?.let {
            SimpleMMKV.mmkv.putString("aisee_domain", it)
        }
        readIntSwitch("iot_track_batch_size", map)?.let {
            SimpleMMKV.mmkv.putInt("iot_track_batch_size", it)
        }
        readIntSwitch("play_list_batch_size", map)?.let {
            SimpleMMKV.mmkv.putInt("play_list_batch_size", it)
        }
        readIntSwitch("play_list_fetch_up_down", map)?.let {
            SimpleMMKV.mmkv.putInt("play_list_fetch_up_down", it)
        }
        // Stored with putLong, so this value has to be read back with getLong just like
        // "car_log_dir_size".
        readLongSwitch("feed_back_upload_log_size", map)?.let {
            SimpleMMKV.mmkv.putLong("feed_back_upload_log_size", it)
        }
        readBooleanSwitch("iot_track_overwrite_policy", map)?.let {
            SimpleMMKV.mmkv.putBoolean("iot_track_overwrite_policy", it)
        }
        
        readStringSwitch("feedback_message", map)?.let {
            SimpleMMKV.mmkv.putString("feedback_message", it)
        }
        readStringSwitch("about_qqmusiccar_type_message", map)?.let {
            SimpleMMKV.mmkv.putString("about_qqmusiccar_type_message", it)
        }
        readStringSwitch("about_qqmusiccar_platform_message", map)?.let {
            SimpleMMKV.mmkv.putString("about_qqmusiccar_platform_message", it)
        }
        readStringSwitch("user_data_max_config", map)?.let {
            SimpleMMKV.mmkv.putString("user_data_max_config", it)
        }

        readStringSwitch("mv_file_type_blacklist", map)?.let {
            SimpleMMKV.mmkv.putString("mv_file_type_blacklist", it)
        }

        readStringSwitch("mv_default_file_type", map)?.let {
            SimpleMMKV.mmkv.putString("mv_default_file_type", it)
        }

        // This boolean flag, like the global_config_ flags after it, stores the entry's open flag,
        // so a closed entry writes false instead of leaving the previous value.
        readBooleanSwitch("dolbyStatus", map)?.let {
            SimpleMMKV.mmkv.putBoolean("dolbyStatus", it)
        }

        readBooleanSwitch("global_config_return_back_stage", map)?.let {
            SimpleMMKV.mmkv.putBoolean("global_config_return_back_stage", it)
        }

        readBooleanSwitch("playWhenRequestFocusFail", map)?.let {
            SimpleMMKV.mmkv.putBoolean("playWhenRequestFocusFail", it)
        }
        readBooleanSwitch("global_config_show_speak_search", map)?.let {
            SimpleMMKV.mmkv.putBoolean("global_config_show_speak_search", it)
        }

        readBooleanSwitch("global_config_open_day_night_mode", map)?.let {
            SimpleMMKV.mmkv.putBoolean("global_config_open_day_night_mode", it)
        }

        readBooleanSwitch("global_config_show_status_bar", map)?.let {
            SimpleMMKV.mmkv.putBoolean("global_config_show_status_bar", it)
        }

        readBooleanSwitch("global_config_show_table_lyric", map)?.let {
            SimpleMMKV.mmkv.putBoolean("global_config_show_table_lyric", it)
        }

        readBooleanSwitch("global_config_reminder_dataflow", map)?.let {
            SimpleMMKV.mmkv.putBoolean("global_config_reminder_dataflow", it)
        }

        readBooleanSwitch("global_config_bk_play_show_songname", map)?.let {
            SimpleMMKV.mmkv.putBoolean("global_config_bk_play_show_songname", it)
        }

        readBooleanSwitch("global_config_open_auto_start", map)?.let {
            SimpleMMKV.mmkv.putBoolean("global_config_open_auto_start", it)
        }

        readStringSwitch("car_version_diff_profit_conf", map)?.let {
            SimpleMMKV.mmkv.putString("car_version_diff_profit_conf", it)
        }

        // "use_qrcode_block" follows the boolean rule: it is written as false when present but
        // closed, and left untouched when absent.
        readBooleanSwitch("use_qrcode_block", map)?.let {
            SimpleMMKV.mmkv.putBoolean("use_qrcode_block", it)
        }

        readStringSwitch("upload_play_err", map)?.let {
            SimpleMMKV.mmkv.putString("upload_play_err", it)
        }

        readBooleanSwitch("disable_local_music_scan", map)?.let {
            SimpleMMKV.mmkv.putBoolean("disable_local_music_scan", it)
        }

        // Fireeye
        readStringSwitch("fireeye_memory_config", map)?.let {
            SimpleMMKV.mmkv.putString("fireeye_memory_config", it)
        }
        readStringSwitch("fireeye_trace_config", map)?.let {
            SimpleMMKV.mmkv.putString("fireeye_trace_config", it)
        }
        readStringSwitch("fireeye_xpm_config_new", map)?.let {
            SimpleMMKV.mmkv.putString("fireeye_xpm_config_new", it)
        }
        readStringSwitch("fireeye_fd_config", map)?.let {
            SimpleMMKV.mmkv.putString("fireeye_fd_config", it)
        }
        readStringSwitch("fireeye_xpm_black_list", map)?.let {
            SimpleMMKV.mmkv.putString("fireeye_xpm_black_list", it)
        }

        readStringSwitch("glide_config", map)?.let {
            SimpleMMKV.mmkv.putString("glide_config", it)
        }
        
        readStringSwitch("car_login_limit_conf", map)?.let {
            SimpleMMKV.mmkv.putString("car_login_limit_conf", it)
        }
        
        readLongSwitch("car_log_dir_size", map)?.let {
            SimpleMMKV.mmkv.putLong("car_log_dir_size", it)
        }
        readIntSwitch("car_log_file_day", map)?.let {
            SimpleMMKV.mmkv.putInt("car_log_file_day", it)
        }
        
        readStringSwitch("miit_record_config", map)?.let {
            SimpleMMKV.mmkv.putString("miit_record_config", it)
        }
        readBooleanSwitch("play_right_use_ekey", map)?.let {
            SimpleMMKV.mmkv.putBoolean("play_right_use_ekey", it)
        }
        readBooleanSwitch("download_can_ekey_decrypt", map)?.let {
            SimpleMMKV.mmkv.putBoolean("download_can_ekey_decrypt", it)
        }
        readBooleanSwitch("global_config_recmpage_personal_asset_show", map)?.let {
            SimpleMMKV.mmkv.putBoolean("global_config_recmpage_personal_asset_show", it)
        }
        readBooleanSwitch("global_config_play_mv", map)?.let {
            SimpleMMKV.mmkv.putBoolean("global_config_play_mv", it)
        }
        readStringSwitch("crash_report_key", map)?.let {
            SimpleMMKV.mmkv.putString("crash_report_key", it)
        }
        readStringSwitch("crash_ignore_key", map)?.let {
            SimpleMMKV.mmkv.putString("crash_ignore_key", it)
        }
        readStringSwitch("update_new_style_last_modify_time", map)?.let {
            SimpleMMKV.mmkv.putString("update_new_style_last_modify_time", it)
        }
        readStringSwitch("content_report_config", map)?.let {
            SimpleMMKV.mmkv.putString("content_report_config", it)
        }
        readStringSwitch("longtrack_audio_tip_config", map)?.let {
            SimpleMMKV.mmkv.putString("longtrack_audio_tip_config", it)
        }

        readStringSwitch("light_effect_black_list", map).let {
            SimpleMMKV.mmkv.putString("light_effect_black_list", it)
        }

        (readStringSwitch("light_effect_enable", map)?.takeIf { it.isNotEmpty() } ?: "1").let {
            // Missing, closed or empty content falls back to "1", which stores true. Any other
            // content stores true only when it is exactly "1"; for example, "0" and "true" both
            // store false.
            SimpleMMKV.mmkv.putBoolean("light_effect_enable", it == "1")
        }
        
        readStringSwitch("aftermarket_device_config", map).let {
            // Logs the value before writing it, so the log shows null when the entry is missing or
            // closed.
            MLog.i(UniteConfig.logTag, "parseAftermarketDeviceConfig = $it")
            SimpleMMKV.mmkv.putString("aftermarket_device_config", it)
        }
        
        readStringSwitch("hs_square_device_config", map).let {
            // Follows the same pattern as the aftermarket entry above: the value is logged under
            // UniteConfig.logTag and then written without a null check.
            MLog.i(UniteConfig.logTag, "parseHsSquareDeviceConfig = $it")
            SimpleMMKV.mmkv.putString("hs_square_device_config", it)
        }
        // Runs once after all the writes above, on every call that is not proxied, even when the
        // map is empty.
        FestivalDataSource.refreshFestivalEffective()
    }
}
