/*
 * Supplies the data and styling for the special-area home tab whose music type is Master. The list
 * it shows lives in one MutableStateFlow. refreshData fills that flow from fetchAreaByLevel
 * through the inherited handleData, and getDataFlow exposes it. The style getters return fixed
 * values or fall back to skin resources. Every getter starts with the same SwordSwitches check,
 * and a supported proxy result replaces its own return value.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.viewmodel

import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MasterViewModel : BaseSpecialAreaViewModel() {

    override fun getTag(): String {
            // Runs the proxy only when switches3 exists and the given bit of byte 853 or 854 is
            // set. Each method uses its own bit and call id, for example bit 5 of byte 853 here.
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[853].toInt() shr 5 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 29230)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return "MasterViewModel"
        }
    /**
     * Starts as an empty list, so getDataFlow().value is never null and refreshData's emptiness
     * check works before the first load.
     */
    private val mutableData = MutableStateFlow(emptyList<HomeBaseV3Data>())

    /**
     * 保存模块数据
     */
    override fun getDataFlow(): StateFlow<List<HomeBaseV3Data>> {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[853].toInt() shr 6 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 29231)
                if (proxyResult.isSupported) {
                    return proxyResult.result as StateFlow<List<HomeBaseV3Data>>
                }
            }
            return data
        }
    /**
     * This is the same object as mutableData, so whatever handleData writes shows up through
     * getDataFlow. It must stay below mutableData because initializers run top to bottom, and
     * placed above it would capture null.
     */
    private val data = mutableData

    override fun getMusicType(): SpecialAreaMusicType {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[853].toInt() shr 7 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 29232)
                if (proxyResult.isSupported) {
                    return proxyResult.result as SpecialAreaMusicType
                }
            }
            return SpecialAreaMusicType.Master
        }
    override fun getMusicTypeName(): String {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[854].toInt() shr 1 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 29234)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return "qqmusicAudio"
        }

    /**
     * 刷新数据
     *
     * @param forceRefresh 为 false 且已有数据时不再请求
     * @param onComplete 完成回调
     */
    override fun refreshData(forceRefresh: Boolean, onComplete: (() -> Unit)?) {
        // When the proxy reports supported, nothing else runs, and onComplete is only passed to
        // the proxy, not invoked here.
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[854].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(forceRefresh, onComplete), this, 29233)
            if (proxyResult.isSupported) {
                return
            }
        }
        // Goes through getDataFlow, so a proxied flow decides this check. For example,
        // forceRefresh=false with three items already loaded logs and returns, and onComplete is
        // never called.
        if (!forceRefresh && getDataFlow().value.isNotEmpty()) {
            MLog.d(getTag(), "[refreshData] data is not empty")
            return
        }

        // The network call starts on the IO dispatcher, and its result arrives in the lambda
        // below.
        viewModelScope.launch(Dispatchers.IO) {
            OpenApiSDK.getOpenApi().fetchAreaByLevel(
                661,
                arrayListOf<Int>()
            ) { openApiResponse ->
                if (openApiResponse.isSuccess) {
                    // handleData runs in a new coroutine on viewModelScope's default main
                    // dispatcher. It receives the shelves, which may be null when data is absent,
                    // and the flow to fill.
                    viewModelScope.launch {
                        handleData(
                            getTag(),
                            this@MasterViewModel,
                            openApiResponse.data?.shelves,
                            mutableData
                        )
                    }
                } else {
                    // On failure the current list is left as it was.
                    MLog.d(getTag(), "[refreshData] error is $openApiResponse")
                }
                // Runs on both success and failure, right after the launch is queued. It can
                // therefore fire before handleData has updated the flow.
                onComplete?.invoke()
            }
        }
    }
    override fun getItemLayout(): List<Int> {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[854].toInt() shr 7 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 29240)
                if (proxyResult.isSupported) {
                    return proxyResult.result as List<Int>
                }
            }
            return listOf(
                1018743,
                5017439,
                5098,
                10000271
            )
        }

    override fun getTabSelectedColor(): Int? {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[854].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 29235)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int?
                }
            }
            // A non-null color from the base class wins. Only when it returns null is the skin
            // color master_tab_color used. The two getters below follow the same order.
            return super.getTabSelectedColor() ?: SkinCompatResources.getColor(R.color.master_tab_color)
        }

    override fun getSubTabSelectedColor(): Int? {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[854].toInt() shr 3 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 29236)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int?
                }
            }
            return super.getSubTabSelectedColor() ?: SkinCompatResources.getColor(R.color.master_sub_tab_color)
        }

    override fun getBgColor(): Int? {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[854].toInt() shr 4 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 29237)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int?
                }
            }
            return super.getBgColor() ?: SkinCompatResources.getColor(R.color.master_bg_color)
        }

    /**
     * Unless proxied, returns a fixed resource id without asking the base class.
     */
    override fun getTextColor(): Int? {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[854].toInt() shr 5 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 29238)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int?
                }
            }
            return R.drawable.icon_master_fragment_icon_v3
        }

    /**
     * Unless proxied, always returns the fixed string below, never null, although the type allows
     * null.
     */
    override fun getBackgroundUrl(): String? {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[854].toInt() shr 6 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 29239)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return "2131166039"
        }
}
