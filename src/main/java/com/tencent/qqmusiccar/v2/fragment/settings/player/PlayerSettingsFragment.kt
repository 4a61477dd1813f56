/*
 * Builds the player settings screen by inflating a layout and binding five switch rows and two
 * selection rows to the SettingsViewModel. Each override and the label helper first test one bit
 * of SwordSwitches.switches1. If that bit is set and SwordProxy reports support, the proxied
 * result replaces the method's own body. Toggling a switch calls a setter on the view model, and
 * the view model's playerSettingsState flow pushes every new state back into the rows while the
 * view is started. Tapping a selection row submits a click statistic and then navigates to the
 * sound-quality or equalizer screen.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.settings.player.equalizer.EqualizerFragment
import com.tencent.qqmusiccar.v2.view.SettingsSelectionItem
import com.tencent.qqmusiccar.v2.view.SettingsSwitchItem
import com.tencent.qqmusiccar.v3.fragment.setting.SoundQualityV3Fragment
import com.tencent.qqmusiccar.v3.viewmodel.setting.SettingsViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

class PlayerSettingsFragment : BaseFragment() {
    // 使用Application范围的ViewModel实例
    private val settingsViewModel: SettingsViewModel = ViewModelProvider(MusicApplication.getInstance()).get(SettingsViewModel::class.java)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val switches1 = SwordSwitches.switches1
        // Tests bit 5 of element 1141; for example, an element of 0x20 shifted right by 5 leaves
        // 1, so the proxy is consulted, while a null array or a clear bit goes straight to
        // inflation.
        if (switches1 != null && (switches1[1141].toInt() shr 5 and 1) > 0) {
            // A supported proxy result is cast to View?, so null can be returned as the view.
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(inflater, container, savedInstanceState), this, 9134)
            if (result.isSupported) return result.result as View?
        }
        // The layout id passes through UIResolutionHandle.resolveLayoutRes before inflation, and
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(
            UIResolutionHandle.resolveLayoutRes(R.layout.fragment_settings_player),
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        // Bit 6 gates this method, and SwordProxy is only called when that bit is set; a supported
        // result skips everything below, including super.onViewCreated.
        if (switches1 != null && (switches1[1141].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(view, savedInstanceState), this, 9135).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // Runs before playerSettingsState.value is read, so the initial values handed to the rows
        // are taken after the reset.
        settingsViewModel.resetPlayerSettingsState()

        // 获取视图组件
        val autoEnterPlayer =
            view.findViewById<SettingsSwitchItem>(R.id.settings_autoEnterPlayer)
        val launchWhenBoot =
            view.findViewById<SettingsSwitchItem>(R.id.settings_launchWhenBoot)
        val playMusicWhenLaunch =
            view.findViewById<SettingsSwitchItem>(R.id.settings_playMusicWhenLaunch)
        val showNameWhenPlayInBackground =
            view.findViewById<SettingsSwitchItem>(R.id.settings_showNameWhenPlayInBackground)
        val saveWhenListening =
            view.findViewById<SettingsSwitchItem>(R.id.settings_saveWhenListening)
        val soundQuality =
            view.findViewById<SettingsSelectionItem>(R.id.settings_soundQuality)
        val equalizer =
            view.findViewById<SettingsSelectionItem>(R.id.settings_equalizer)

        // 读取当前设置状态
        val currentState = settingsViewModel
            .playerSettingsState
            .value

        // 根据功能开关控制UI显示
        if (FeatureUtils
                .isLaunchWhenBootSettingHidden()
        ) {
            // A true FeatureUtils check hides the row.
            launchWhenBoot.setVisibility(View.GONE)
        } else {
            launchWhenBoot.setVisibility(View.VISIBLE)
        }
        if (FeatureUtils
                .isBackgroundSongNameSettingHidden()
        ) {
            showNameWhenPlayInBackground.setVisibility(View.GONE)
        } else {
            showNameWhenPlayInBackground.setVisibility(View.VISIBLE)
        }
        if (FeatureUtils
                .isPlayOnLaunchSettingHidden()
        ) {
            playMusicWhenLaunch.setVisibility(View.GONE)
        } else {
            playMusicWhenLaunch.setVisibility(View.VISIBLE)
        }

        // 设置开关项
        val autoEnterTitle = getString(R.string.settings_auto_enter_player)
        // bindItem takes a title, a tip, the initial checked state and a listener; the listener
        // ignores its first argument and forwards isChecked to the matching view model setter.
        autoEnterPlayer.bindItem(
            autoEnterTitle,
            "",
            currentState.autoEnterPlayer
        ) { _, isChecked ->
            settingsViewModel
                .setAutoEnterPlayer(isChecked)
        }
        val launchWhenBootTitle = getString(R.string.settings_launch_when_boot)
        val launchWhenBootTips = getString(R.string.settings_launch_when_boot_tips)
        // This is the only switch row bound with a non-empty tip.
        launchWhenBoot.bindItem(
            launchWhenBootTitle,
            launchWhenBootTips,
            currentState.launchWhenBoot
        ) { _, isChecked ->
            settingsViewModel
                .setLaunchWhenBoot(isChecked)
        }
        val playMusicTitle = getString(R.string.settings_play_music_when_launch)
        playMusicWhenLaunch.bindItem(
            playMusicTitle,
            "",
            currentState.playMusicWhenLaunch
        ) { _, isChecked ->
            settingsViewModel
                .setPlayMusicWhenLaunch(isChecked)
        }
        val showNameTitle =
            getString(R.string.settings_show_name_when_play_in_background)
        showNameWhenPlayInBackground.bindItem(
            showNameTitle,
            "",
            currentState.showNameWhenPlayInBackground
        ) { _, isChecked ->
            settingsViewModel
                .setShowNameWhenPlayInBackground(isChecked)
        }
        val saveWhenListeningTitle = getString(R.string.settings_save_when_listening)
        saveWhenListening.bindItem(
            saveWhenListeningTitle,
            "",
            currentState.saveWhenListening
        ) { _, isChecked ->
            settingsViewModel
                .setSaveWhenListening(isChecked)
        }

        // 设置选择项
        val soundQualityTitle = getString(R.string.settings_sound_quality)
        // The trailing lambda runs on tap and submits the click statistic before navigating.
        soundQuality.setup(
            soundQualityTitle,
            selectionText = getSoundQualityText(currentState.soundQuality)
        ) {
            ClickStatistics
                .obtainByType(1011644)
                .submit()
            NavControllerProxy
                .navigateTo(SoundQualityV3Fragment::class.java)
        }
        val equalizerTitle = getString(R.string.settings_equalizer)
        // The equalizer mode string is shown unchanged, whereas the sound quality code is first
        // mapped through getSoundQualityText.
        equalizer.setup(
            equalizerTitle,
            selectionText = currentState.equalizerMode
        ) {
            ClickStatistics
                .obtainByType(1011646)
                .submit()
            NavControllerProxy
                .navigateTo(EqualizerFragment::class.java)
        }

        // 监听数据变化
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            settingsViewModel
                .playerSettingsState
                .collect { state ->
                    autoEnterPlayer.setSwitchState(state.autoEnterPlayer)
                    launchWhenBoot.setSwitchState(state.launchWhenBoot)
                    playMusicWhenLaunch.setSwitchState(state.playMusicWhenLaunch)
                    showNameWhenPlayInBackground.setSwitchState(state.showNameWhenPlayInBackground)
                    saveWhenListening.setSwitchState(state.saveWhenListening)
                    soundQuality.setSelectionText(
                        getSoundQualityText(
                            state.soundQuality
                        )
                    )
                    equalizer.setSelectionText(state.equalizerMode)
                }
        }
        val uniteConfig = UniteConfig.instance
        // These two assignments run after the FeatureUtils branches, so UniteConfig decides the
        // final visibility of these rows. For example, a hidden launch-on-boot row becomes VISIBLE
        // again when showLaunchWhenBootSetting() returns true. The play-on-launch row keeps the
        // visibility chosen by FeatureUtils.
        showNameWhenPlayInBackground.setVisibility(if (uniteConfig.showBackgroundSongNameSetting()) View.VISIBLE else View.GONE)
        launchWhenBoot.setVisibility(if (uniteConfig.showLaunchWhenBootSetting()) View.VISIBLE else View.GONE)
        // One exposure event is submitted, with int7 set to 1, each time the view is created and
        // bound.
        ExposureStatistics
            .obtainByType(5010334)
            .addInt7(1)
            .submit()
    }

    /**
     * Turns a sound quality code into its display label and uses bit 7 for the proxy check; a
     * supported proxy result is cast to String.
     */
    private fun getSoundQualityText(quality: Int): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1141].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(quality, this, 9136)
            if (result.isSupported) return result.result as String
        }
        // Only the codes 4, 5, 6, 12 and 13 have their own labels. Any other value, such as 0 or
        // 7, falls back to the same label as 4.
        return when (quality) {
            4 -> "标准品质优先"
            5 -> "HQ高品质优先"
            6 -> "SQ无损品质优先"
            12 -> "杜比品质优先"
            13 -> "Hi-Res品质优先"
            else -> "标准品质优先"
        }
    }
}
