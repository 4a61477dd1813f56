/*
 * Drives a player-style editing screen. Given a style's data, it makes sure the style's resource
 * package is on disk, downloading it if needed, and parses its configuration. It then publishes a
 * list of UI items: either one collapsed entry per selection category or the expanded options of a
 * single category. User picks go through selectOption, which sends paid options to a login, trial
 * or block flow, routes background picks to the custom-background screens, and otherwise writes
 * the choice into the preview PlayerStyle held by the shared repository. selectedOptions holds the
 * current option per category and feeds the getters and item builders, while refreshTrigger and
 * recordStyleFlow tell observers what changed. savePlayerStyle persists the previewed style per
 * user, and onCleared releases the skin observer and the preview view models.
 */
package com.tencent.qqmusiccar.v3.viewmodel.setting

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.DressUpCenterDownloader
import com.tencent.qqmusic.openapisdk.DressUpDownloadConfigData
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyleManager
import com.tencent.qqmusic.openapisdk.playerui.StyleConfig
import com.tencent.qqmusic.openapisdk.playerui.data.OptionItemData
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerPreViewModeRepository
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStylePreference
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.utils.UiUtils
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerAPKInfoViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerPreViewModeFragmentViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.view.ConfirmDialog
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyBackgroundEditFragment
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyBackgroundPreviewFragment
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyBackgroundViewModel
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.upload.DiyUploadManager
import com.tencent.qqmusiccar.v3.model.setting.PlayerStyleCustomBgOption
import com.tencent.qqmusiccar.v3.model.setting.PlayerStyleCustomOption
import com.tencent.qqmusiccar.v3.model.setting.PlayerStyleEditOption
import com.tencent.qqmusiccar.v3.model.setting.PlayerStyleEditSelection
import com.tencent.qqmusiccar.v3.model.setting.PlayerStyleSpeedOption
import com.tencent.qqmusiccar.v3.viewmodel.BaseLoadStateViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The load-state data is a mixed List<Any>. In expanded mode its first element is the StyleConfig
 * itself, which selectItem depends on to rebuild the list for another category.
 */
class PlayerStyleEditViewModel : BaseLoadStateViewModel<List<Any>>() {
    /**
     * Set by user-driven option changes and cleared after a load rebuilds selections from stored
     * or default config, so it reflects edits not yet saved.
     */
    private var edited: Boolean = false
    /**
     * Background option waiting on the custom-background flow; syncCustomBackgroundItem adjusts
     * the item list around it and applies it, and selectOption overwrites it on each background
     * pick.
     */
    private var pendingOption: PlayerStyleEditOption? = null
    private val diyBackgroundVM by lazy { DiyBackgroundViewModel.instance }
    /**
     * One option per selection id. updatePlayerStyle replaces entries one at a time, while
     * loadPlayerStyle clears and rebuilds the whole map on first load or on a default reset.
     */
    private val selectedOptions = mutableMapOf<String, PlayerStyleEditOption>()
    private var showSuperVipIcon: Boolean = true
    /**
     * Assigned only while building the expanded list, so getSelectedOptionText reports the
     * category that is currently expanded.
     */
    private var currentSelectionId: String = ""
    private var styleData: PlayerStyleData? = null
    /**
     * The Long is bumped on every write so the StateFlow emits even when the second element is the
     * same object; the second element is the option whose display changed, either the one just
     * deselected or the one just selected.
     */
    internal val refreshTrigger = MutableStateFlow<Pair<Long, Any>>(0L to Unit)
    /**
     * True when the chosen record style id contains "Vinyl" or "Circle", per checkRecordStyle.
     */
    internal val recordStyleFlow = MutableStateFlow(false)
    /**
     * Pairs the short trial tip text with the current show-super-VIP-icon flag.
     */
    internal val freeTrialFlow = MutableStateFlow("" to true)
    /**
     * Holds the PlayerStyle being previewed and is shared by the preview view models built below;
     * it is released in onCleared.
     */
    private val repository = PlayerPreViewModeRepository()

    private val apkInfoViewModel = PlayerAPKInfoViewModel(playerRepository = repository)
    internal val rootViewModel = PlayerRootViewModel(
        repository,
        PlayerPreViewModeFragmentViewModel(apkInfoViewModel)
    )

