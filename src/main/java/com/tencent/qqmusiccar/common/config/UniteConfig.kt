/*
 * Holds the app-wide remote configuration: a UniteConfigV3Response fetched from the server,
 * written to a local file as Gson JSON, and exposed through typed getters. requestConfigFromServer
 * runs a fetch on an IO coroutine through UniteConfigRepository and passes the result to
 * updateConfig with source 100. applyConfig stores a successful response, copies it into maps kept
 * by UniteConfigMMKV and into several subsystem configs, and publishes it on a StateFlow. A failed
 * server response or a coroutine exception schedules another request a minute later. Most getters
 * read keys from UniteConfigMMKV with hard-coded defaults, so they return what was last stored
 * there rather than the in-memory response.
 */
package com.tencent.qqmusiccar.common.config

import com.google.gson.Gson
import com.zalleren.privacy.delegate.PrivacyInfoUtils
import com.tencent.qqmusic.business.user.vipicon.CarProfitConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.network.CycloneRunnable
import com.tencent.qqmusiccar.business.utils.SafeAnchorImpl
import com.tencent.qqmusiccar.common.config.usersdata.UserDataMaxConfig
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.utils.NetworkHelper
import com.tencent.qqmusiccar.utils.Util4Car
import com.tencent.qqmusiccar.v2.business.strategy.LongRadioStrategy
import com.tencent.qqmusiccar.v2.config.glide.QQMusicCarPerformanceConfig
import com.tencent.qqmusiccar.v2.data.config.impl.UniteConfigRepository
import com.tencent.qqmusiccar.v2.model.config.ContentReportConfig
import com.tencent.qqmusiccar.v2.model.config.GlobalBannerConfig
import com.tencent.qqmusiccar.v2.model.config.GlobalSwitchConfig
import com.tencent.qqmusiccar.v2.model.config.GlobalTrafficLimitConfig
import com.tencent.qqmusiccar.v2.model.config.MiitRecordConfig
import com.tencent.qqmusiccar.v2.model.config.SettingConfig
import com.tencent.qqmusiccar.v2.model.config.UniteConfigV3Response
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.design.CustomTextSize
import com.lordaren.qqmusiccar.design.CustomTextSizeHelper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

object UniteConfig : BasicConfig<UniteConfigV3Response>() {

    /**
     * The config object itself, for callers that reach it through an instance field.
     */
    @JvmField
    val instance: UniteConfig = this

    /**
     * Reads and writes the base class's logTag, so the value set in init is the tag every log call
     * here uses.
     */
    private var TAG: String
        get() = logTag
        set(value) {
            logTag = value
        }

    /**
     * Keeps the latest fetch job so that a new request can cancel it, leaving at most one fetch
     * running from this method.
     */
    private var sendJob: Job? = null

    /**
     * Caches the first CarProfitConfig that parses successfully; see getCarProfitConfig.
     */
    private var carProfitConfig: CarProfitConfig? = null

    override fun getConfigFileName(): String {
        return FILE_NAME
    }

