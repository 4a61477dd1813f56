/*
 * Supplies the hires special area with its type identifiers, colors and home items, which are held
 * in a state flow. refreshData skips fetching when items are already cached, unless forced.
 * Otherwise it requests area names on the IO dispatcher. On success it passes the returned shelves
 * and the mutable flow to handleData in a new coroutine. The completion callback runs after either
 * outcome.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.viewmodel

import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class HiresViewModel : BaseSpecialAreaViewModel() {

    private val viewModelTag = "HiresViewModel"

    /**
     * Starts empty, so the first non-forced refresh always fetches; this class only passes it to
     * handleData.
     */
    private val mutableData = MutableStateFlow<List<HomeBaseV3Data>>(emptyList())

    /**
     * Read-only view returned by getDataFlow, so callers can observe but not emit.
     */
    private val data: StateFlow<List<HomeBaseV3Data>>
        get() = mutableData

    override fun getMusicTypeName() = "hires"

    override fun getMusicType(): SpecialAreaMusicType = SpecialAreaMusicType.Hires

    override fun getTag() = viewModelTag

    /**
     * The base class value wins; the skin color is used only when the base returns null.
     */
    override fun getBgColor() = super.getBgColor() ?: SkinCompatResources.getColor(R.color.hires_bg_color)

    override fun getTextColor(): Int? = R.drawable.icon_hires_fragment_icon_v3

    override fun getTabSelectedColor() = super.getTabSelectedColor()
            ?: SkinCompatResources.getColor(R.color.hires_tab_color)

    override fun getSubTabSelectedColor() = super.getSubTabSelectedColor()
            ?: SkinCompatResources.getColor(R.color.hires_sub_tab_color)

    override fun getBackgroundUrl() = "2131166002"

    override fun getItemLayout() = listOf(1010095, 5008791, 5098, 10000274)

    override fun getDataFlow(): StateFlow<List<HomeBaseV3Data>> = data

    override fun refreshData(force: Boolean, onComplete: (() -> Unit)?) {
        // Example: with three cached items and force false, this returns without calling
        // onComplete.
        if (!force && getDataFlow().value.isNotEmpty()) {
            MLog.d(getTag(), "[refreshData] data is not empty")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            OpenApiSDK.getOpenApi().fetchAreaNames(emptyList()) { response ->
                if (response.isSuccess) {
                    // handleData runs in a new viewModelScope coroutine rather than directly on
                    // the callback's thread.
                    viewModelScope.launch {
                        handleData(
                            tag = getTag(),
                            model = this@HiresViewModel,
                            response.data?.shelves,
                            mutableData
                        )
                    }
                }else{
                    MLog.d(getTag(),"[refreshData] error is $response")
                }
                // Called on success and on failure, but it may run before the handleData coroutine
                // finishes, because launch does not wait.
                onComplete?.invoke()
            }
        }
    }
}