    /**
     * On a skin change, the repository's current style is set again so the preview redraws with
     * the new skin resources.
     */
    private val skinObserver = SkinObserver { _, _ ->
        MLog.i(TAG, "updateSkin setPlayerStyle")
        repository.setPlayerStyle(repository.getPlayerStyle())
    }


    /**
     * The VIP collection lives as long as viewModelScope. Each status emission recomputes the icon
     * flag and refreshes trial status. The skin observer registered here is removed in onCleared.
     */
    init {
        viewModelScope.launch {
            ViewModelProvider(
                MusicApplication.getInstance(),
                UserViewModel.provideFactory()
            )[UserViewModel::class.java]
                .vipStatusStateFlow.collectLatest {
                    showSuperVipIcon = !UserHelper.isSuperVipUser()
                    MLog.d(TAG, "showSuperVipIcon: $showSuperVipIcon")
                    refreshFreeStatus()
                }
        }
        SkinCompatManager.getInstance().addObserver(skinObserver)
    }

    private fun refreshFreeStatus() {
        // Does nothing until applyPlayerStyle has stored a style with a non-null id.
        val id = styleData?.id ?: return
        diyBackgroundVM.refreshCustomBgFreeStatus(id) {
            // An empty tip is published when the user has no profit data.
            freeTrialFlow.value =
                (diyBackgroundVM.getUserProfit()?.shortTrialTips() ?: "") to isShowSuperVipIcon()
        }
    }

    private fun loadPlayerStyle(
        styleData: PlayerStyleData,
        showExpandList: Boolean,
        defaultStyle: Boolean
    ) {
        // True only on the first load of this view model, because styleData is assigned on the
        // next line. Together with defaultStyle it decides whether selections are rebuilt from
        // stored config or the existing ones are kept.
        val data = this.styleData == null
        this.styleData = styleData
        // Runs on the IO app scope; the selection rebuild later hops back onto viewModelScope.
        AppScope.launchIO {
            // A null style id is treated as 0L here and in every preference call below.
            var result =
                PlayerStyleFileUtils.isResourceExist(styleData.id ?: 0L, styleData.zipMd5)
            //判断播放器样式资源是否已存在
            if (!result) {
                //资源不存在，开始下载
                result = DressUpCenterDownloader.download(
                    styleData, DressUpDownloadConfigData(
                        PlayerStyleFileUtils.getDir(),
                        "playerstyle", true
                    )
                )

                MLog.i(
                    TAG,
                    "setPlayerStyle download ${styleData.id},result=$result"
                )
                // After a successful download the style's zipMd5 is recorded under its id. A
                // different previously stored value is only logged together with whether its file
                // exists.
                if (result) {
                    //下载成功，保存当前皮肤到SP
                    PlayerStylePreference.getStyleData(styleData.id ?: 0L)
                        ?.apply {
                            if (this != styleData.zipMd5) {
                                MLog.i(
                                    TAG,
                                    "setPlayerStyle delete $this," + PlayerStyleFileUtils.isFileExist(
                                        this
                                    )
                                )
                            }
                        }

                    PlayerStylePreference.saveStyleData(
                        styleData.id ?: 0L,
                        styleData.zipMd5
                    )
                }
            }
            // A failed download ends in the error state and no items are built.
            if (!result) {
                showError(ErrorMessage(-1, -1, "资源下载异常"))
            } else {
                val playerStyle = PlayerStyle.fromData(styleData)
                // findPlayerStyle returns the user's saved DIY style for this id or, failing that,
                // the current global style. Saved DIY options are copied only when this is not a
                // default reset, the ids match (the fallback may be another style), and this is
                // the first load.
                val diyStyle = findPlayerStyle(playerStyle.id)
                if (defaultStyle.not() && playerStyle.id == diyStyle.id && data) {
                    diyStyle.diyConfig?.optionConfig?.let {
                        playerStyle.setDiyStyleConfig(it)
                    }
                }

                val styleConfig = PlayerStyleManager.styleLoader.getStyleConfig(playerStyle)
                // A null config means the package could not be parsed.
                if (styleConfig == null) {
                    MLog.d(TAG, "setPlayerStyle parse error")
                    showError(ErrorMessage(-1, -1, "资源解析异常"))
                } else {
                    viewModelScope.launch {
                    // On first load or on reset, selections are rebuilt from the style's option
                    // config. Otherwise only the item list is rebuilt and the existing
                    // selectedOptions are kept, for example when re-applying to switch between
                    // expanded and collapsed layouts.
                    if (data || defaultStyle) {
                        try {
                            selectedOptions.clear()
                            // For each category the stored option id wins, then a non-blank
                            // defSelect. Example: "recordStyle" has no stored option and defSelect
                            // "aVinyl", so selectedId is "aVinyl". If the first option group
                            // contains that id, it is written into the style and stored, and
                            // recordStyleFlow becomes true. Categories with no id or an unmatched
                            // id are skipped.
                            styleConfig.diyConfig.selections.forEach { selectionItem ->
                                val selectedId = playerStyle.getOptionConfig(selectionItem.id)?.id
                                    ?.takeIf {
                                        it.isNotEmpty()
                                    } ?: selectionItem.defSelect?.takeIf {
                                    it.isNotBlank()
                                }
                                if (selectedId == null) {
                                    return@forEach
                                }
                                // Only the first option group (options[0]) is searched, matching
                                // what the item builders display.
                                val optionItemData = selectionItem.options.getOrNull(0)
                                    ?.firstOrNull { optionItemData ->
                                        optionItemData.id == selectedId
                                    }
                                if (optionItemData == null) {
                                    return@forEach
                                }

                                playerStyle.setDiyStyleConfig(
                                    selectionItem.id,
                                    optionItemData.toOptionConfig()
                                )
                                // The custom-background option is stored as a copy; every other
                                // option is stored as the same instance.
                                selectedOptions[selectionItem.id] =
                                    PlayerStyleCustomOption(
                                        styleData,
                                        optionItemData.copy()
                                            .takeIf { it.id == CUSTOM_BACKGROUND_ID }
                                            ?: optionItemData, selectionItem.id
                                    )
                                if (selectionItem.id == "recordStyle") {
                                    recordStyleFlow.value = checkRecordStyle(optionItemData.id)
                                }
                            }
                            // Cleared because these selections come from saved or default state,
                            // not from the user.
                            edited = false
                        } catch (e: Exception) {
                            // A parse exception is only logged; the items are still shown and the
                            // style is still pushed to the preview.
                            MLog.e(TAG, "setPlayerStyle parse error", e)
                        }
                        showSuccess(
                            buildSelectionItems(styleConfig, styleData, showExpandList, 0)
                        )
                        // Pushes the configured style into the repository so the preview shows the
                        // rebuilt selections.
                        updatePlayerStyle(playerStyle)
                    } else {
                        showSuccess(
                            buildSelectionItems(styleConfig, styleData, showExpandList, 0)
                        )
                    }
                    }

                }
            }
        }
    }

