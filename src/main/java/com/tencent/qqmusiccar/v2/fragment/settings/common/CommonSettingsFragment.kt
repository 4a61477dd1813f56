/*
 * Builds the general settings screen: it inflates a layout of switch and selection rows, wires
 * each row to a SettingsViewModel setter or a local handler, and keeps the rows in step by
 * collecting the view model's settings flow and the shared local-music match state. Settings state
 * is refreshed on resume and whenever a local broadcast with action "action_lyric_changed"
 * arrives. The receiver is registered in onCreate after the view model is obtained and
 * unregistered in onDestroy. The one-key row drives batch lyric loading through toggleAutoScan,
 * tryStartLyricLoad and a fingerprint-match dialog, and the flow-alert row may ask for
 * confirmation before switching off. Every method and click handler opens with a check of a bit in
 * SwordSwitches.switches1; when that bit is set and SwordProxy reports the call as supported, it
 * returns without running its own body.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.qqmusic.business.lyricnew.load.manager.BatchLyricLoadManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.ui.dialog.SimpleTipDialog
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.skin.QQMusicCarSkinUtils
import com.tencent.qqmusiccar.v2.view.SettingsSelectionItem
import com.tencent.qqmusiccar.v2.view.SettingsSwitchItem
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel
import com.tencent.qqmusiccar.v3.viewmodel.setting.SettingsViewModel
import com.tencent.qqmusiccommon.ConfigPreferences
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatTextView
import com.lordaren.qqmusiccar.design.CustomTextSize
import com.lordaren.qqmusiccar.design.CustomTextSizeHelper
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Needs getFragmentContext() to be usable in both onCreate and onDestroy, since the receiver is
 * registered and unregistered with LocalBroadcastManager through it.
 */
class CommonSettingsFragment: BaseFragment() {

    companion object {

    }

