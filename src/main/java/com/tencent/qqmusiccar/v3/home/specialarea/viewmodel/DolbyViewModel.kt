/*
 * Supplies the Dolby special-area settings (background, colors, item layouts, type and name) to
 * the shared special-area base view model, and loads its shelf data. Each color getter keeps the
 * base class value and uses a skin resource color only when that value is null. refreshData
 * fetches the area on an IO coroutine, then hands the shelves to handleData, which writes them
 * into mutableDataFlow. The UI reads that list through getDataFlow.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.viewmodel

import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Area
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 杜比全景声专区的ViewModel
 */
class DolbyViewModel : BaseSpecialAreaViewModel() {
    private val logTag = "DolbyViewModel"

    /**
     * The only writable holder of the page list. It starts empty, so the first unforced refresh
     * always fetches.
     */
    private val mutableDataFlow = MutableStateFlow<List<HomeBaseV3Data>>(emptyList())
    /**
     * Without this JvmName, the property's JVM getter would clash with the overridden
     * getDataFlow() method.
     */
    @get:JvmName("dataFlowValue")
    private val dataFlow: StateFlow<List<HomeBaseV3Data>>
        get() = mutableDataFlow

    /**
     * 背景图
     */
    override fun getBackgroundUrl(): String {
        return "2131166744"
    }

    /**
     * 背景色
     */
    override fun getBgColor(): Int? {
        return super.getBgColor()
            ?: SkinCompatResources.getColor(R.color.dolby_bg_color)
    }

    override fun getTextColor(): Int? {
        return R.drawable.icon_dolby_fragment_icon_v3
    }

    /**
     * 真正的界面数据流
     */
    override fun getDataFlow(): StateFlow<List<HomeBaseV3Data>> {
        return dataFlow
    }

    override fun getMusicType(): SpecialAreaMusicType {
        return SpecialAreaMusicType.Dolby
    }

    override fun getItemLayout(): List<Int> {
        return listOf(
            1010095,
            5008791,
            5099,
            10000272
        )
    }

    override fun getSubTabSelectedColor(): Int? {
        return super.getSubTabSelectedColor()
            ?: SkinCompatResources.getColor(R.color.dolby_sub_tab_color)
    }

    override fun getTag(): String {
        return logTag
    }

    override fun getTabSelectedColor(): Int? {
        return super.getTabSelectedColor()
            ?: SkinCompatResources.getColor(R.color.dolby_tab_color)
    }

    override fun getMusicTypeName(): String {
        return "dolbyAtmos"
    }

    /**
     * 刷新界面
     */
    override fun refreshData(isForce: Boolean, callback: (() -> Unit)?) {
        // Unforced refreshes are skipped once data exists. For example, isForce=false with three
        // items returns here, while isForce=true always fetches.
        if (!isForce && getDataFlow().value.isNotEmpty()) {
            MLog.d(getTag(), "[refreshData] data is not empty")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            OpenApiSDK.getOpenApi().fetchAreaByCodes(emptyList()) { response: OpenApiResponse<Area> ->
                if (response.isSuccess()) {
                    // handleData runs in a new coroutine on viewModelScope's default main
                    // dispatcher, not on the IO thread.
                    viewModelScope.launch {
                        handleData(
                            getTag(),
                            this@DolbyViewModel,
                            response.data?.shelves,
                            mutableDataFlow
                        )
                    }
                } else {
                    MLog.d(getTag(), "[refreshData] error is $response")
                }
                // Runs on both success and failure. It can run before handleData finishes, because
                // that work is launched separately.
                callback?.invoke()
            }
        }
    }
}