    /**
     * Expanded mode yields [config, entries of selections[selectionIndex]], and the index must be
     * in range or the list access throws. Collapsed mode yields one PlayerStyleEditSelection per
     * category.
     */
    private fun buildSelectionItems(
        config: StyleConfig,
        styleData: PlayerStyleData?,
        showExpandList: Boolean,
        selectionIndex: Int
    ): MutableList<Any> {
        val items = mutableListOf<Any>()
        if (showExpandList) {
            items.add(config)
            //显示对应分类所有配置
            val selectionItemData =
                config.diyConfig.selections[selectionIndex]
            currentSelectionId = selectionItemData.id

            //转速配置特殊处理
            if (selectionItemData.id == "recordSpeed") {
                val recordSpeedOption = PlayerStyleSpeedOption(
                    selectionItemData.options.getOrNull(0) ?: emptyList(),
                    currentSelectionId
                )
                items.add(recordSpeedOption)
            } else {
                val options = selectionItemData.options.getOrNull(0)
                // Each option may expand to one or two entries through createOptionEntries.
                options?.let { list ->
                    items.addAll(list.flatMap { createOptionEntries(it, styleData, currentSelectionId) })
                }
            }
        } else {
            //默认折叠,只显示分类信息即可
            config.diyConfig.selections.forEach { selectionItemData ->
                //转速配置特殊处理
                if (selectionItemData.id == "recordSpeed") {
                    // In collapsed mode the speed category carries an empty option list and the
                    // speed item as its fourth argument.
                    items.add(
                        PlayerStyleEditSelection(
                            selectionItemData.id, selectionItemData.title, emptyList(),
                            PlayerStyleSpeedOption(
                                selectionItemData.options.getOrNull(0) ?: emptyList(),
                                selectionItemData.id
                            )
                        )
                    )
                } else {
                    val editOptions =
                        selectionItemData.options.getOrNull(0)?.flatMap { optionItemData ->
                            createOptionEntries(optionItemData, styleData, selectionItemData.id)
                        } ?: emptyList()
                    items.add(
                        PlayerStyleEditSelection(
                            selectionItemData.id,
                            selectionItemData.title,
                            editOptions
                        )
                    )
                }
            }
        }
        return items
    }