    /**
     * Obtained through a ViewModelProvider whose owner is the MusicApplication instance, so this
     * LocalMusicViewModel is shared with other users of that same owner and outlives the fragment.
     * It is created when the fragment is constructed, before onCreate runs.
     */
    private val localMusicViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        LocalMusicViewModel.provideFactory()
    )[LocalMusicViewModel::class.java]

    /**
     * Assigned in onCreate. The broadcast receiver, onResume and every row handler read it, so
     * none of them may run before onCreate has set it.
     */
    private lateinit var settingsViewModel: SettingsViewModel

    // 创建广播接收器
    private val lyricChangeReceiver = object : BroadcastReceiver() {
        // Runs on each local broadcast matching the filter given at registration. The gate reads
        // bit 5 of entry 1190: a value of 0x20 shifted right by 5 gives 1, so the bit is set and
        // the proxy is consulted, and only a supported result skips the refresh. A null switches1
        // array always falls through to the refresh.
        override fun onReceive(context: Context?, intent: Intent?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1190].toInt() shr 5) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf(
                        context,
                        intent
                    ), this, 9526
                ).isSupported
            ) {
                return
            }
            // 收到广播时刷新设置状态
            settingsViewModel.refreshSettingsState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1186].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(savedInstanceState, this, 9494).isSupported
        ) return
        super.onCreate(savedInstanceState)
        // The view model is assigned before the receiver is registered. A broadcast delivered
        // right after registration calls refreshSettingsState() on this lateinit property, so
        // reversing these steps could reach it uninitialized.
        settingsViewModel = ViewModelProvider(this)[SettingsViewModel::class.java]
        
        // 注册广播接收器
        LocalBroadcastManager.getInstance(getFragmentContext()).registerReceiver(
            lyricChangeReceiver, 
            IntentFilter("action_lyric_changed")
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1187].toInt() and 1) > 0) {
            // Unlike the other gates, this one uses the proxy's own result. When the call is
            // supported, that result is cast to View? and returned instead of the inflated layout.
            val result = SwordProxy.proxyMoreArgs(arrayOf(inflater, container, savedInstanceState), this, 9497)
            if (result.isSupported) return result.result as View?
        }
        // The layout id is first passed through UIResolutionHandle.resolveLayoutRes. attachToRoot
        // is false because the fragment machinery adds the returned view to the container itself.
        return inflater.inflate(
            UIResolutionHandle.resolveLayoutRes(R.layout.fragment_settings_common),
            container, false
        )
    }

    override fun onDestroy() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1186].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 9496).isSupported
        ) return
        // Pairs with the registration in onCreate, using the same LocalBroadcastManager and the
        // same receiver instance, so no lyric-change broadcast reaches the view model after this.
        super.onDestroy()
        
        // 取消注册广播接收器
        LocalBroadcastManager.getInstance(getFragmentContext()).unregisterReceiver(lyricChangeReceiver)
    }

    override fun onResume() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1186].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 9495).isSupported
        ) return
        super.onResume()
        // Re-reads settings every time the screen comes back to the foreground, so values changed
        // elsewhere appear without recreating the view.
        settingsViewModel.refreshSettingsState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1187].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    view,
                    savedInstanceState
                ), this, 9498
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // Every row is looked up in the inflated layout. If an id is missing from the resolved
        // layout, findViewById yields null and the first call on that row throws.
        val itemAutoScan = view.findViewById<SettingsSwitchItem>(R.id.settings_autoScan)
        val itemOneKeyDownloadInfo =
            view.findViewById<SettingsSwitchItem>(R.id.settings_oneKeyDownloadInfo)
        val itemMatchWithFingerprint =
            view.findViewById<SettingsSwitchItem>(R.id.settings_matchWithFingerprint)
        val itemShowFileInnerImageFirst =
            view.findViewById<SettingsSwitchItem>(R.id.settings_showFileInnerImageFirst)
        val itemShowStatusBar = view.findViewById<SettingsSwitchItem>(R.id.settings_showStatusBar)
        val itemDayNightMode = view.findViewById<SettingsSelectionItem>(R.id.settings_dayNightMode)
        val itemShowDeskLyrics = view.findViewById<SettingsSwitchItem>(R.id.settings_showDeskLyrics)
        val itemShowLyricsTranslation = view.findViewById<SettingsSwitchItem>(R.id.settings_showLyricTranslation)
        val itemFlowAlert = view.findViewById<SettingsSwitchItem>(R.id.settings_flowAlert)

        val itemCleanCache = view.findViewById<SettingsSelectionItem>(R.id.settings_cleanCache)
        val itemPersonalityRecommend = view.findViewById<SettingsSwitchItem>(R.id.settings_personalityRecommend)
        val itemKeepOld = view.findViewById<SettingsSwitchItem>(R.id.settings_keep_new)
        val itemCustomTextSize =
            view.findViewById<SettingsSwitchItem>(R.id.settings_custom_text_size)

        // These first visibility choices come from skin and feature checks. For the day-night,
        // status-bar and desk-lyrics rows they are overwritten by the UniteConfig block once the
        // lifecycle reaches STARTED, so the later values are the ones that remain.
        if (QQMusicCarSkinUtils.isDayNightModeEnabled()) {
            itemDayNightMode.visibility = View.VISIBLE
        } else {
            itemDayNightMode.visibility = View.GONE
        }
        if (FeatureUtils.isStatusBarSettingHidden()) {
            itemShowStatusBar.visibility = View.GONE
        } else {
            itemShowStatusBar.visibility = View.VISIBLE
        }
        if (FeatureUtils.isDeskLyricsSettingHidden()) {
            itemShowDeskLyrics.visibility = View.GONE
        } else {
            itemShowDeskLyrics.visibility = View.VISIBLE
        }

        // Only ever hides the keep-new row. When the check is false, the row keeps whatever
        // visibility the layout gives it.
        if (FeatureUtils.isKeepNewSettingHidden()) {
            itemKeepOld.visibility = View.GONE
        }

        // The text-size row is always hidden here, and nothing later in this method shows it
        // again.
        itemCustomTextSize.visibility = View.GONE


        // Each switch row follows the same shape. setup supplies a title, an optional tip and a
        // handler that receives the row and its new checked state, and the handler forwards that
        // state to the matching SettingsViewModel setter. The switch positions displayed
        // afterwards are set by the commonSettingsFlow collector below.
        itemAutoScan.setup(
            title = getString(R.string.settings_auto_scan),
            tip = getString(R.string.settings_auto_scan_tips),
        ) { item, isChecked ->
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[1184].toInt() shr 6) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf(item, isChecked),
                    this,
                    9479
                ).isSupported
            ) {
                return@setup
            }
            settingsViewModel.setAutoScan(isChecked)
        }
        itemOneKeyDownloadInfo.setup(
            title = getString(R.string.settings_one_key_download_info),
            tip = getString(R.string.settings_one_key_download_info_tips),
        ) { item, isChecked ->
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[1188].toInt() shr 5) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf(item, isChecked),
                    this,
                    9510
                ).isSupported
            ) {
                return@setup
            }
            // Ignores isChecked. The handler toggles batch lyric loading according to whether a
            // load is running now, while the switch itself is driven by isMatching from the second
            // collector.
            toggleAutoScan()
        }
        // Gives this row its own icons for the checked and unchecked states.
        itemOneKeyDownloadInfo.setCheckedSwitchResource(R.drawable.icon_settings_lyric_downloading)
        itemOneKeyDownloadInfo.setUncheckedSwitchResource(R.drawable.icon_settings_lyric_download)
        itemMatchWithFingerprint.setup(
            title = getString(R.string.settings_match_with_fingerprint),
            tip = getString(R.string.settings_match_with_fingerprint_tips),
        ) { item, isChecked ->
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[1203].toInt() and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf(item, isChecked),
                    this,
                    9625
                ).isSupported
            ) {
                return@setup
            }
            settingsViewModel.setMatchWithFingerprint(isChecked)
        }

        itemShowFileInnerImageFirst.setup(
            title = getString(R.string.settings_show_file_inner_image_first),
            tip = getString(R.string.settings_show_file_inner_image_first_tips)
        ) { item, isChecked ->
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[1186].toInt() shr 4) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf(item, isChecked),
                    this,
                    9493
                ).isSupported
            ) {
                return@setup
            }
            settingsViewModel.setShowFileInnerImageFirst(isChecked)
        }

        itemShowStatusBar.setup(
            title = getString(R.string.settings_show_status_bar),
            tip = getString(R.string.settings_show_status_bar_tips),
        ) { item, isChecked ->
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[1188].toInt() shr 6) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf(item, isChecked),
                    this,
                    9511
                ).isSupported
            ) {
                return@setup
            }
            settingsViewModel.setShowStatusBar(isChecked)
        }
        // A selection row has no checked state. Tapping it sends click statistic 1011656 and then
        // navigates to DayNightFragment through NavControllerProxy.
        itemDayNightMode.setup(
            title = getString(R.string.settings_day_night_mode)
        ) {
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[1188].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 9508).isSupported
            ) return@setup
            ClickStatistics.obtainByType(1011656).send()
            NavControllerProxy.navigate(DayNightFragment::class.java)
        }
        itemShowDeskLyrics.setup(
            title = getString(R.string.settings_show_desk_lyrics),
            tip = getString(R.string.settings_show_desk_lyrics_tips),
        ) { item, isChecked ->
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[1204].toInt() shr 1) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf(item, isChecked),
                    this,
                    9634
                ).isSupported
            ) {
                return@setup
            }
            settingsViewModel.setShowDeskLyrics(isChecked)
        }
        itemShowLyricsTranslation.setup(
            title = getString(R.string.settings_show_lyrics_translation),
        ) { item, isChecked ->
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[1184].toInt() shr 4) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf(item, isChecked),
                    this,
                    9477
                ).isSupported
            ) {
                return@setup
            }
            settingsViewModel.setShowLyricTranslation(isChecked)
        }
        itemFlowAlert.setup(
            title = getString(R.string.settings_flow_alert),
        ) { item, isChecked ->
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[1186].toInt() shr 2) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf(item, isChecked),
                    this,
                    9491
                ).isSupported
            ) {
                return@setup
            }
            // The statistic is sent before the toggle is handled, with result 2 when the new state
            // is checked and 1 when not. This happens whether or not a confirmation dialog then
            // changes anything.
            reportClickStatistic(1011659, isChecked)
            handleFlowAlertToggle()
        }
        itemCleanCache.setup(getString(R.string.settings_clean_cache)) {
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[1186].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 9492).isSupported
            ) return@setup
            // Only navigates; no cache work is done on this screen.
            NavControllerProxy.navigate(CleanCacheFragment::class.java)
        }
        itemCustomTextSize.setup(
            "设置字体大小",
        ) { view, isChecked ->
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[1190].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf(view, isChecked),
                    this,
                    9524
                ).isSupported
            ) {
                return@setup
            }
            // Flips between TEXT_NORMAL and TEXT_BIG: NORMAL becomes BIG, while BIG or any other
            // stored value becomes NORMAL. The new size goes to CustomTextSizeHelper and
            // TvPreferences, and then the text views under the activity's root are adjusted. With
            // no activity attached, the root is null and that walk does nothing.
            var size = TvPreferences.getInstance().getCustomTextSize()
            size = if (size == CustomTextSize.TEXT_NORMAL) {
                CustomTextSize.TEXT_BIG
            } else {
                CustomTextSize.TEXT_NORMAL
            }
            CustomTextSizeHelper.setTextSize(size)
            TvPreferences.getInstance().setTextSize(size)
            adjustTextSizeRecursively(activity?.window?.decorView?.rootView)
        }

        itemPersonalityRecommend.setup(
            title = getString(R.string.settings_personality_recommend)
        ) { item, isChecked ->
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[1186].toInt() shr 1) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf(item, isChecked),
                    this,
                    9490
                ).isSupported
            ) {
                return@setup
            }
            settingsViewModel.setPersonalityRecommend(isChecked)
        }

        itemKeepOld.setup(
            title = getString(R.string.settings_keep_new),
            tip = getString(R.string.settings_keep_new_tips),
        ) { item, isChecked ->
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[1189].toInt() shr 4) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf(item, isChecked),
                    this,
                    9517
                ).isSupported
            ) {
                return@setup
            }
            settingsViewModel.setKeepNew(isChecked)
        }

        // The row locals captured by this collector belong to the current view. That is why it
        // runs under viewLifecycleOwner rather than the fragment's own scope.
        viewLifecycleOwner.lifecycleScope.launch {
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[1181].toInt() shr 6) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 9455).isSupported
            ) return@launch
            // This collects in the view's lifecycleScope, so it keeps running until the view is
            // destroyed.
            settingsViewModel.commonSettingsFlow().collect { settingsState ->
                val collectSwitches = SwordSwitches.switches1
                if (collectSwitches != null && ((collectSwitches[1190].toInt() shr 2) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(
                        arrayOf(
                            settingsState,
                            null
                        ), this, 9523
                    ).isSupported
                ) {
                    // Returning from the collect lambda skips only this one emission; collection
                    // continues with the next settings state.
                    return@collect
                }
                itemAutoScan.setSwitchState(settingsState.autoScan)
                itemMatchWithFingerprint.setSwitchState(settingsState.matchWithFingerprint)
                itemShowFileInnerImageFirst.setSwitchState(settingsState.showFileInnerImageFirst)
                itemShowStatusBar.setSwitchState(settingsState.showStatusBar)
                itemShowDeskLyrics.setSwitchState(settingsState.showDeskLyric)
                // The lyric-translation value is an integer, and the switch shows as on only when
                // it equals 0. For example, a stored value of 1 turns the switch off.
                itemShowLyricsTranslation.setSwitchState(settingsState.showLyricTranslation == 0)
                itemFlowAlert.setSwitchState(settingsState.flowAlert)
                itemPersonalityRecommend.setSwitchState(settingsState.personalityRecommend)
                itemKeepOld.setSwitchState(settingsState.keepNew)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[1189].toInt() shr 1) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 9514).isSupported
            ) return@launch
            // collectLatest cancels handling of an older match state once a newer one is emitted,
            // so only the most recent state is guaranteed to reach the one-key row.
            localMusicViewModel.localSongMatchState().collectLatest { localMusicUiState ->
                val collectSwitches = SwordSwitches.switches1
                if (collectSwitches != null && ((collectSwitches[1202].toInt() shr 5) and 1) > 0 &&
                    SwordProxy.proxyOneArg(
                        localMusicUiState,
                        this,
                        9622
                    ).isSupported
                ) {
                    return@collectLatest
                }

                itemOneKeyDownloadInfo.setSwitchState(localMusicUiState.isMatching)
                // A blank message leaves the previous subtitle in place instead of clearing it. A
                // non-blank message followed by a blank one keeps the first message shown.
                if (localMusicUiState.currentStateMessage.isNotBlank()) {
                    itemOneKeyDownloadInfo.setSubtitle(localMusicUiState.currentStateMessage)
                }
            }
        }

        // Runs on the fragment's lifecycleScope once it is STARTED, after the synchronous
        // visibility setup above, and replaces four rows' visibility with UniteConfig's answers.
        // The flow-alert row gets its visibility only from here.
        lifecycleScope.launchWhenStarted {
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[1185].toInt() shr 6) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 9487).isSupported
            ) return@launchWhenStarted
            // UniteConfig is read once per launch of this block, so later config changes only show
            // after the view is created again.
            val uniteConfig = UniteConfig
            itemDayNightMode.visibility = if (uniteConfig.showDayNightModeSetting()) View.VISIBLE else View.GONE
            itemShowStatusBar.visibility =
                if (uniteConfig.showStatusBarSetting()) View.VISIBLE else View.GONE

            itemShowDeskLyrics.visibility =
                if (uniteConfig.showDeskLyricsSetting()) View.VISIBLE else View.GONE
            itemFlowAlert.visibility = if (uniteConfig.showFlowAlertSetting()) View.VISIBLE else View.GONE
        }

        // An exposure statistic with source type 2 is sent each time a view is created for this
        // fragment, not only on first display.
        ExposureStatistics.obtainByType(5010334)
            .setSourceType(2)
            .send()
    }

    /**
     * 尝试开始歌词批量加载
     */
    private fun tryStartLyricLoad() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1187].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 9501).isSupported
        ) return

        // 检查本地歌曲扫描状态
        if (LocalMediaScanManager.getInstance().isScanning()) {
            // A running local media scan blocks the load: the user sees a toast and nothing else
            // changes.
            ToastBuilder.showToast("SCANNING_LOCAL_FILE")
            return
        }

        // 检查歌词批量加载状态
        if (BatchLyricLoadManager.getInstance().isLoadStarted()) {
            // An already started batch load is left alone with no message, so repeated taps do not
            // call startLoad again from here.
            return
        }

        // 满足条件时直接开始加载，否则弹出是否开启指纹匹配框
        if (TvPreferences.getInstance().canStartLyricLoadDirectly()) {
            // When the stored preference allows it, the load starts at once with argument 2.
            // Otherwise the dialog settles fingerprint matching first, and either answer still
            // starts the load.
            BatchLyricLoadManager.getInstance().startLoad(2)
        } else {
            showFingerMatchDialog()
        }
    }

    /**
     * 显示指纹匹配确认对话框
     */
    private fun showFingerMatchDialog() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1187].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 9502).isSupported
        ) return

        // The confirm and cancel callbacks lead to onFingerMatchConfirmed and
        // onFingerMatchDeclined. Both start the load, so the dialog only chooses the
        // fingerprint-matching setting. It is shown on parentFragmentManager under a fixed tag.
        val dialog = SimpleTipDialog.newBuilder()
            .setContent(resources.getString(R.string.local_song_recommend_open_finger_match))
            .setOnConfirmListener { onFingerMatchConfirmed(it) }
            .setOnCancelListener { onFingerMatchDeclined(it) }
            .build()
        dialog.showDialog(parentFragmentManager, "AskToOpenFingerMatchDialog")
    }

    /**
     * 处理用户确认开启指纹匹配
     */
    private fun onFingerMatchConfirmed(it: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1188].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(this, it),
                null,
                9505
            ).isSupported
        ) {
            return
        }

        // Button type 2 marks the confirm path; the declined path sends the same statistic with
        // button type 1.
        ClickStatistics.obtainByType(1011653)
            .setButtonType(2)
            .send()
        // Matching is set through the view model before startLoad is called.
        settingsViewModel.setMatchWithFingerprint(true)
        BatchLyricLoadManager.getInstance().startLoad(2)
    }

    /**
     * 处理用户拒绝开启指纹匹配
     */
    private fun onFingerMatchDeclined(it: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1188].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(this, it),
                null,
                9506
            ).isSupported
        ) {
            return
        }

        ClickStatistics.obtainByType(1011653)
            .setButtonType(1)
            .send()
        // Same sequence as the confirm path, but with matching turned off and button type 1.
        settingsViewModel.setMatchWithFingerprint(false)
        BatchLyricLoadManager.getInstance().startLoad(2)
    }

    /**
     * 切换歌词批量加载状态
     */
    private fun toggleAutoScan() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1187].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 9500).isSupported
        ) return

        // The decision uses the live loading state, not the switch position. If isLoading()
        // returns true, the statistic goes out with result 1 and the load stops. If it returns
        // false, result 2 is sent and tryStartLyricLoad runs, whose checks may still end without
        // starting anything.
        val isRunning = BatchLyricLoadManager.getInstance().isLoading()
        reportClickStatistic(1011651, !isRunning)

        if (isRunning) {
            // 正在加载时停止加载
            BatchLyricLoadManager.getInstance().stopLoad()
        } else {
            tryStartLyricLoad()
        }
    }

    /**
     * 处理流量提醒开关
     */
    private fun handleFlowAlertToggle() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1187].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 9503).isSupported
        ) return

        // If mobile-data reminders are currently on, switching them off needs confirmation.
        // Otherwise the view model toggles at once. Only a confirm listener is set on the dialog,
        // so only confirming changes anything here.
        if (ConfigPreferences.getInstance().isMobileFlowRemind()) {
            val dialog = SimpleTipDialog.newBuilder()
                .setContent(getString(R.string.car_dialog_text_mobile_flow_remind_close))
                .setTextConfirm(getString(R.string.settings_disable_flow_alert_tips_confirm))
                .setOnConfirmListener { onFlowAlertConfirmed(it) }
                .build()
            dialog.showDialog(parentFragmentManager, "DisableFlowAlertDialog")
        } else {
            settingsViewModel.toggleFlowAlert()
        }
    }

    /**
     * 处理用户确认关闭流量提醒
     */
    private fun onFlowAlertConfirmed(it: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1188].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(this, it),
                null,
                9507
            ).isSupported
        ) {
            return
        }

        // On confirm, the reminder is first turned off through MusicPlayerHelper, and then the
        // view model toggles its flow-alert state.
        MusicPlayerHelper.getInstance().setMobileFlowRemind(false)
        settingsViewModel.toggleFlowAlert()
    }

    /**
     * 上报点击统计
     */
    private fun reportClickStatistic(statistic: Int, success: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1187].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(statistic, success),
                this,
                9504
            ).isSupported
        ) {
            return
        }

        // Maps the boolean to click result 2 for true and 1 for false. For example,
        // reportClickStatistic(1011651, true) sends statistic 1011651 with result 2.
        ClickStatistics.obtainByType(statistic)
            .setClickResult(if (success) 2 else 1)
            .send()
    }

    fun adjustTextSizeRecursively(view: View?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1187].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 9499).isSupported
        ) return

        // 如果 View 是容器（如 ViewGroup），递归遍历所有子 View
        if (view is ViewGroup) {
            // Walks the tree depth first, inspecting only children, so a root that is itself a
            // SkinCompatTextView is not adjusted. A null or non-ViewGroup root does nothing. A
            // SkinCompatTextView child gets adjustTextSize(), and any other ViewGroup child is
            // searched by a recursive call, one call per nested group level.
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                // 检查子项是否为 SkinCompatTextView 或其他需要调整字体的视图类型
                if (child is SkinCompatTextView) {
                    child.adjustTextSize()
                } else if (child is ViewGroup) {
                    adjustTextSizeRecursively(child)
                }
            }
        }
    }


}
