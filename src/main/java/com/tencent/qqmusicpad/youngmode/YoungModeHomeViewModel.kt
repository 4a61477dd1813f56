/*
 * Holds the child's stored birth year, month and sex and the home-page channel state for young
 * mode. The init coroutine reads the stored profile and passes it to updateYoungInfo, which saves
 * it and calls refreshHomeData. refreshHomeData fetches channel content for that profile on the IO
 * dispatcher and publishes loading, data or error states. The UI reads both states through getters
 * as lazily shared StateFlows. Every public method and the init coroutine first test a bit in
 * SwordSwitches.switches3, and return early when it is set and SwordProxy reports the call
 * supported.
 */
package com.tencent.qqmusicpad.youngmode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioChannelPageData
import com.tencent.qqmusiccar.v2.model.longradio.parseChannelPageData
import com.tencent.qqmusiccar.v2.viewmodel.CommonUiState
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusicpad.youngmode.data.IYoungDataRepository
import com.tencent.qqmusicpad.youngmode.data.YoungDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 少儿版首页viewModel
 */
class YoungModeHomeViewModel : ViewModel() {

    companion object {

        private const val TAG = "YoungModeHomeViewModel"
    }

    /**
     * Zero year, zero month and UNK are also what init gets when the stored keys are missing, so
     * the UI can't tell unset storage from this placeholder.
     */
    private val youngInfoState = MutableStateFlow(YoungInfo(0, 0, YoungSex.UNK))
    /**
     * Lazily starts sharing on the first collector and keeps it until viewModelScope ends, seeded
     * with the current value.
     */
    private val youngInfoFlow = youngInfoState.stateIn(
        viewModelScope, SharingStarted.Lazily, youngInfoState.value,
    )
    /**
     * Starts as loading so the UI shows a spinner before the first refresh, which init triggers,
     * finishes.
     */
    private val homeUiState = MutableStateFlow(CommonUiState<LongRadioChannelPageData>(isLoading = true))
    private val homeUiStateFlow = homeUiState.stateIn(
        viewModelScope, SharingStarted.Lazily, homeUiState.value,
    )

    init {
        // 从mmkv读取出生年月信息
        viewModelScope.launch {
            val switches = SwordSwitches.switches3
            // "shr 6 and 1" isolates bit 6 of entry 1322, so an entry of 0x40 gives 1 and 0x3F
            // gives 0; a null switches3 skips the check.
            if (switches != null && (switches[1322].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(Unit, this, 32983).isSupported) return@launch
            val birthYear = SimpleMMKV.mmkv.getInt("KEY_YOUNG_INFO_BIRTH_YEAR", 0)
            val birthMonth = SimpleMMKV.mmkv.getInt("KEY_YOUNG_INFO_BIRTH_MONTH", 0)
            val sex = YoungSex.fromCode(SimpleMMKV.mmkv.getInt("KEY_YOUNG_INFO_SEX", 0))
            // Saving the profile also issues the first home request, so init needs no separate
            // refreshHomeData call.
            updateYoungInfo(YoungInfo(birthYear, birthMonth, sex))
        }
    }

    override fun onCleared() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1317].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 32942).isSupported) return
        super.onCleared()
        MLog.i(TAG, "YoungMode Home Cleared.")
    }

    fun getYoungInfo(): StateFlow<YoungInfo> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1317].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 32940)
            // The proxy's result is cast unchecked, so a wrong type fails only when a collector
            // uses it.
            if (result.isSupported) return result.result as StateFlow<YoungInfo>
        }
        return youngInfoFlow
    }

    fun getHomeUiState(): StateFlow<CommonUiState<LongRadioChannelPageData>> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1317].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 32941)
            if (result.isSupported) return result.result as StateFlow<CommonUiState<LongRadioChannelPageData>>
        }
        return homeUiStateFlow
    }

    fun refreshHomeData() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1317].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 32944).isSupported) return
        viewModelScope.launch(Dispatchers.IO) {
            val switches = SwordSwitches.switches3
            if (switches != null && (switches[1311].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyOneArg(Unit, this, 32891).isSupported) return@launch
            // Replacing the whole state clears any earlier data or error while the new request
            // runs.
            homeUiState.update {
                CommonUiState(isLoading = true)
            }
            val repo: IYoungDataRepository = YoungDataRepository()
            // The profile is read once here, so a profile saved during the request applies only to
            // the next refresh.
            val data = repo.fetchChannelContent(
                "42800163", "", youngInfoState.value, 1,
            )
            if (data.isSuccess()) {
                // 请求成功, 更新ui状态
                homeUiState.update {
                    CommonUiState(isLoading = false, data = parseChannelPageData(data))
                }
            } else {
                MLog.e(TAG, "refreshHomeData failure: ${data.customCode}, ${data.customErrorMsg}")
                // The error keeps the response's customCode and customErrorMsg, with 0 as its
                // first field.
                homeUiState.update {
                    CommonUiState(isLoading = false, error = ErrorMessage(
                        0, data.customCode, data.customErrorMsg))
                }
            }
        }
    }

    fun updateYoungInfo(info: YoungInfo) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1317].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(info, this, 32943).isSupported) return
        // The value is replaced outright. Each call refreshes, even when the info equals the
        // current value, and when calls overlap, the refresh that finishes last sets the state.
        youngInfoState.update { info }
        refreshHomeData() // 数据更新以后重新请求数据
    }

}
