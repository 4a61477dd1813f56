package com.tencent.qqmusiccar.v3.viewmodel.setting

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.lordaren.qqmusiccar.design.CustomTextSize
import com.lordaren.qqmusiccar.design.CustomTextSizeHelper
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.AdvancedEqualizer
import com.tencent.qqmusic.openapisdk.model.EqualizerItem
import com.tencent.qqmusiccar.business.soundhandler.SoundHandlerPreference
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper
import com.tencent.qqmusiccar.v3.home.mine.local.LocalSongScanFragment
import com.tencent.qqmusiccar.v3.model.setting.SettingExit
import com.tencent.qqmusiccar.v3.model.setting.SettingItems
import com.tencent.qqmusiccar.v3.model.setting.SettingSwitch
import com.tencent.qqmusiccar.v3.model.setting.SettingTextArrow
import com.tencent.qqmusiccar.v3.model.setting.SettingTextSize
import com.tencent.qqmusiccommon.ConfigPreferences
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * View model of the settings pages (v3 settings list and the v2 common/player settings screens).
 * Every write goes to the preference store first; the state flows are then re-read from the
 * stores, so screens show what was actually saved.
 */
class SettingsViewModel : ViewModel() {

    private val commonSettingsState = MutableStateFlow(CommonSettingsState())

    private val _playerSettingsState = MutableStateFlow(PlayerSettingsState())

    /** Player settings (auto enter player, boot launch, quality, equalizer ...). */
    val playerSettingsState: StateFlow<PlayerSettingsState> = _playerSettingsState

    /** Last emitted single-row change of the v3 settings list, with the time of the change. */
    private val settingItem = MutableStateFlow<Pair<SettingItems, Long>?>(null)

    /** Rows of the v3 settings list, as last shown by the settings page. */
    var cachedSettings: List<SettingItems>? = null

    fun commonSettingsFlow(): StateFlow<CommonSettingsState> = commonSettingsState

    fun playerSettingsFlow(): StateFlow<PlayerSettingsState> = playerSettingsState

    fun settingItemUpdates(): StateFlow<Pair<SettingItems, Long>?> = settingItem

    /** Re-reads the common settings from the preference stores. */
    fun refreshSettingsState() {
        commonSettingsState.value = CommonSettingsState()
    }

    /** Re-reads the player settings from the preference stores. */
    fun resetPlayerSettingsState() {
        _playerSettingsState.value = PlayerSettingsState()
    }

    // ---- common settings ----

    fun setAutoScan(open: Boolean) {
        TvPreferences.getInstance().setAutoScan(open)
        refreshSettingsState()
    }

    fun setMatchWithFingerprint(checked: Boolean) {
        TvPreferences.getInstance().setMatchGinger(checked)
        refreshSettingsState()
    }

    fun setShowFileInnerImageFirst(imageInner: Boolean) {
        TvPreferences.getInstance().setImageInner(imageInner)
        refreshSettingsState()
    }

    fun setShowStatusBar(show: Boolean) {
        TvPreferences.getInstance().setFullScreen(show)
        refreshSettingsState()
    }

    fun setShowDeskLyrics(show: Boolean) {
        QQPlayerPreferences.getInstance().setDeskLyricEnabled(show)
        refreshSettingsState()
    }

    /** The translation switch is stored inverted: 0 is on, 1 is off. */
    fun setShowLyricTranslation(show: Boolean) {
        TvPreferences.getInstance().setOpenTranslation(if (show) 0 else 1)
        refreshSettingsState()
    }

    fun setPersonalityRecommend(open: Boolean) {
        setPersonalizedRecommendations(open)
    }

    /** Saves the personalized-recommendation switch and publishes it to getSettingsStateFlow(). */
    fun setPersonalizedRecommendations(open: Boolean) {
        TvPreferences.getInstance().setRecommendSwitch(open)
        getSettingsStateFlow().value = open
        refreshSettingsState()
    }

    fun setKeepNew(keep: Boolean) {
        TvPreferences.getInstance().setMainKeepNew(keep)
        refreshSettingsState()
    }

    fun setGlobalAnimation(open: Boolean) {
        TvPreferences.getInstance().setMainGlobalAnimation(open)
        refreshSettingsState()
    }

    /** Flips the mobile-data reminder. */
    fun toggleFlowAlert() {
        val config = ConfigPreferences.getInstance()
        config.setMobileFlowRemind(!config.isMobileFlowRemind)
        refreshSettingsState()
    }

    // ---- player settings ----