    override fun requestConfigFromServer() {
        MLog.d(TAG, "sendConfigRequest")
        // Each call builds a new scope whose exception handler calls resendRequestLater. A fetch
        // that throws is therefore retried after a minute instead of crashing the IO dispatcher.
        sendJob?.cancel()
        sendJob = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, _ ->
            resendRequestLater()
        }).launch {
            updateFromServer(true)
        }
    }

    // source 100: 服务端拉取的结果
    override fun applyConfig(data: UniteConfigV3Response, source: Int): Boolean {
        // Source 100 marks a server result. A failed one is rejected and retried, and the returned
        // false is the only false this method gives.
        if (source == 100 && !data.isSuccess()) {
            MLog.i(TAG, "[parseConfig] server config err ${data.customCode} and ${data.customErrorMsg}")
            resendRequestLater()
            return false
        }

        // For source 200, onConfigUpdate is only called when the data succeeded and ConfigManager
        // reports the config as loaded.
        if (source == 200 && data.isSuccess() && ConfigManager.isConfigLoaded()) {
            onConfigUpdate(data)
        }
        if (data.isSuccess()) {
            // config must be assigned first, because updateConfigMaps and the flow update below
            // read the field rather than the data parameter.
            config = data
            updateConfigMaps()
            // These readers go through getString, which reads UniteConfigMMKV, so they run after
            // updateConfigMaps has stored the new switches there.
            updateUserDataMaxConfig()
            updateContentReportConfig()
            configFlow.update {
                config
            }
            applyTrafficLimit(data.getTrafficLimitConfig())
            updateLongTrackAudioTip()
        }
        // A failed source-100 response has already returned, so updateIfNeed only ever sees
        // successful server data.
        if (source == 100) {
            updateIfNeed()
        }
        return true
    }

    private fun resendRequestLater() {
        // Waits 60 * 1000L ms, which is one minute, then requests again. requestConfigFromServer
        // cancels any fetch still pending.
        JobDispatcher.doOnBackgroundDelay({
            MLog.d(TAG, "reSend")
            requestConfigFromServer()
        }, 60 * 1000L)
    }

    override fun parseConfig(bs: ByteArray?): UniteConfigV3Response? {
        // Returns null for null bytes, and otherwise whatever GsonHelper.safeFromJson yields. The
        // String(ByteArray) decode uses UTF-8, matching toByteArray in serializeConfig.
        return if (bs != null) GsonHelper.safeFromJson(String(bs), UniteConfigV3Response::class.java) else null
    }

    override fun updateConfigFromCache() {
        super.updateConfigFromCache()
        MLog.d(TAG, "updateConfigFromCache over")
        // Set only after super has finished. updateFromServer uses this flag as one of its
        // conditions.
        configCacheLoaded.set(true)
    }

    override fun serializeConfig(response: UniteConfigV3Response?): ByteArray? {
        return response?.let { Gson().toJson(it).toByteArray() }
    }

    private suspend fun updateFromServer(fromMain: Boolean) {
        // && binds tighter than ||, so fromMain = true skips the cache, network-engine and
        // safeAnchor checks entirely. Both call sites in this object pass true.
        if (configCacheLoaded.get() && NetworkHelper.isNetworkEngineInitialized() && safeAnchor.isSafe() || fromMain) {
            MLog.d(TAG, "updateFromServer")
            val repository = UniteConfigRepository()
            val configV3Response = repository.fetchUniteV3Config()
            // The flag is set before updateConfig runs, whether or not the response succeeded.
            // From then on getGlobalBannerConfigs returns the stored list.
            serverConfigUpdated.set(true)
            updateConfig(configV3Response, 100)
        }
    }

    private fun updateConfigMaps() {
        // Entries are only put, never cleared. A setting the server drops keeps its old entry in
        // settingConfigs and globalSwitchConfigMap until the process restarts. getSettingConfigs
        // may first load the map from local storage.
        for (item in config.getSettingConfig()) {
            getSettingConfigs()[item.name] = item
        }
        for (item in config.getGlobalSwitchConfig()) {
            globalSwitchConfigMap[item.name] = item
        }
        // Unlike the two shared maps, this map is built fresh, so only the current response's
        // settings are saved.
        val settingSwitchConfigMap = ConcurrentHashMap<String, SettingConfig>()
        for (item in config.getSettingConfig()) {
            settingSwitchConfigMap[item.name] = item
        }
        UniteConfigMMKV.updateGlobalSwitchConfig(globalSwitchConfigMap)
        UniteConfigMMKV.saveSettingSwitch(settingSwitchConfigMap)
        UniteConfigMMKV.savePopBoxConfig(config.getGlobalPopBoxConfs())
    }

    private fun updateIfNeed() {
        val settingConfig = config.getSettingConfig()
        // The server default is written to LaunchMMKV every time. It is applied to the UI only
        // while TvPreferences.textSize is -1, the value checked for no user choice. The skin
        // refresh is posted to the main thread.
        val customTextSizeSwitch = settingConfig.find { it.name == "conf_font_size" }
        customTextSizeSwitch?.let {
            LaunchMMKV.store.putInt("conf_font_size",
                    CustomTextSize.fromValue(it.defaultVal.toInt()).value)
            if (TvPreferences.getInstance().textSize == -1) {
                CustomTextSizeHelper.setTextSize(CustomTextSize.fromValue(it.defaultVal.toInt()))
                runOnMainThread {
                    SkinCompatManager.getInstance().notifyUpdateSkin()
                }
            }
        }
    }

    private fun applyTrafficLimit(config: GlobalTrafficLimitConfig?) {
        // A null traffic-limit config leaves APKTrafficHelper's current setting unchanged.
        config?.let {
            APKTrafficHelper.setTrafficConfig(it)
        }
    }

    //获取云控消息，用户上传用户数据消息上限
    private fun updateUserDataMaxConfig() {
        // An empty value or a failed parse keeps the previous userDataMaxConfig.
        val configString = getString(KEY_USER_DATA_MAX_CONFIG).ifEmpty { null }
        configString?.let {
            val result = GsonHelper.safeFromJson(it, UserDataMaxConfig::class.java)
            result?.let { config ->
                userDataMaxConfig = config
            }
        }
    }

    //获取云控消息，长音频提示配置
    private fun updateLongTrackAudioTip() {
        // Unlike its neighbours, this passes the string on even when it is empty.
        val configString = getString(KEY_LONG_TRACK_AUDIO_TIP_CONFIG)
        LongRadioStrategy.updateLongRadioStrategy(configString)
    }


    //获取云控消息，内容上报配置
    private fun updateContentReportConfig() {
        // An empty value leaves ContentReportConfig untouched.
        val configString = getString(KEY_CONTENT_REPORT_CONFIG).ifEmpty { null }
        configString?.let {
            ContentReportConfig.updateConfig(it)
        }
    }

    @Suppress("unused")
    private fun onConfigUpdate(response: UniteConfigV3Response) {

    }

    fun getBoolean(configKey: String): Boolean {
        return getBooleanOrDefault(configKey, false)
    }

    fun getBooleanOrDefault(configKey: String, default: Boolean): Boolean {
        return UniteConfigMMKV.getBoolean(configKey, default)
    }

    fun getString(configKey: String): String {
        // Never returns null: a missing key reads as an empty string, which callers below test
        // with isEmpty or ifBlank.
        return UniteConfigMMKV.getString(configKey) ?: ""
    }

    fun getInt(configKey: String, default: Int): Int {
        return UniteConfigMMKV.getInt(configKey, default)
    }

    fun getLong(configKey: String, default: Long): Long {
        return UniteConfigMMKV.getLong(configKey, default)
    }

    fun getGlobalBannerConfigs(): List<GlobalBannerConfig> {
        // Until a server fetch has run in this process, callers get a new empty list, even if a
        // banner list is stored locally.
        return if (serverConfigUpdated.get()) {
            popBoxConfig
        } else {
            mutableListOf()
        }
    }

    fun getSettingConfigs(): ConcurrentHashMap<String, SettingConfig> {
        // Uses double-checked loading. A non-empty map is returned without locking, and an empty
        // one is filled from local storage under the class lock. Callers get the live map, so
        // anything they change is shared.
        if (!settingConfigs.isEmpty()) return settingConfigs
        synchronized(UniteConfig::class.java) {
            if (settingConfigs.isEmpty()) {
                settingConfigs = UniteConfigMMKV.getSettingSwitchFromLocal() ?: ConcurrentHashMap()
                if (settingConfigs.isEmpty()) {
                    MLog.d(TAG, "getSettingConfigFailed")
                }
            }
            return settingConfigs
        }
    }

    /**
     * 是否屏蔽二维码
     * 配置屏蔽、isFeatureSupported() 为 true 或系统不支持webview时返回 true
     */
    fun isQrCodeBlocked(): Boolean {
        return getBooleanOrDefault("use_qrcode_block", false)
                || isFeatureSupported()
                || !MusicPreferences.getInstance().isSupportWebview
    }

    private fun isFeatureSupported(): Boolean {
        return FeatureUtils.isTvDebugEnabled
    }

    fun getCgiReportPercent(): Int {
        return getInt("cgi_report_percent", 10)
    }

    fun getNetReportFraction(): Int {
        return getInt("net_report_fraction", 10)
    }

    fun getPlayListFetchUpDown(): Int {
        // Defaults to Int.MAX_VALUE when the key is unset.
        return getInt("play_list_fetch_up_down", Int.MAX_VALUE)
    }

    fun getUploadPlayErrCodes(): Pair<Int, Int> {
        // Splits only at the first comma. "100,200" gives (100, 200), "1,2,3" gives (1, -1)
        // because "2,3" is not an Int, and a value with no comma gives (-1, -1).
        val uploadErrCodes = getString("upload_play_err")
        val index = uploadErrCodes.indexOf(",")
        if (index >= 0) {
            val starCode = uploadErrCodes.substring(0, index).toIntOrNull() ?: -1
            val endCode = uploadErrCodes.substring(index + 1).toIntOrNull() ?: -1
            return starCode to endCode
        }
        return -1 to -1
    }

    fun isPlayMvEnabled(): Boolean {
        return getBooleanOrDefault("global_config_play_mv", true)
    }

    /**
     * 是否播放Dolby音效
     */
    fun isDolbyEnabled(): Boolean {
        return getBooleanOrDefault("dolbyStatus", true)
    }

    /**
     * 焦点请求失败时是否允许播放
     */
    fun isPlayWhenFocusFailEnabled(): Boolean {
        return getBooleanOrDefault("playWhenRequestFocusFail", true)
    }

    fun isSpeakSearchShown(): Boolean {
        return getBooleanOrDefault("global_config_show_speak_search", true)
    }

    fun isLocalMusicScanDisabled(): Boolean {
        // True when either the remote switch is on or Util4Car.isChannel10049417() holds.
        if (getBooleanOrDefault("disable_local_music_scan", false)
                || Util4Car.isChannel10049417()
        ) {
            return true
        }
        return false
    }

    /**
     * MV file types that can't be played here, comma separated in "mv_unusable_file_types"; none
     * when unset.
     */
    fun getUnusableMvFileTypes(): List<String> {
        // Example: " a, ,b" gives [a, b]. An unset key splits to a single empty string, which the
        // filter removes, giving an empty list.
        return getString("mv_unusable_file_types").split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    fun getMvDefaultFileType(): String {
        val configValue = getString("mv_default_file_type")
        return if (configValue.isEmpty()) "1" else configValue
    }

    fun getIotTrackBatchSize(): Int {
        return getInt("iot_track_batch_size", 50)
    }

    /**
     * Whether song details are taken from the plain song query (then refined with the IoT-track
     * data) rather than from the IoT-track protocol alone. Off unless configured.
     */
    fun useSongInfoQuery(): Boolean {
        return getBooleanOrDefault("use_song_info_query", false)
    }

    fun getFeedbackUploadLogSize(): Long {
        // Defaults to 10 * 1024 * 1024 = 10485760 bytes.
        return getLong("feed_back_upload_log_size",
                (10 * 1024 * 1024).toLong()
        )
    }

    fun getPlayListBatchSize(): Int {
        // The configured value, or 200, is passed through
        // QQMusicCarPerformanceConfig.getDeviceLimit, so callers may get less than the setting.
        return QQMusicCarPerformanceConfig.getDeviceLimit(getInt("play_list_batch_size", 200))
    }

    fun getClearCacheVersion(): Int {
        return getInt(KEY_CLEAR_CACHE_VERSION, FIREEYE_CLEAR_CACHE_VERSION)
    }

    fun getCarLogFileConfig(): Pair<Int, Long> {
        // Defaults are 5 days and 30 * 1024 * 1024 = 31457280 bytes for the directory.
        val day = getInt("car_log_file_day", 5)
        val dirSize = getLong("car_log_dir_size",
                (30 * 1024 * 1024).toLong()
        )
        return Pair(day, dirSize)
    }

    fun getFireEyeXpmConfig(): JSONObject? {
        // The device model is read only after privacy consent. The blacklist test is a plain
        // substring match on the whole string, so a model contained inside a longer listed name
        // also matches.
        val model = if (ImportantPreferences.isPrivacyAgreed()) PrivacyInfoUtils.model else ""
        if (getString("fireeye_xpm_black_list").contains(model)) {
            return null
        }
        // Blank or malformed JSON yields null, and the parse error is logged.
        val fireEyeConfig = getString("fireeye_xpm_config_new").ifBlank { null }
        return if (fireEyeConfig != null) {
            try {
                JSONObject(fireEyeConfig)
            } catch (e: Exception) {
                MLog.e(TAG, "getFireEyeXpmConfig exception.", e)
                null
            }
        } else null
    }

    fun getFireEyeFdConfig(): JSONObject? {
        val model = if (ImportantPreferences.isPrivacyAgreed()) PrivacyInfoUtils.model else ""
        if (getString("fireeye_xpm_black_list").contains(model)) {
            return null
        }
        val fireEyeConfig = getString("fireeye_fd_config").ifBlank { null }
        return if (fireEyeConfig != null) {
            try {
                JSONObject(fireEyeConfig)
            } catch (e: Exception) {
                MLog.e(TAG, "getFireEyeFdConfig exception.", e)
                null
            }
        } else null
    }

    fun getFireEyeMemoryAndTraceConfig(): Pair<JSONObject?, JSONObject?> {
        val model = if (ImportantPreferences.isPrivacyAgreed()) PrivacyInfoUtils.model else ""
        if (getString("fireeye_xpm_black_list").contains(model)) {
            return Pair(null, null)
        }
        // This method has no try/catch, so malformed JSON in either key throws JSONException to
        // the caller instead of returning null.
        val fireEyeMemoryConfig = getString("fireeye_memory_config")
                .ifBlank { null }
                ?.let { JSONObject(it) }
        val fireEyeTraceConfig = getString("fireeye_trace_config")
                .ifBlank { null }
                ?.let { JSONObject(it) }
        return Pair(fireEyeMemoryConfig, fireEyeTraceConfig)
    }

    fun getGlideConfig(): JSONObject? {
        val glideConfig = getString("glide_config").ifBlank { null }
        return if (glideConfig != null) {
            try {
                JSONObject(glideConfig)
            } catch (e: Exception) {
                MLog.e(TAG, "getGlideConfig exception.", e)
                null
            }
        } else null
    }

    fun getCrashReportKey(): Pair<String, String>? {
        val crashReportKey = getString("crash_report_key")
        if (crashReportKey.isEmpty()) {
            return null
        }
        // "a,b" gives (a, b). A single value "a" gives ("", "a"). With three or more parts the
        // result is ("", first part).
        val list = crashReportKey.split(",")
        return if (list.size == 2) {
            Pair(list[0], list[1])
        } else {
            Pair("", list[0])
        }
    }

    fun getCrashIgnoreKeys(): List<Pair<String, String>>? {
        val ignoreKeysString = getString("crash_ignore_key")
        if (ignoreKeysString.isEmpty()) {
            return null
        }
        return try {
            // Each comma entry splits at "|" into a pair, and a missing half becomes "". Example:
            // "x|y,z" gives [(x, y), (z, "")].
            ignoreKeysString.split(",").map { keyString ->
                val result = keyString.split("|")
                Pair(result.getOrNull(0) ?: "", result.getOrNull(1) ?: "")
            }
        } catch (e: Exception) {
            null
        }
    }

    fun getMiitRecordConfig(): MiitRecordConfig {
        // An empty key, or a parse that returns null, falls back to
        // MiitRecordConfig.DEFAULT_MIIT_RECORD.
        return getString("miit_record_config")
                .ifEmpty { null }
                ?.let { MiitRecordConfig.parseConfig(it) }
                ?: MiitRecordConfig.DEFAULT_MIIT_RECORD
    }

    fun getCarProfitConfig(): CarProfitConfig {
        // Once a parse succeeds, the result is kept for the life of the process and later config
        // updates do not replace it. While parsing fails, each call retries and returns a new
        // default CarProfitConfig.
        return carProfitConfig
                ?: GsonHelper.safeFromJson(getString("car_version_diff_profit_conf"), CarProfitConfig::class.java)?.apply {
                    carProfitConfig = this
                }
                ?: CarProfitConfig()
    }

    fun isPersonalAssetShown(): Boolean {
        return getBooleanOrDefault("global_config_recmpage_personal_asset_show", true)
    }

    fun getConfigFlow(): StateFlow<UniteConfigV3Response> {
        // Emits each successfully applied response. Like any StateFlow, it skips a value equal to
        // the current one.
        return configStateFlow
    }

    fun getUserDataMaxConfig(): UserDataMaxConfig {
        return userDataMaxConfig
    }

    fun isFlac51Enabled(): Boolean {
        // The switch is inverted: turned on, it disables FLAC 5.1, and when unset the feature
        // stays enabled.
        return !getBoolean("download_flac_51_policy")
    }

    fun isReturnBackStageEnabled(): Boolean {
        return getBooleanOrDefault("global_config_return_back_stage", true)
    }

    fun checkFirstInitAfterCacheInit() {
        MLog.d(TAG, "checkFirstInitAfterCacheInit")
        // If getNetworkRequestApi returns null, the safe call skips the submit and no fetch is
        // scheduled.
        Global.getNetworkRequestApi()?.submitRequest(object: CycloneRunnable {
            override fun tag(): String {
                return "UniteConfig"
            }

            override fun run() {
                scope.launch {
                    // Fetches only while the current config has no global switches, as with the
                    // default-constructed response.
                    if (config.getGlobalSwitchConfig().isEmpty()) {
                        updateFromServer(true)
                    }
                }
            }
        })
    }

    /**
     * Read from UniteConfigMMKV on first access and then kept. Later calls to savePopBoxConfig do
     * not reassign it.
     */
    private val popBoxConfig: CopyOnWriteArrayList<GlobalBannerConfig>
        get() = popBoxConfigLazy.value

    /**
     * Object initialisers run in text order, so this runs before safeAnchor captures TAG below.
     */
    init {
        TAG = "Config#" + UniteConfig::class.java.simpleName
    }

    private const val FILE_NAME = "unite_config_local"
    private const val KEY_USER_DATA_MAX_CONFIG = "user_data_max_config"
    private const val KEY_CONTENT_REPORT_CONFIG = "content_report_config"
    private const val KEY_LONG_TRACK_AUDIO_TIP_CONFIG = "longtrack_audio_tip_config"
    private const val KEY_CLEAR_CACHE_VERSION = "clear_cache_version"
    private const val FIREEYE_CLEAR_CACHE_VERSION = 2000000

    /**
     * Must be declared before configFlow, whose initial value it supplies.
     */
    private var config = UniteConfigV3Response()
    private var settingConfigs = ConcurrentHashMap<String, SettingConfig>()
    private val configCacheLoaded = AtomicBoolean(false)
    private val serverConfigUpdated = AtomicBoolean(false)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, exception ->
        MLog.e(TAG, "[uniteConfigFlow] exception.", exception)
    })

    private val configFlow = MutableStateFlow(config)
    /**
     * Started eagerly on scope, so it mirrors configFlow from creation. Exceptions in scope are
     * only logged.
     */
    private val configStateFlow = configFlow.stateIn(scope, started = SharingStarted.Eagerly, initialValue = config)
    private var userDataMaxConfig = UserDataMaxConfig()

    @Suppress("unchecked_cast")
    private val popBoxConfigLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        UniteConfigMMKV.getPopBoxConfigFromLocal() ?: CopyOnWriteArrayList()
    }

    /**
     * Accumulates switches across updates, and the whole map is handed to
     * UniteConfigMMKV.updateGlobalSwitchConfig each time.
     */
    private var globalSwitchConfigMap: MutableMap<String, GlobalSwitchConfig> = LinkedHashMap<String, GlobalSwitchConfig>()

    /**
     * Consulted through isSafe() in updateFromServer, and only when fromMain is false.
     */
    private val safeAnchor = SafeAnchorImpl(30 * 1000L, TAG)

    // Remote global switches (stored by UniteConfigMMKV from the switch's open flag) that decide
    // whether the settings rows are offered; shown until the server closes them.

    fun showDayNightModeSetting(): Boolean = getBooleanOrDefault("global_config_open_day_night_mode", true)

    /** The day/night entry of the mine page; the same switch as the settings row. */
    fun isDayNightEntranceEnabled(): Boolean = showDayNightModeSetting()

    fun showStatusBarSetting(): Boolean = getBooleanOrDefault("global_config_show_status_bar", true)

    fun showDeskLyricsSetting(): Boolean = getBooleanOrDefault("global_config_show_table_lyric", true)

    fun showFlowAlertSetting(): Boolean = getBooleanOrDefault("global_config_reminder_dataflow", true)

    fun showBackgroundSongNameSetting(): Boolean = getBooleanOrDefault("global_config_bk_play_show_songname", true)

    fun showLaunchWhenBootSetting(): Boolean = getBooleanOrDefault("global_config_open_auto_start", true)
}