    fun getRootViewModel(): PlayerRootViewModel {
        return rootViewModel
    }

    fun isShowSuperVipIcon(): Boolean {
        return showSuperVipIcon
    }

    fun getRecordStyleFlow(): StateFlow<Boolean> {
        // Starts eagerly on viewModelScope. Each call builds a new StateFlow that mirrors
        // recordStyleFlow, starting from its current value.
        return recordStyleFlow.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = recordStyleFlow.value
        )
    }

    fun getFreeTrialFlow(): StateFlow<Pair<String, Boolean>> {
        return freeTrialFlow.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = freeTrialFlow.value
        )
    }

    fun getOptionId(selectionId: String): String? {
        // Falls back to "" when nothing is selected, so this body never returns null.
        return selectedOptions[selectionId]?.optionData?.id ?: ""
    }

    fun getSelectionText(selectionId: String): String {
        return selectedOptions[selectionId]?.optionData?.text ?: ""
    }

    fun isOptionSelected(option: PlayerStyleEditOption): Boolean {
        // Matches by option id within the option's own selection id.
        return selectedOptions[option.selectionId]?.optionData?.id == option.optionData.id
    }

    fun getSelectedOptionText(): String {
        MLog.d(TAG, "mSelectOptionSize=${selectedOptions.size}")
        return selectedOptions[currentSelectionId]?.optionData?.text ?: ""
    }

    fun getShortTrialTips(): String {
        // Returns the square image path that diyBackgroundVM holds for the current style id;
        // createOptionEntries checks whether it is non-empty to decide if an extra
        // custom-background entry is listed.
        return diyBackgroundVM.getSquareImagePath(styleData?.id)
    }

    fun bumpRefreshTrigger() {
        // Keeps the second element and only bumps the counter to force a new emission.
        refreshTrigger.value = (refreshTrigger.value.first + 1) to refreshTrigger.value.second
    }

    fun isEdited(): Boolean {
        return edited
    }

    fun setEdited(edited: Boolean) {
        this.edited = edited
    }

    fun setShowSuperVipIcon(showSuperVipIcon: Boolean) {
        this.showSuperVipIcon = showSuperVipIcon
    }

    fun applyPlayerStyle(
        styleData: PlayerStyleData,
        showExpandList: Boolean,
        defaultStyle: Boolean = false
    ) {
        // The load runs asynchronously, so the trial tip below is first taken from the style's own
        // otherProfit entry under key "10". refreshFreeStatus may then overwrite it with
        // diyBackgroundVM's value.
        showLoading()
        loadPlayerStyle(styleData, showExpandList, defaultStyle)
        freeTrialFlow.value =
            (styleData.otherProfit?.get("10")?.shortTrialTips()
                ?: "") to showSuperVipIcon
        refreshFreeStatus()
    }

    fun resetDefault(isDefaultStyle: Boolean) {
        // Clears diyBackgroundVM's in-memory data and the preview style's options, and pushes the
        // cleared style. It then re-applies with defaultStyle true, which skips the saved DIY
        // options and rebuilds selectedOptions. isDefaultStyle is passed as the showExpandList
        // argument.
        viewModelScope.launch {
            val playerStyle = getRootViewModel().getPlayerStyle()
            DiyBackgroundViewModel.instance.cleanMemoryData()
            playerStyle.diyConfig?.optionConfig?.clear()
            updatePlayerStyle(playerStyle)
            styleData?.let {
                applyPlayerStyle(it, isDefaultStyle, true)
            }
        }
    }

    fun savePlayerStyle() {
        // Reports the selected option ids joined with ";" to click statistics before saving.
        ClickStatistics.obtainByType(1021831)
            .addString3(selectedOptions.values.map { it.optionData.id }.joinToString(";"))
            .submit()
        val style = getRootViewModel().getPlayerStyle()
        // Applies the previewed style globally and stores it under the user's uin. Background edit
        // data is saved on AppScope, so that save is not cancelled when this view model is
        // cleared.
        PlayerStyleManager.applyStyle(style)
        PlayerStylePreference.saveDiyStyle(
            UserHelper.uinLong,
            style
        )
        AppScope.launch {
            DiyBackgroundViewModel.instance.saveEditData()
        }
    }

    fun selectOption(item: PlayerStyleEditOption) {
        MLog.d(TAG, "selectItem: $item, refreshFlow=${refreshTrigger.hashCode()}")
        // An unavailable option leads to one of three flows. A logged-out user gets the login
        // dialog. A logged-in user with profit status 1 picking the custom background gets a
        // trial-claim dialog. Anyone else gets the block page from the option's profit info.
        if (diyBackgroundVM.isCustomBackgroundAvailable(item).not()) {
            if (UserHelper.isLoggedIn()) {
                val userProfit = diyBackgroundVM.getUserProfit()
                val status = userProfit?.status
                if (userProfit != null && item.optionData.id == CUSTOM_BACKGROUND_ID && status == 1) {
                    val activity = ActivityUtils.getTopActivity()
                    if (activity != null) {
                        // The dialog text shows the trial length in days, converted from
                        // userProfit.time in seconds (0 when null).
                        val dialog =
                            ConfirmDialog(
                                activity,
                                "该样式为会员权益，领取后可免费试用${UiUtils.secondsToDaysLong(userProfit.time ?: 0L)}天，是否领取",
                                "取消",
                                {

                                },
                                "领取",
                                {
                                    // A successful claim refreshes free status and starts the
                                    // upload, and a failed claim shows a toast. When no style id
                                    // is present, an unknown-data toast is shown instead.
                                    styleData?.id?.let {
                                        OpenApiSDK.getOpenApi()
                                            .updatePlayerStyleState(10L, it.toString()) { result ->
                                                if (result.data == true) {
                                                    refreshFreeStatus()
                                                    DiyUploadManager().startUpload()
                                                } else {
                                                    MLog.i(TAG, "[showTryUseDialog] failed")
                                                    ToastBuilder.showShortKeyTextArgs("UNABLE_TRY_USE")
                                                }

                                            }
                                    } ?: ToastBuilder.showShortKeyTextArgs("UNKNOWN_DATA")
                                })
                        // Dismissing the dialog refreshes status either way, so the UI picks up a
                        // successful claim.
                        dialog.setOnDismissListener {
                            refreshFreeStatus()
                        }
                        dialog.show()
                    }
                } else {
                    BlockAlertHelper.showBlockPageByUrl(item.optionData.profitInfo.blockUrl)
                }
            } else {
                LoginDialog().showInActivity()
            }
        } else {
            // A "magic" background is applied right away through syncCustomBackgroundItem. Any
            // other background is handed to diyBackgroundVM and remembered as pendingOption to be
            // applied later.
            if (item.selectionId == "background") {
                if (item.optionData.id == "magic") {
                    pendingOption = item
                    syncCustomBackgroundItem()
                    return
                }
                // The reference is weak, so diyBackgroundVM, a shared instance, does not keep this
                // view model reachable after it is cleared.
                diyBackgroundVM.styleEditViewModelRef = WeakReference(this)
                diyBackgroundVM.styleEditOption = item
                if (item is PlayerStyleCustomBgOption) {
                    if (UserHelper.isLoggedIn()) {
                        val diyUploadManager = DiyUploadManager()
                        diyUploadManager.startUpload()
                        pendingOption = item
                    } else {
                        LoginDialog().showInActivity()
                    }
                } else {
                    // Goes to the preview screen when edit data is already complete, otherwise to
                    // the edit screen.
                    NavControllerProxy.navigateTo(
                        if (diyBackgroundVM.isEditDataComplete()) {
                            DiyBackgroundPreviewFragment::class.java
                        } else {
                            DiyBackgroundEditFragment::class.java
                        }
                    )
                    pendingOption = item
                }
            } else {
                // Every other category is applied to the preview immediately and marks the session
                // edited.
                edited = true
                updatePlayerStyle(item)
                if (item.selectionId == "recordStyle") {
                    recordStyleFlow.value = checkRecordStyle(item.optionData.id)
                }
            }
        }
    }

    fun selectItem(index: Int) {
        // Works only when the current data is an expanded list whose first element is the
        // StyleConfig; otherwise it returns without change.
        val current = uiState.value.data ?: return
        val styleConfig = current.getOrNull(0) as? StyleConfig ?: return
        val updated = buildSelectionItems(styleConfig, styleData, true, index)
        showSuccess(updated)
    }

    /**
     * Scans the items for the first custom-background entry, at top level in expanded mode or
     * inside a PlayerStyleEditSelection in collapsed mode. If the pending option is the custom
     * background, a PlayerStyleCustomOption carrying it is made to follow that entry directly;
     * otherwise any such follower is removed. The pending option is then applied.
     */
    fun syncCustomBackgroundItem() {
        // Set even when pendingOption is null, in which case nothing else happens.
        edited =  true
        pendingOption?.let { pendingOption: PlayerStyleEditOption ->
            uiState.value.data?.let { dataList ->
                var customOptionId: String? = null
                outer@ for ((index ,value) in dataList.withIndex()) {
                    // The slot right after the custom-background entry, where the custom image
                    // entry lives.
                    val currentIndex = index + 1
                    when (value) {
                        is PlayerStyleCustomBgOption -> {
                            // Example: items [config, CustomBg, Custom(a)] with a pending custom
                            // background. The follower id "a" is not the custom id, so a copy is
                            // inserted at index 2, giving [config, CustomBg,
                            // Custom(customBackground), Custom(a)].
                            if (pendingOption.optionData.id == CUSTOM_BACKGROUND_ID) {
                                customOptionId =
                                    (dataList.getOrNull(currentIndex) as? PlayerStyleCustomOption)?.optionData?.id
                                if (customOptionId != CUSTOM_BACKGROUND_ID) {
                                    val customBgOption = value
                                    val mutableData = dataList.toMutableList()
                                    mutableData.add(
                                        currentIndex,
                                        PlayerStyleCustomOption(
                                            optionData = pendingOption.optionData.copy(),
                                            selectionId = customBgOption.selectionId
                                        )
                                    )
                                    showSuccess(mutableData)
                                }
                                // Stops after the first custom-background entry whether or not the
                                // list changed.
                                break@outer
                            } else {
                                customOptionId =
                                    (dataList.getOrNull(currentIndex) as? PlayerStyleCustomOption)?.optionData?.id
                                if (customOptionId == CUSTOM_BACKGROUND_ID) {
                                    val mutableData = dataList.toMutableList()
                                    mutableData.removeAt(currentIndex)
                                    showSuccess(mutableData)
                                }
                                break@outer
                            }
                        }

                        is PlayerStyleEditSelection -> {
                            // Same insert-or-remove logic inside a category's options. The
                            // category is replaced by a rebuilt selection that keeps its id, title
                            // and speed item.
                            for ((optionIndex ,option) in value.options.withIndex()) {
                                val currentIndex1 = optionIndex + 1
                                when (option) {
                                    is PlayerStyleCustomBgOption -> {
                                        if (pendingOption.optionData.id == CUSTOM_BACKGROUND_ID) {
                                            customOptionId =
                                                (value.options.getOrNull(currentIndex1) as? PlayerStyleCustomOption)?.optionData?.id
                                            if (customOptionId != CUSTOM_BACKGROUND_ID) {
                                                val customBgOption = option
                                                val mutableData = dataList.toMutableList()
                                                val mutableOptions = value.options.toMutableList()
                                                mutableOptions.add(
                                                    currentIndex1,
                                                    PlayerStyleCustomOption(
                                                        optionData = pendingOption.optionData.copy(),
                                                        selectionId = customBgOption.selectionId
                                                    )
                                                )
                                                mutableData[index] = PlayerStyleEditSelection(
                                                    value.id,
                                                    value.title,
                                                    mutableOptions,
                                                    value.speed
                                                )
                                                showSuccess(mutableData)
                                            }
                                            break@outer
                                        } else {
                                            customOptionId =
                                                (value.options.getOrNull(currentIndex1) as? PlayerStyleCustomOption)?.optionData?.id
                                            if (customOptionId == CUSTOM_BACKGROUND_ID) {
                                                val mutableData = dataList.toMutableList()
                                                val mutableOptions = value.options.toMutableList()
                                                mutableOptions.removeAt(currentIndex1)
                                                mutableData[index] = PlayerStyleEditSelection(
                                                    value.id,
                                                    value.title,
                                                    mutableOptions,
                                                    value.speed
                                                )
                                                showSuccess(mutableData)
                                            }
                                            break@outer
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A CustomBg wrapper is converted into a plain PlayerStyleCustomOption before applying, so
        // selectedOptions holds that type. pendingOption is not cleared here.
        pendingOption?.let {
            val option = when (it) {
                is PlayerStyleCustomBgOption -> PlayerStyleCustomOption(
                    optionData = it.optionData.copy(),
                    selectionId = it.selectionId
                )

                else -> it
            }
            updatePlayerStyle(option)
        }
    }

    private fun checkRecordStyle(optionId: String): Boolean {
        // Case-sensitive substring check; for example "bigCircle" gives true and "bigcircle" gives
        // false.
        return optionId.contains("Vinyl") || optionId.contains("Circle")
    }

    private fun updatePlayerStyle(playerStyle: PlayerStyle) {
        MLog.d(TAG, "updatePlayerStyle: $playerStyle")
        // Setting the repository's style is what refreshes the preview.
        repository.setPlayerStyle(playerStyle)
    }

    /**
     * Writes the option into the preview style and replaces the category's entry in
     * selectedOptions. If a different option was selected before, it is emitted first so its view
     * can deselect, and the new option is emitted later from a launched coroutine. Example:
     * counter 5, previous A, new B gives (6, A) at once and then (7, B).
     */
    private fun updatePlayerStyle(item: PlayerStyleEditOption) {
        val playerStyle = getRootViewModel().getPlayerStyle()
        playerStyle.setDiyStyleConfig(item.selectionId, item.optionData.toOptionConfig())
        updatePlayerStyle(playerStyle)
        selectedOptions.remove(item.selectionId)?.let {
            if (it.optionData.id != item.optionData.id) {
                refreshTrigger.value =
                    (refreshTrigger.value.first + 1) to it
            }
        }
        selectedOptions[item.selectionId] = item

        viewModelScope.launch {
            refreshTrigger.value =
                (refreshTrigger.value.first + 1) to item
        }
    }

    private fun createOptionEntries(
        optionItemData: OptionItemData,
        styleData: PlayerStyleData?,
        selectionId: String
    ): List<PlayerStyleEditOption> {
        // Non-custom options give one entry. The custom background gives a CustomBg entry, plus a
        // PlayerStyleCustomOption copy with an empty file when that category currently selects the
        // custom background and getShortTrialTips is non-empty.
        return if (optionItemData.id == CUSTOM_BACKGROUND_ID) {
            val selectedData = selectedOptions[selectionId]?.optionData
            if (selectedData?.id == CUSTOM_BACKGROUND_ID && getShortTrialTips().isNotEmpty()) {
                listOf(
                    PlayerStyleCustomBgOption(
                        styleData, optionItemData, selectionId
                    ),
                    PlayerStyleCustomOption(
                        styleData,
                        optionItemData.run {
                            OptionItemData(
                                id = id,
                                type = type,
                                text = text,
                                value = value,
                                file = "",
                                profitInfo = profitInfo,
                                extra = extra
                            )
                        },
                        selectionId
                    )
                )
            } else {
                listOf(
                    PlayerStyleCustomBgOption(
                        styleData, optionItemData,
                        selectionId
                    )
                )
            }
        } else {
            listOf(
                PlayerStyleCustomOption(styleData, optionItemData, selectionId)
            )
        }
    }

    /**
     * Unregisters the skin observer, resets both preview view models and releases the shared
     * repository they use.
     */
    override fun onCleared() {
        super.onCleared()
        SkinCompatManager.getInstance().removeObserver(skinObserver)
        rootViewModel.reset2()
        apkInfoViewModel.reset2()
        repository.release()
    }

    companion object {
        private const val TAG = "PlayerStyleEditViewMode"
        private const val CUSTOM_BACKGROUND_ID = "customBackground"
        /**
         * Prefers the DIY style saved for this user and style id; otherwise returns the current
         * global style, whose id may differ from styleId.
         */
        fun findPlayerStyle(styleId: Long): PlayerStyle {
            val diyStyle = PlayerStylePreference
                .getDiyStyle(
                    UserHelper.uinLong,
                    styleId
                )
            return diyStyle ?: PlayerStyleManager.getCurrentPlayerStyle()
        }
    }

}