    /** The auto-enter switch is stored inverted: 0 is on, 1 is off. */
    fun setAutoEnterPlayer(open: Boolean) {
        TvPreferences.getInstance().setAutoOpenPlayer(if (open) 0 else 1)
        resetPlayerSettingsState()
    }

    /** Saves the audio decode mode (3 automatic, 2 software, 1 hardware) and re-reads the state. */
    fun setAudioDecodeType(type: Int) {
        TvPreferences.getInstance().putIntValue(KEY_AUDIO_DECODE_TYPE, type)
        resetPlayerSettingsState()
    }

    fun setLaunchWhenBoot(open: Boolean) {
        TvPreferences.getInstance().setLauncherAppMode(open)
        resetPlayerSettingsState()
    }

    fun setPlayMusicWhenLaunch(open: Boolean) {
        TvPreferences.getInstance().setMainPlaySongAuto(open)
        resetPlayerSettingsState()
    }

    fun setShowNameWhenPlayInBackground(show: Boolean) {
        TvPreferences.getInstance().setShowBackgroundPlay(show)
        resetPlayerSettingsState()
    }

    fun setSaveWhenListening(save: Boolean) {
        TvPreferences.getInstance().setSavewhenPlay(save)
        resetPlayerSettingsState()
    }

    fun setPreferredSongQuality(quality: Int) {
        OpenApiSDK.getPlayerApi().setPreferSongQuality(quality)
        resetPlayerSettingsState()
    }

    // ---- equalizer ----

    fun currentEqualizerItem(): EqualizerItem =
        OpenApiSDK.getEqualizerApi().getCurrentEqualizer(
            SoundHandlerPreference.getInstance().equalizerMode ?: EqualizerItem.CLOSE.name
        )

    fun saveCustomEqualizer(item: EqualizerItem) {
        OpenApiSDK.getEqualizerApi().applyEqualizerItem(item)
        SoundHandlerPreference.getInstance().setLastSetEqualizerType(item.name)
        resetPlayerSettingsState()
    }

    val currentEqualizerSetting: AdvancedEqualizer
        get() = OpenApiSDK.getEqualizerApi().getAdvancedEqualizer()

    fun saveEqualizerSetting(equalizer: AdvancedEqualizer) {
        OpenApiSDK.getEqualizerApi().applyAdvancedEqualizer(equalizer)
    }

    // ---- v3 settings list ----

    /** A switch row of the v3 settings list was flipped: save it by its config key, then re-emit the row. */
    fun onSwitchChanged(data: SettingSwitch, checked: Boolean) {
        val prefs = TvPreferences.getInstance()
        when (data.key) {
            "conf_personalized_recommendations" -> setPersonalizedRecommendations(checked)
            "conf_auto_scan_local_songs" -> setAutoScan(checked)
            "conf_audio_fingerprint_matching" -> setMatchWithFingerprint(checked)
            "conf_prefer_displaying_embedded_images_in_local_songs" -> setShowFileInnerImageFirst(checked)
            "conf_lyric_translation" -> setShowLyricTranslation(checked)
            "conf_always_keep_latest_version" -> setKeepNew(checked)
            "conf_global_animation" -> setGlobalAnimation(checked)
            "conf_auto_enter_play_page" -> setAutoEnterPlayer(checked)
            "conf_auto_play_on_startup" -> setPlayMusicWhenLaunch(checked)
            "conf_listen_and_save" -> setSaveWhenListening(checked)
            "conf_allow_media_session" -> prefs.setAllowMediaSession(checked)
            "conf_multi_device_continue_playing" -> prefs.setMultiDeviceContinuePlaying(checked)
            "conf_fade_in_fade_out" -> prefs.setFadeInFadeOut(checked)
            "conf_download_songs_to_usb_first" -> prefs.setDownloadSongsToUsb(checked)
            "conf_mv_play_safety_prompt" -> prefs.setMvPlaySafetyPrompt(checked)
        }
        data.state = checked
        settingItem.value = data to System.currentTimeMillis()
    }

