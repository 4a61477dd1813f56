package com.tencent.qqmusiccar.v3.home.specialarea.viewmodel

import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class VinylViewModel : BaseSpecialAreaViewModel() {
    private val tag = "VinylViewModel"
    /**
     * Starts empty, which makes the first refreshData call load even when refresh is false.
     */
    private val mutableShelves = MutableStateFlow<List<HomeBaseV3Data>>(emptyList())
    private val shelves: StateFlow<List<HomeBaseV3Data>> = mutableShelves

    override val backgroundUrl: String
        get() = "2131166230"

    /**
     * A value from the base class wins; the skin color is only the fallback.
     */
    override val bgColor: Int?
        get() = super.bgColor ?: SkinCompatResources.getColor(R.color.vinyl_bg_color)

    override val textColor: Int?
        get() = R.drawable.icon_vinyl_fragment_icon_v3

    /**
     * Exposes the read-only view so only this class can replace the shelf list.
     */
    override val dataFlow: StateFlow<List<HomeBaseV3Data>>
        get() = shelves

    override val musicType: SpecialAreaMusicType
        get() = SpecialAreaMusicType.Vinyl

    override val itemLayout: List<Int>
        get() = listOf(1010095,5008791,5098,10000275)

    override val subTabSelectedColor: Int?
        get() = super.subTabSelectedColor ?: SkinCompatResources.getColor(R.color.vinyl_sub_tab_color)

    override fun getTag(): String {
        return tag
    }

    override val tabSelectedColor: Int?
        get() = super.tabSelectedColor ?: SkinCompatResources.getColor(R.color.vinyl_tab_color)

    override val musicTypeName: String
        get() = "vinyl"

    override fun refreshData(refresh: Boolean, callback: (() -> Unit)?) {
        // Only reload when forced or when nothing has been loaded yet
        if (!refresh && dataFlow.value.isNotEmpty()) {
            MLog.d(getTag(), "[refreshData] data is not empty")
            return
        }
        // Work runs on the IO dispatcher; the shelf update below is relaunched in viewModelScope
        // so the state flow is written from the scope's default dispatcher, not the SDK callback
        // thread.
        viewModelScope.launch(Dispatchers.IO) {
            OpenApiSDK.getOpenApi().R(695, listOf(1005, 1006)) {
                if (it.l()) {
                    viewModelScope.launch {updateShelves(getTag(),this@VinylViewModel,it.b()?.shelves, mutableShelves) }
                } else {
                    MLog.d(getTag(), "[refreshData] error is $it")
                }
                // The callback fires on both success and failure, and before the relaunched shelf
                // update has necessarily run, so callers must not assume new data is visible yet.
                callback?.invoke()
            }
        }
    }
}
