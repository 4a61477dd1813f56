/*
 * Backs the vinyl special area: it supplies styling values and loads shelf data into a state flow
 * that the UI reads through getDataFlow. The flow starts empty and fills only after refreshData
 * fetches the area from OpenApiSDK and passes the shelves to handleData.
 */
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
     * Only handleData writes here, and the UI sees it read-only through shelves. An empty list
     * means nothing has been loaded yet.
     */
    private val mutableShelves = MutableStateFlow<List<HomeBaseV3Data>>(emptyList())
    private val shelves: StateFlow<List<HomeBaseV3Data>> = mutableShelves

    override fun getBackgroundUrl(): String = "2131166230"

    /**
     * A non-null base colour wins. The skin colour is used only when the base returns null; the
     * two selected-colour getters work the same way.
     */
    override fun getBgColor(): Int? = super.getBgColor() ?: SkinCompatResources.getColor(R.color.vinyl_bg_color)

    override fun getTextColor(): Int? = R.drawable.icon_vinyl_fragment_icon_v3

    override fun getDataFlow(): StateFlow<List<HomeBaseV3Data>> = shelves

    override fun getMusicType(): SpecialAreaMusicType = SpecialAreaMusicType.Vinyl

    override fun getItemLayout(): List<Int> = listOf(1010095,5008791,5098,10000275)

    override fun getSubTabSelectedColor(): Int? = super.getSubTabSelectedColor() ?: SkinCompatResources.getColor(R.color.vinyl_sub_tab_color)

    override fun getTag(): String {
        return tag
    }

    override fun getTabSelectedColor(): Int? = super.getTabSelectedColor() ?: SkinCompatResources.getColor(R.color.vinyl_tab_color)

    override fun getMusicTypeName(): String = "vinyl"

    override fun refreshData(refresh: Boolean, callback: (() -> Unit)?) {
        // Only reload when forced or when nothing has been loaded yet
        if (!refresh && getDataFlow().value.isNotEmpty()) {
            MLog.d(getTag(), "[refreshData] data is not empty")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            OpenApiSDK.getOpenApi().fetchAreaByLevel(695, listOf(1005, 1006)) {
                if (it.isSuccess) {
                    // Relaunching on viewModelScope moves handleData onto its default main
                    // dispatcher, away from IO.
                    viewModelScope.launch {handleData(getTag(),this@VinylViewModel,it.data?.shelves, mutableShelves) }
                } else {
                    MLog.d(getTag(), "[refreshData] error is $it")
                }
                // This runs on success and failure alike, possibly before the handleData coroutine
                // has finished.
                callback?.invoke()
            }
        }
    }
}
