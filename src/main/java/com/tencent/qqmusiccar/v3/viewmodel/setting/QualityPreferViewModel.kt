/*
 * Builds the list of playback-quality options for a settings screen and applies the user's choice
 * through the player API. loadQualitySettings reads the preferred quality, assembles SettingItems
 * with per-item margin Rects and caches them in settingItems. The selection methods call
 * setPreferSongQuality; on success setSoundQuality saves the choice, flips select flags through
 * findQualityItem and, after short delays, inserts or removes SuperQualitySR sub-toggles in the
 * cached list. Each change is announced through one of three StateFlows. Failures go to
 * handleQualitySetError, which shows an alert or a toast, or opens a login dialog that retries the
 * selection.
 */
package com.tencent.qqmusiccar.v3.viewmodel.setting

import android.graphics.Rect
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Resource
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.urlmanager.qualityToText
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.PlayCallback
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage
import com.tencent.qqmusic.qplayer.core.supersound.SuperQualityManager
import com.tencent.qqmusic.urlmanager.qualityToText
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.utils.UiUtils
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.activity.player.controller.SongQualityHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.business.userdata.sp.SoundQualityPreference
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v3.model.setting.QualitySetting
import com.tencent.qqmusiccar.v3.model.setting.SettingItems
import com.tencent.qqmusiccar.v3.model.setting.SuperQuality
import com.tencent.qqmusiccar.v3.model.setting.SuperQualityList
import com.tencent.qqmusiccar.v3.model.setting.SuperQualityListConfig
import com.tencent.qqmusiccar.v3.model.setting.SuperQualitySR
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Keeps the cached item list and the last applied quality across calls; the cached list is mutated
 * in place and the changes are published through the flows below.
 */
class QualityPreferViewModel : ViewModel() {
    /**
     * Stays null until the first loadQualitySettings call; after that, setSoundQuality adds and
     * removes entries on this same list instance.
     */
    private var settingItems: MutableList<SettingItems>? = null
    /**
     * Starts at -1 so the first load sees a change and builds the list; if the player also reports
     * -1, the still-null cache makes the load fall through to a rebuild anyway.
     */
    private var currentQuality = -1
    /**
     * Not reassigned in this class; it is republished as the second value of defaultQualityFlow at
     * the end of every rebuild.
     */
    private var defaultQuality = -100