    /**
     * Builds the rows of the v3 settings list from the remote setting configs (title, subtitle,
     * shown or not) and the stored values, and keeps them in [cachedSettings].
     */
    fun loadSettings(): List<SettingItems> {
        val configs = UniteConfig.getSettingConfigs()
        val rows = ArrayList<SettingItems>()
        for (key in SWITCH_KEYS) {
            val config = configs[key] ?: continue
            if (!config.displayStatus) continue
            rows.add(SettingSwitch(key, config.title, config.subTitle, switchStateOf(key)))
        }
        configs[KEY_FONT_SIZE]?.takeIf { it.displayStatus }?.let {
            rows.add(SettingTextSize(KEY_FONT_SIZE, it.title, CustomTextSizeHelper.getTextSize()))
        }
        configs[KEY_TRAFFIC_LIMIT]?.takeIf { it.displayStatus }?.let {
            rows.add(SettingTextArrow(KEY_TRAFFIC_LIMIT, it.title, trafficSummaryOf(this), goToTrafficSettings))
        }
        // the switch-song transitions that the server's common config offers (its "switchSong")
        if (!OpenApiSDK.playerApi.getPlayerTransitionList().isNullOrEmpty()) {
            rows.add(SettingTextArrow("conf_player_transition", "切歌过渡", click = showPlayerTransitionDialog))
        }
        rows.add(SettingTextArrow("conf_about", "关于", click = openAboutWithStats))
        rows.add(SettingExit())
        cachedSettings = rows
        return rows
    }

    private fun switchStateOf(key: String): Boolean {
        val prefs = TvPreferences.getInstance()
        return when (key) {
            "conf_personalized_recommendations" -> prefs.isRecommendSwitch
            "conf_auto_scan_local_songs" -> prefs.isAutoScan
            "conf_audio_fingerprint_matching" -> prefs.isMatchGinger
            "conf_prefer_displaying_embedded_images_in_local_songs" -> prefs.isImageInner
            "conf_lyric_translation" -> prefs.openTranslation == 0
            "conf_always_keep_latest_version" -> prefs.isMainKeepNew
            "conf_global_animation" -> prefs.isGlobalAnimation
            "conf_auto_enter_play_page" -> prefs.autoOpenPlayer == 0
            "conf_auto_play_on_startup" -> prefs.isAutoPlayOnStartup
            "conf_listen_and_save" -> prefs.isSavewhenPlay
            "conf_allow_media_session" -> prefs.isAllowMediaSession
            "conf_multi_device_continue_playing" -> prefs.isMultiDeviceContinuePlaying
            "conf_fade_in_fade_out" -> prefs.isFadeInFadeOut
            "conf_download_songs_to_usb_first" -> prefs.isDownloadSongsToUsb
            "conf_mv_play_safety_prompt" -> prefs.isMvPlaySafetyPrompt
            else -> false
        }
    }

    /** The local-scan row opens the local song scan page. */
    fun onLocalScanClicked(fragment: Fragment) {
        NavControllerProxy.navigate(LocalSongScanFragment::class.java)
    }

    fun onCustomTextSizeChanged(textSize: CustomTextSize) {
        TvPreferences.getInstance().setTextSize(textSize)
        CustomTextSizeHelper.setTextSize(textSize)
        (cachedSettings?.firstOrNull { it.key == "conf_font_size" } as? SettingTextSize)?.let { row ->
            settingItem.value = SettingTextSize(row.key, row.title, textSize) to System.currentTimeMillis()
        }
    }

    /** Re-reads the monthly traffic into the traffic-limit row. */
    fun refreshTrafficSummary() {
        TrafficSummaryRefresher.refresh(this)
    }

    companion object {

        private const val KEY_FONT_SIZE = "conf_font_size"
        private const val KEY_TRAFFIC_LIMIT = "conf_traffic_limit"

        /** Config keys shown as switch rows, in list order. */
        private val SWITCH_KEYS = listOf(
            "conf_auto_enter_play_page",
            "conf_auto_play_on_startup",
            "conf_listen_and_save",
            "conf_lyric_translation",
            "conf_fade_in_fade_out",
            "conf_multi_device_continue_playing",
            "conf_allow_media_session",
            "conf_mv_play_safety_prompt",
            "conf_auto_scan_local_songs",
            "conf_audio_fingerprint_matching",
            "conf_prefer_displaying_embedded_images_in_local_songs",
            "conf_download_songs_to_usb_first",
            "conf_personalized_recommendations",
            "conf_global_animation",
            "conf_always_keep_latest_version"
        )

        /** "本月已用 x GB", with the user's monthly limit when one is set. */
        fun trafficSummaryOf(model: SettingsViewModel): String {
            val used = String.format("%.2f", APKTrafficHelper.getTrafficGBThisMonth())
            return if (APKTrafficHelper.isUserSetMaxTrafficLimit()) {
                val limit = String.format("%.0f", APKTrafficHelper.userSetMaxLimitGB)
                "本月已用${used}GB / ${limit}GB"
            } else {
                "本月已用${used}GB"
            }
        }

        fun settingItemFlow(model: SettingsViewModel): MutableStateFlow<Pair<SettingItems, Long>?> =
            model.settingItem
    }
}