    /**
     * The Long is a counter that is incremented on every emission, so the StateFlow emits even
     * when the same item object is sent again (a StateFlow drops values equal to its current one).
     */
    private val itemUpdateFlow = MutableStateFlow(Pair(SettingItems(""), 0L))
    /**
     * Read-only view of the flow above; SharingStarted.Lazily starts sharing at the first
     * subscriber and then keeps it running for viewModelScope's lifetime.
     */
    val itemUpdates: StateFlow<Pair<SettingItems, Long>> = itemUpdateFlow.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        itemUpdateFlow.value
    )

    /**
     * setSoundQuality sends the master sub-toggle here with its insertion index when it is added,
     * or with -1 when it is removed.
     */
    private val selectedQualityFlow = MutableStateFlow<Pair<SettingItems, Int>>(Pair(SettingItems(""), -1))
    val selectedQualityState: StateFlow<Pair<SettingItems, Int>> = selectedQualityFlow.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        selectedQualityFlow.value
    )

    /**
     * Carries SQ sub-toggle changes from setSoundQuality: the insertion position when one is
     * added, or the negated remaining list size when one is removed.
     */
    private val defaultQualityFlow = MutableStateFlow<Pair<SettingItems, Int>>(Pair(SettingItems(""), defaultQuality))
    val defaultQualityState: StateFlow<Pair<SettingItems, Int>> = defaultQualityFlow.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        defaultQualityFlow.value
    )

    /**
     * Flipped by every addSettingItem call; when true, the next default Rect gets right padding.
     * Callers set it back to true after sub-toggle rows so that the following item starts
     * right-padded again.
     */
    private var alternateAlign = true
    /**
     * 7 dp in pixels, used as the right padding and the bottom padding of default item Rects.
     */
    private val padding =  dpToPxInt(7)

    fun getDefaultQuality() = defaultQuality
    fun getSettingItems() = settingItems

    /**
     * Returns the cached list when the player's preference is unchanged; otherwise rebuilds it in
     * this order: super qualities (grouped or as separate rows), the master sub-toggle, the SQ
     * row, Hi-Res, the SQ sub-toggle, HQ and standard.
     */
    fun loadQualitySettings(): List<SettingItems> {
        val newQuality = OpenApiSDK.getPlayerApi().getPreferSongQuality()
        // A changed preference forces a rebuild; an unchanged one returns the cache, or falls
        // through to a build if nothing is cached yet.
        if(currentQuality != newQuality) {
            currentQuality = newQuality
        } else {
            settingItems?.let {
                return it
            }
        }

        val items = mutableListOf<SettingItems>()
        // Counts either master variant as the master choice, so the master sub-toggle appears
        // whichever variant is preferred.
        val isMasterSelected = currentQuality == QUALITY_MASTER || currentQuality == QUALITY_SQ_MASTER
        val superQualityList = buildSuperQualityList()
        val masterConfig = getQualityListConfig()
        // the first two grid items get a top margin
        var topMarginCount = 2

        // Three or more super qualities become a single grouped SuperQualityList item; fewer are
        // expanded into separate QualitySetting rows. For example, Dolby plus master gives two
        // rows, each with a top margin.
        if(superQualityList.choiceList.size >= 3) {
            addSettingItem(items, superQualityList, Rect(0, 0, 0, 0.5f.dpToPx()))
            // The toggle appears only when more than one master variant is configured. If the last
            // variant is QUALITY_MASTER, the toggle represents QUALITY_SQ_MASTER and is on when
            // that is preferred; otherwise it represents QUALITY_MASTER and is on when
            // QUALITY_SQ_MASTER is not preferred.
            if(isMasterSelected && masterConfig.qualities.size > 1) {
                // 母带二选一
                val master = if(masterConfig.qualities.lastOrNull() == QUALITY_MASTER)
                    SuperQualitySR(isSuperMasterSelected(), QUALITY_SQ_MASTER)
                else SuperQualitySR(!isSuperMasterSelected(), QUALITY_MASTER)
                addSettingItem(items, master, Rect(0, 0, 0, 0))
            }
            // Restarts the alignment pattern after the full-width rows above.
            alternateAlign = true
        } else {
            if(isMasterSelected && masterConfig.qualities.size > 1) {
                // 母带二选一
                val master = if(masterConfig.qualities.lastOrNull() == QUALITY_MASTER)
                    SuperQualitySR(isSuperMasterSelected(), QUALITY_SQ_MASTER)
                else SuperQualitySR(!isSuperMasterSelected(), QUALITY_MASTER)
                addSettingItem(items, master, Rect(0, 0, 0, 0))
            }
            alternateAlign = true
            // topMarginCount starts at 2, so only the first two rows added this way get the 9.5 dp
            // top margin.
            toQualitySettings(superQualityList).forEach {
                addSettingItem(items, it, withTopMargin = topMarginCount > 0)
                topMarginCount--
            }
        }
        // With two SQ variants, the first drives the main SQ row and the second becomes a
        // sub-toggle. The toggle is added only while SQ or SQ_RELEASE is current, and it lands
        // after the Hi-Res row, because Hi-Res is added inside the first iteration.
        val sqReleases = SongQualityManager.getOrderedQualities(QUALITY_SQ)
        if(sqReleases.size == 2) {
            sqReleases.forEachIndexed { index, it ->
                if(index == 0) {
                    // sq无损
                    val setting =
                        QualitySetting(
                            title = "SQ无损品质优先",
                            subTitle = if (it == QUALITY_SQ)
                                "20-40M/首，CD级音乐"
                            else
                                "无损省流版，开启后大幅节约流量",
                            icon = 0,
                            vipType = SongQualityHelper.getVipProfitLevel(it),
                            quality = it,
                            select = (currentQuality == QUALITY_SQ || currentQuality == QUALITY_SQ_RELEASE)
                        )
                    // Lowers the margin budget before Hi-Res reads it, so Hi-Res gets a top margin
                    // only if a slot is still left.
                    addSettingItem(items, setting, withTopMargin = topMarginCount > 0)
                    topMarginCount--
                    addHiResQuality(items, topMarginCount)
                } else if(currentQuality == QUALITY_SQ_RELEASE || currentQuality == QUALITY_SQ) {
                    // The toggle is on when the preference just read equals the second SQ variant.
                    val sqRelease = SuperQualitySR(isOpen = newQuality == it, quality = it)
                    addSettingItem(items, sqRelease, Rect(0, 0, 0, 0))
                    alternateAlign = true
                }
            }
        } else if(sqReleases.size == 1){
            // With a single SQ variant there is no sub-toggle; the SQ row simply uses that
            // variant's quality code.
            val choice = sqReleases[0]
            val setting =
                QualitySetting(
                    title = "SQ无损品质优先",
                    subTitle = "20-40M/首，CD级音乐",
                    icon = 0,
                    vipType = SongQualityHelper.getVipProfitLevel(choice),
                    quality = choice,
                    select = (currentQuality == QUALITY_SQ || currentQuality == QUALITY_SQ_RELEASE)
                )
            addSettingItem(items, setting, withTopMargin = topMarginCount > 0)
            topMarginCount--
            addHiResQuality(items, topMarginCount)
        } else {
            // No SQ variant is configured, so Hi-Res takes the next row and the next margin slot.
            addHiResQuality(items, topMarginCount)
        }

        val hqSetting = QualitySetting(
            title = "HQ高品质优先",
            subTitle = "9-15M/首，更高的音质",
            icon = 0,
            vipType = SongQualityHelper.getVipProfitLevel(QUALITY_HQ),
            quality = QUALITY_HQ,
            select = currentQuality == QUALITY_HQ
        )
        // The HQ and standard rows are always appended, and addSettingItem's default is no top
        // margin.
        addSettingItem(items, hqSetting)

        val stdSetting = QualitySetting(
            title = "标准品质优先",
            subTitle = "3-6M/首，省流量的选择",
            icon = 0,
            vipType = 0,
            quality = QUALITY_STANDARD,
            select = currentQuality == QUALITY_STANDARD
        )
        addSettingItem(items, stdSetting)
        // Caches the list so that later calls with the same preference return this exact instance.
        settingItems = items
        // Republishes the fixed defaultQuality value with an empty item, which replaces any SQ
        // toggle change still held by the flow.
        defaultQualityFlow.update { Pair(SettingItems(""), defaultQuality) }
        return items
    }

    /**
     * Receives the caller's margin counter by value and only reads it; it gives Hi-Res a top
     * margin while the count is still positive.
     */
    private fun addHiResQuality(items: MutableList<SettingItems>, topMarginCount: Int) {
        // hi-res设置
        val setting = QualitySetting(
            title = "Hi-Res品质优先",
            subTitle = "40-150M/首，最高24bit/192khz",
            icon = 0,
            vipType = SongQualityHelper.getVipProfitLevel(QUALITY_HIRES),
            quality = QUALITY_HIRES,
            select = currentQuality == QUALITY_HIRES
        )
        addSettingItem(items, setting, withTopMargin = topMarginCount > 0)
    }



    /**
     * An explicit rect is used as is; otherwise the Rect is left 0, top 9.5 dp or 0, right padding
     * or 0 depending on alternateAlign, and bottom padding. The alignment flag flips on every
     * call, including calls with an explicit rect.
     */
    private fun addSettingItem(
        items: MutableList<SettingItems>,
        item: SettingItems,
        rect: Rect? = null,
        withTopMargin: Boolean = false
    ) {
        item.rect = rect ?: Rect(0, if(withTopMargin) 9.5f.dpToPx() else 0, if(alternateAlign) padding else 0, padding)
        items.add(item)
        alternateAlign = !alternateAlign
    }

    /**
     * Adds choices in a fixed order, Dolby, master, Galaxy multi, DTS:X and then Galaxy, each only
     * when its support check passes, and marks each one selected by comparing it with
     * currentQuality.
     */
    private fun buildSuperQualityList(): SuperQualityList {
        val qualities = getQualityListConfig()
        val masterSupported = isMasterSupported()
        val masterSelected = isSuperMasterSelected()
        val galaxy2Supported = isGalaxyMultiSupported()
        val galaxySupported = isGalaxy2Supported()
        val dolbySupported = isDolbySupported()
        val dtsxSupported = isDtsxSupported()
        MLog.d(TAG, "isOpen $masterSupported $masterSelected $galaxy2Supported $galaxySupported $dolbySupported $dtsxSupported")
        val supportedQualities = mutableListOf<SuperQuality>()
        if(dolbySupported) {
            supportedQualities.add(SuperQuality(
                select = currentQuality == QUALITY_DOLBY,
                showTryUseTips = getTrialDescription(QUALITY_DOLBY),
                type = QUALITY_DOLBY)
            )
        }
        // Master is also listed when SQ_MASTER is already preferred, even if master is not
        // reported as available. With ordered variants [QUALITY_SQ_MASTER, QUALITY_MASTER], type
        // is QUALITY_MASTER and styleType is QUALITY_SQ_MASTER; with one variant or none,
        // styleType is QUALITY_MASTER.
        if(masterSupported || masterSelected) {
            val default = if(qualities.qualities.size > 1)qualities.qualities[0] else QUALITY_MASTER
            supportedQualities.add(SuperQuality(
                select = isMasterQuality(currentQuality),
                showTryUseTips = getTrialDescription(QUALITY_MASTER),
                type = qualities.qualities.lastOrNull() ?: QUALITY_MASTER,
                styleType = default)
            )}
        if(galaxy2Supported) {
            supportedQualities.add(SuperQuality(
                select = currentQuality == QUALITY_GALAXY_MULTI,
                showTryUseTips = getTrialDescription(QUALITY_GALAXY_MULTI),
                type = QUALITY_GALAXY_MULTI)
            )}
        if(dtsxSupported) {
            supportedQualities.add(SuperQuality(
                select = currentQuality == QUALITY_DTSX,
                showTryUseTips = getTrialDescription(QUALITY_DTSX),
                type = QUALITY_DTSX)
            )}
        if(galaxySupported) {
            supportedQualities.add(SuperQuality(
                select = currentQuality == QUALITY_GALAXY,
                showTryUseTips = getTrialDescription(QUALITY_GALAXY),
                type = QUALITY_GALAXY)
            )}
        return SuperQualityList(supportedQualities)
    }

    /**
     * Wraps the ordered master variants the quality manager reports, which may be an empty list.
     */
    private fun getQualityListConfig(): SuperQualityListConfig {
        val avail = SongQualityManager.getOrderedQualities(QUALITY_MASTER)
        return SuperQualityListConfig(avail)
    }


    /**
     * Reads the player's preference directly rather than currentQuality, so it reflects a change
     * before setSoundQuality's delayed update of currentQuality.
     */
    fun isSuperMasterSelected() = OpenApiSDK.getPlayerApi().getPreferSongQuality() == QUALITY_SQ_MASTER

    fun isMasterSupported(): Boolean {
        return SongQualityHelper.isQualityAvailable(QUALITY_MASTER)
    }

    fun isGalaxyMultiSupported(): Boolean {
        return SongQualityHelper.isQualityAvailable(QUALITY_GALAXY_MULTI)
    }

    /**
     * Galaxy, Dolby and DTS:X each need the quality to be available and also need support from the
     * player or decoder; Galaxy multi and master need availability only.
     */
    fun isGalaxy2Supported(): Boolean {
        return SongQualityHelper.isQualityAvailable(QUALITY_GALAXY) &&
                QualityManage.isQualitySupported(QUALITY_GALAXY)
    }

    fun isDolbySupported(): Boolean {
        return SongQualityHelper.isQualityAvailable(QUALITY_DOLBY) &&
                OpenApiSDK.getPlayerApi().supportDolbyDecoder()
    }

    fun isDtsxSupported(): Boolean {
        return SongQualityHelper.isQualityAvailable(QUALITY_DTSX) &&
                OpenApiSDK.getPlayerApi().supportDtsxDecoder()
    }

    /**
     * Turning the toggle on selects QUALITY_SQ_MASTER and turning it off selects QUALITY_MASTER.
     * On success it emits a copy of the cached toggle, so the cached item itself keeps its old
     * isOpen value.
     */
    fun switchMasterQuality(isOpen: Boolean) {
        val newQuality =
            if (isOpen) QUALITY_SQ_MASTER else QUALITY_MASTER
        val errorCode = OpenApiSDK.getPlayerApi().setPreferSongQuality(newQuality)
        if (errorCode == 0) {
            SoundQualityPreference.setQualitySetFrom(1)
            // Finds the toggle by comparing item keys with the class's simple name, not by the
            // item's type.
            val settings = settingItems?.firstOrNull { it.key == SuperQualitySR::class.java.simpleName }
            if(settings is SuperQualitySR) {
                // Example: the toggle represents QUALITY_MASTER and the user turns it on, so the
                // preference becomes QUALITY_SQ_MASTER and the toggle is shown as off.
                val newOpen = when(settings.quality) {
                    QUALITY_MASTER -> !isOpen
                    QUALITY_SQ_MASTER -> isOpen
                    else -> false
                }
                itemUpdateFlow.update {
                    Pair(settings.copy(isOpen = newOpen), it.second + 1)
                }
            }
        } else {
            handleQualitySetError(errorCode, newQuality)
        }
    }

    /**
     * Sets the given quality; on success it emits a copy of the cached SQ sub-toggle with isOpen
     * set to the opposite of the argument, leaving the cached item unchanged.
     */
    fun switchSuperQualitySR(isOpen: Boolean, newQuality: Int) {
        val errorCode = OpenApiSDK.getPlayerApi().setPreferSongQuality(newQuality)
        if (errorCode == 0) {
            SoundQualityPreference.setQualitySetFrom(1)
            val settings = settingItems?.firstOrNull {
                it is SuperQualitySR
                        && (it.quality == QUALITY_SQ
                        || it.quality == QUALITY_SQ_RELEASE) }
            if(settings is SuperQualitySR) {
                itemUpdateFlow.update {
                    Pair(settings.copy(isOpen = !isOpen), it.second + 1)
                }
            }
        } else {
            handleQualitySetError(errorCode, newQuality)
        }
    }


    /**
     * Reselecting the current quality does nothing. A quality that can be trialed is tried first,
     * and the method then calls itself with isTrialDone set to true to apply the preference.
     */
    fun selectQuality(newQuality: Int, isTrialDone: Boolean = false, showErrorTips: Boolean = true) {
        MLog.d(TAG, "click selectQuality $newQuality")
        // Compares against the player-side preference, not currentQuality, which may still be
        // waiting for setSoundQuality's delayed update.
        if(QualityManage.getPreferSongQuality2() == newQuality) {
            MLog.d(TAG, "click selectQuality $newQuality return for same")
            return
        }
        // The early return means no preference is set until the trial succeeds; the recursive call
        // skips this branch because isTrialDone is true.
        if(!isTrialDone && SongQualityHelper.canTryPlay(newQuality)) {
            MLog.i(TAG, "start try listen quality:$newQuality")
            SongQualityHelper.startTry(newQuality, object: PlayCallback {
                // Picks the toast by network state; the preference stays unchanged.
                override fun onFailure(errorCode: Int, errorMsg: String?) {
                    if(ApnManager.isNetworkAvailable()) {
                        ToastBuilder.showShortKey("UNABLE_TRY_LISTEN_QUALITY")
                    } else {
                        ToastBuilder.showShortKey("NO_NETWORK")
                    }
                }

                override fun onSuccess() {
                    viewModelScope.launch {
                        // The trial labels are refreshed 200 ms later in a coroutine, while the
                        // recursive selectQuality call below runs right away.
                        delay(200)
                        // 更新试听文案信息
                        val superQualityList = getSettingItems()?.firstOrNull { it is SuperQualityList } as SuperQualityList?
                        superQualityList?.let { list ->
                            list.choiceList.forEach { subItem ->
                                subItem.showTryUseTips = getTrialDescription(subItem.type)
                            }
                            // Changes the grouped item in place; the counter makes the flow emit
                            // even though the same object is sent again.
                            itemUpdateFlow.update { Pair(list, it.second + 1) }
                        }
                    }
                    selectQuality(newQuality, true, showErrorTips)
                }
            })
            return
        }
        // Only error codes other than 0 reach the branches below.
        val errorCode = OpenApiSDK.getPlayerApi().setPreferSongQuality(newQuality)
        if (errorCode == 0) {
            SoundQualityPreference.setQualitySetFrom(1)
            setSoundQuality(newQuality)
        } else if(showErrorTips){
            handleQualitySetError(errorCode, newQuality)
        } else {
            // With showErrorTips false, error 207 still shows a toast and every other error code
            // is silent.
            if(errorCode == 207) {
                ToastBuilder.showWarningKeyArgs("DEVICE_UNSUPPORTED_QUALITY", qualityToText(newQuality))
            }
        }
    }

    /**
     * Records the click and saves the choice, then deselects the old row and selects the new one.
     * After the delays it adjusts the sub-toggles and only then updates currentQuality.
     */
    fun setSoundQuality(newQuality: Int) {
        ClickStatistics.obtainByType(1011648)
            .addInt9(newQuality)
            .submit()

        // A quality of -1 is saved as standard quality.
        val qualityToSave = if(newQuality == -1) QUALITY_STANDARD else newQuality
        SoundQualityPreference.setLastPlayQuality(qualityToSave)
        QQPlayerPreferences.getInstance().setHighQualityEnabled(true)

        // Both lookups run against the old currentQuality; each found item is emitted separately
        // so that both rows redraw.
        val fromItem = findQualityItem(currentQuality, false)
        val newItem = findQualityItem(newQuality, true)
        MLog.d(TAG, "setSoundQuality from $currentQuality to $newQuality, select item $fromItem to $newItem")
        fromItem?.let {
            itemUpdateFlow.update { item -> Pair(fromItem, item.second + 1) }
        }
        newItem?.let {
            itemUpdateFlow.update { item -> Pair(newItem, item.second + 1) }
        }
        viewModelScope.launch {
            delay(200)
            // The master toggle goes right after the grouped super-quality item if that item is
            // first in the list, otherwise at the top, matching where loadQualitySettings places
            // it.
            val index = if(settingItems?.get(0) is SuperQualityList) 1 else 0

            if(isMasterQuality(newQuality)) {
                // 选中母带
                if(currentQuality == QUALITY_SQ || currentQuality == QUALITY_SQ_RELEASE){
                    val oldSQReleases = getSuperQualitySRs()
                    oldSQReleases.forEach {
                        settingItems?.remove(it)
                        defaultQualityFlow.update { items -> Pair(it, settingItems?.size?.times(-1) ?: -1) }
                    }
                }
                val masterConfig = getQualityListConfig()
                // The toggle is added only when coming from a non-master quality; switching
                // between the two master variants keeps the existing toggle.
                if(masterConfig.qualities.size > 1 && !isMasterQuality(currentQuality)) {
                    val master =
                        if (masterConfig.qualities.lastOrNull() == QUALITY_MASTER)
                            SuperQualitySR(isSuperMasterSelected(), QUALITY_SQ_MASTER)
                        else SuperQualitySR(!isSuperMasterSelected(), QUALITY_MASTER)
                    settingItems?.add(index, master)
                    selectedQualityFlow.update { items -> Pair(master, index) }
                }
            } else if(isMasterQuality(currentQuality)) {
                val masterConfig = getQualityListConfig()
                if (masterConfig.qualities.size > 1) {
                    val master =
                        if (masterConfig.qualities.lastOrNull() == QUALITY_MASTER)
                            SuperQualitySR(isSuperMasterSelected(), QUALITY_SQ_MASTER)
                        else SuperQualitySR(!isSuperMasterSelected(), QUALITY_MASTER)
                    // When no list is cached, the freshly built toggle is published as the removed
                    // item.
                    val old = settingItems?.removeAt(index) ?: master
                    selectedQualityFlow.update { item -> Pair(old, -1) }
                }
            }
            delay(100)
            // sq-release相关更新
            val sqReleases = SongQualityManager.getOrderedQualities(QUALITY_SQ)
            if(sqReleases.size == 2) {
                // 新增sq-release
                val sqPosition = (settingItems?.indexOfFirst { it is QualitySetting && it.quality == QUALITY_HIRES } ?: 0) + 1
                val hq = sqReleases[1]
                // Selecting the first SQ variant adds a toggle only if none is present, so
                // repeated selections do not add duplicates.
                if(newQuality == sqReleases[0]) {
                    if(getSuperQualitySRs().isEmpty()) {
                        val sqRelease = SuperQualitySR(isOpen = newQuality == hq, quality = hq)
                        settingItems?.add(sqPosition, sqRelease)
                        defaultQualityFlow.update { items -> Pair(sqRelease, sqPosition) }
                    }
                } else {
                    // 旧品质属于sq-release二选一时删除
                    if(currentQuality == sqReleases[0] || currentQuality == sqReleases[1]) {
                        val oldSQReleases = getSuperQualitySRs()
                        oldSQReleases.forEach {
                            settingItems?.remove(it)
                            MLog.i(TAG, "sqSRState update start ${Pair(it, settingItems?.size?.times(-1) ?: -1)}")
                            defaultQualityFlow.update { items -> Pair(it, settingItems?.size?.times(-1) ?: -1) }
                        }
                    }
                }
            }
            // currentQuality is set last, after about 300 ms; until then, other calls still see
            // the previous value.
            currentQuality = newQuality
        }
    }

    /**
     * Finds the cached item that represents quality and sets its select flag to selected. It
     * returns that item, or null when nothing matches or no list is cached.
     */
    fun findQualityItem(quality: Int, selected: Boolean): SettingItems? {
        val isMaster = isMasterQuality(quality)
        // Matches rows keyed by either master code, so a master row can be found from either
        // master variant.
        fun isMasterQualityItem(item: QualitySetting): Boolean {
            val masterQualities = arrayOf(
                QUALITY_MASTER,
                QUALITY_SQ_MASTER
            ).map { it.toString() }
            return masterQualities.contains(item.key)
        }
        val sqReleases = SongQualityManager.getOrderedQualities(QUALITY_SQ)
        val settingItem = settingItems?.firstOrNull { item ->
            val isMismatch = when {
                // The grouped item matches any of the six super-quality codes; the when branches
                // are checked in order and the first true one decides.
                item.key == SuperQualityList::class.java.simpleName -> {
                    !listOf(
                        QUALITY_DTSX,
                        QUALITY_DOLBY,
                        QUALITY_MASTER,
                        QUALITY_SQ_MASTER,
                        QUALITY_GALAXY_MULTI,
                        QUALITY_GALAXY
                    ).contains(quality)
                }

                // Example: with SQ variants [a, b], quality b matches the row keyed by a, because
                // the main SQ row carries the first variant.
                isMaster && item is QualitySetting ->
                    !isMasterQualityItem(item)
                sqReleases.size == 2 && sqReleases.contains(quality) && item is QualitySetting ->
                    item.key != sqReleases[0].toString()
                else ->
                    quality.toString() != item.key
            }
            !isMismatch
        }
        settingItem?.let { item ->
            when (item) {
                is SuperQualityList -> {
                    item.choiceList.firstOrNull { it.type == quality }?.select = selected
                }
                is QualitySetting -> {
                    // 转换为master，再匹配一次
                    val masterCheck = isMaster && isMasterQualityItem(item)
                    // For any SQ variant the row is marked even if its own quality differs, which
                    // keeps the main SQ row in step with the sub-toggle's variant.
                    if(item.quality == quality || masterCheck || sqReleases.contains(quality)) {
                        item.select = selected
                    }
                }
            }
        }
        return settingItem
    }

    private fun isMasterQuality(quality: Int): Boolean {
        return quality == QUALITY_MASTER || quality == QUALITY_SQ_MASTER
    }

    /**
     * Converts each grouped choice into a full row with string and icon resources; any type
     * without a case here is dropped.
     */
    private fun toQualitySettings(superList: SuperQualityList): List<QualitySetting> {
        val newList = arrayListOf<QualitySetting>()
        val qualityList = superList.choiceList
        qualityList.forEach {
            val setting = when (it.type) {
                QUALITY_DOLBY -> QualitySetting(
                    title = Resource.getString(R.string.dolby_name),
                    subTitle = Resource.getString(R.string.dolby_des),
                    icon = R.drawable.icon_quality_dolby,
                    vipType = 2,
                    quality = QUALITY_DOLBY,
                    select = it.select
                )
                QUALITY_DTSX -> QualitySetting(
                    title = Resource.getString(R.string.dtsx_name),
                    subTitle = Resource.getString(R.string.dolby_des),
                    icon = R.drawable.icon_quality_dtsx,
                    vipType = 2,
                    quality = it.type,
                    select = it.select
                )
                QUALITY_MASTER,
                QUALITY_SQ_MASTER -> QualitySetting(
                    title = Resource.getString(R.string.master_name),
                    subTitle = Resource.getString(R.string.master_des),
                    icon = R.drawable.icon_quality_master,
                    vipType = 2,
                    quality = it.type,
                    select = it.select
                )
                QUALITY_GALAXY_MULTI -> QualitySetting(
                    title = Resource.getString(R.string.galaxy_multi_name),
                    subTitle = Resource.getString(R.string.galaxy_multi_des),
                    icon = R.drawable.icon_quality_galaxy_multi,
                    vipType = 2,
                    quality = QUALITY_GALAXY_MULTI,
                    select = it.select
                )
                QUALITY_GALAXY -> QualitySetting(
                    title = Resource.getString(R.string.galaxy2_name),
                    subTitle = Resource.getString(R.string.galaxy2_des),
                    icon = R.drawable.icon_quality_galaxy_2,
                    vipType = 2,
                    quality = QUALITY_GALAXY,
                    select = it.select
                )
                else -> null
            }
            if(setting != null) {
                newList.add(setting)
            }
        }
        return newList
    }

    /**
     * Ignored while throttled. Logged-out users get a login dialog that shows the alert after a
     * successful login; logged-in users see the alert directly.
     */
    fun onMasterQualityClick() {
        if(Utils.isDefaultThrottled()) {
            return
        }
        if (!UserHelper.isLoggedIn()) {
            LoginDialog().setLoginInterface { isSuc ->
                handleSvipLoginResult(isSuc)
            }.apply { showInActivity() }
        } else {
            BlockAlertHelper.showAlertByKey("song_quality_cjhy")
        }
    }

    /**
     * Shows the alert only after a successful login; the value returned to the login dialog is
     * false either way.
     */
    private fun handleSvipLoginResult(loginSuc: Boolean): Boolean {
        if (loginSuc) {
            BlockAlertHelper.showAlertByKey("song_quality_cjhy")
            return false
        }
        return false
    }

    /**
     * The filter keeps only SuperQualitySR items, so the cast holds; with no cached list the
     * result is empty.
     */
    private fun getSuperQualitySRs(): List<SuperQualitySR> {
        return settingItems?.filter { it is SuperQualitySR
                && (it.quality == QUALITY_SQ
                || it.quality == QUALITY_SQ_RELEASE)} as List<SuperQualitySR>? ?: listOf()
    }

    /**
     * Standard and HQ are applied directly. Other qualities look up icon-type lists from the
     * remote config, and the first entry decides which membership check applies, with
     * "super_vip_icon" as the default.
     */
    private fun handleQualitySelect(quality: Int) {
        if (quality == QUALITY_STANDARD || quality == QUALITY_HQ) {
            setSoundQuality(quality)
            return
        }
        val keys = when (quality) {
            QUALITY_SQ -> UniteConfig.getCarProfitConfig().sqIconType
            QUALITY_DOLBY -> UniteConfig.getCarProfitConfig().dolbyIconType
            QUALITY_HIRES -> UniteConfig.getCarProfitConfig().hiresIconType
            else -> null
        }

        val icon = keys?.getOrNull(0) ?: "super_vip_icon"
        handleVipQualitySelect(icon, quality)
    }

    /**
     * The super_vip_icon path needs super VIP and uses the cjhy alert key; every other icon needs
     * VIP. When logged out, the login dialog restarts the whole check through handleQualitySelect.
     */
    private fun handleVipQualitySelect(icon: String, quality: Int) {
        val (hasVipRight, vipType) = when (icon) {
            "super_vip_icon" -> UserHelper.isSuperVipUser() to "song_quality_cjhy"
            else -> UserHelper.isVipUser() to "song_quality_svip"
        }

        if(!UserHelper.isLoggedIn()) {
            showLoginThen {
                handleQualitySelect(quality)
            }
        } else if (hasVipRight) {
            setSoundQuality(quality)
        } else {
            BlockAlertHelper.showAlertByKey(vipType)
        }
    }

    /**
     * Returns an empty string when VIP info is missing, the user is a super VIP, or no trial is
     * allowed. Otherwise it returns an in-progress label, or the remaining days computed from
     * seconds (0 when no profit info exists).
     */
    private fun getTrialDescription(quality: Int): String {
        val songQuality = SuperQualityManager.toSongQualityCode(quality)
        val vipInfo = Global.getVipManager().getVipInfo()

        if (vipInfo == null) {
            MLog.e(TAG, "[canTryPlay] vipInfo null ！！！！！！")
            return ""
        }

        if (vipInfo.isSuperVip) {
            return ""
        }

        if (!vipInfo.canTryProfitByType(songQuality)) {
            return ""
        }

        return if (vipInfo.isProfitTrying(songQuality)) {
            "试用中"
        } else {
            val remainTime = vipInfo.getProfitInfoByType(songQuality)?.remainTime ?: 0
            "${UiUtils.secondsToDays(remainTime)}天试用"
        }
    }

    /**
     * Maps the player's error codes to feedback. 210 opens a login dialog and retries
     * selectQuality with default arguments, and any unlisted code gets the same alert as 200.
     */
    private fun handleQualitySetError(errorCode: Int, qualityCode: Int) {
        when (errorCode) {
            200 -> {
                BlockAlertHelper.showAlertByKey("song_quality_svip")
            }
            210 -> {
                showLoginThen {
                    selectQuality(qualityCode)
                }
            }
            207 -> {
                ToastBuilder.showWarningKeyArgs(
                    "DEVICE_UNSUPPORTED_QUALITY",
                    qualityToText(qualityCode)
                )
            }
            208 -> {
                BlockAlertHelper.showAlertByKey("song_quality_cjhy")
            }
            else -> {
                BlockAlertHelper.showAlertByKey("song_quality_svip")
            }
        }
    }

    /**
     * The block runs only after a successful login, on the main thread 200 ms later through
     * JobDispatcher.
     */
    private fun showLoginThen(block: () -> Unit) {
        LoginDialog().setLoginInterface {
            runBlockOnLogin(block, it)
        }.apply { showInActivity() }
    }

    private fun runBlockOnLogin(block: () -> Unit, loggedIn: Boolean): Boolean {
        if (loggedIn) {
            JobDispatcher.doOnMainDelay({
                invokeBlock(block)
            }, 200)
            return false
        }
        return false
    }

    private fun invokeBlock(block: () -> Unit) {
        block.invoke()
    }

    /**
     * Quality codes passed to and compared with the player API; they double as item keys in
     * findQualityItem through toString.
     */
    companion object {
        private const val TAG = "SoundQualityViewModel"

        private const val QUALITY_STANDARD = 4
        private const val QUALITY_HQ = 5
        private const val QUALITY_SQ = 6
        private const val QUALITY_DOLBY = 12
        private const val QUALITY_HIRES = 13
        private const val QUALITY_GALAXY = 14
        private const val QUALITY_GALAXY_MULTI = 15
        private const val QUALITY_MASTER = 18
        private const val QUALITY_SQ_MASTER = 19
        private const val QUALITY_SQ_RELEASE = 22
        private const val QUALITY_DTSX = 24
    }
}
