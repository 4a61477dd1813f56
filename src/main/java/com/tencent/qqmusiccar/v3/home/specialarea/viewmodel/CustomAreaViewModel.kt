/*
 * Backs a configurable special area on the home screen, keyed by a tab index. The area's config is
 * read once from the app-wide TabV3ViewModel, so setTabPosition must run before anything reads
 * getAreaConf, refreshData or the color getters. refreshData fetches shelves for that index on the
 * IO dispatcher and hands them to handleData, which fills the StateFlow the UI observes. The
 * colors and pictures come from light/dark config pairs chosen by the current skin mode, or from
 * the active app style when one is set.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.viewmodel

import android.graphics.Color
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v3.home.TabV3ViewModel
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.repository.TabV3UseCase
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CustomAreaViewModel : BaseSpecialAreaViewModel() {

    private val tag2 = "CustomAreaViewModel"

    /**
     * Obtained from a provider scoped to the application, so every instance reads the same
     * TabV3ViewModel.
     */
    private val tabViewModel = ViewModelProvider(MusicApplication.getInstance()).get(TabV3ViewModel::class.java)

    /**
     * tab index
     */
    private var tabPosition: Int = 0

    /**
     * area 显示数据
     */
    private val mutableData = MutableStateFlow<List<HomeBaseV3Data>>(emptyList())
    override fun getDataFlow(): StateFlow<List<HomeBaseV3Data>> = mutableData

    override fun getMusicType(): SpecialAreaMusicType = SpecialAreaMusicType.Empty

    override fun getItemLayout(): List<Int> = listOf(
            1021719,
            5020415,
            5101,
            10000285
        )

    override fun getTag(): String = tag2

    /**
     * Lazy, so it keeps the config for whatever tabPosition held at first access; later
     * setTabPosition calls do not change it.
     */
    private val areaConf = lazy {
        tabViewModel.areaConfigs[getTabPosition()]
    }

    override fun getTabSelectedColor(): Int? {
        // A color from the base class wins; otherwise tabBackgroundColor is picked for the mode
        // and parsed, giving null if any step is missing or unparseable.
        return super.getTabSelectedColor() ?: getAreaConf()?.tabBackgroundColor?.let { pickThemeValue(it)?.let { it1 -> parseColor(it1) } }
    }

    override fun refreshData(force: Boolean, onComplete: (() -> Unit)?) {
        // On this early return onComplete is not invoked.
        if (!force && getDataFlow().value.isNotEmpty()) {
            MLog.d(getTag(), "[refreshData] data is not empty")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            OpenApiSDK.getOpenApi().fetchAreaByLevel(getTabPosition(), emptyList()) {
                if (it.isSuccess) {
                    viewModelScope.launch {
                        handleData(getTag(), this@CustomAreaViewModel, it.data?.shelves, mutableData, false)
                    }
                } else {
                    MLog.d(getTag(), "[refreshData] error is $it")
                }
                // Runs on both success and failure, right after the launch, so it can fire before
                // handleData has emitted.
                onComplete?.invoke()
            }
        }
    }

    val skinColorValue: String?
        get() {
            // With an active style, the skinAdapterPic entry whose id, as a Long, equals the style
            // id supplies the picture; otherwise defaultPic does.
            return if (AppStyleManager.hasCurrentStyle()) {
                // 皮肤列表
                getAreaConf()?.skinAdapterPic?.find { it.id?.toLong() == AppStyleManager.getCurrentStyle()?.id }?.themePic?.let { pickThemeValue(it) }
            } else {
                // 黑白图
                getAreaConf()?.defaultPic?.let { pickThemeValue(it) }
            }
        }

    fun getAreaConf(): TabV3UseCase.AreaConf? {
        return areaConf.value
    }

    fun getTabPosition(): Int {
        return tabPosition
    }

    fun getDefaultColor(): Int? {
        return if (AppStyleManager.hasCurrentStyle()) {
            SkinCompatResources.getColor(R.color.b2)
        } else {
            getAreaConf()?.wordColor?.let { pickThemeValue(it)?.let { it1 -> parseColor(it1) } }
        }
    }

    fun setTabPosition(position: Int) {
        this.tabPosition = position
    }

    fun pickThemeValue(themeValue: TabV3UseCase.LightDarkConf): String? {
        return if (SkinCompatManager.getInstance().isLightMode) {
            MLog.d(getTag(), "isLight=true")
            themeValue.light
        } else {
            MLog.d(getTag(), "isLight=false")
            themeValue.dark
        }
    }

    private fun parseColor(color: String): Int? {
        // Color.parseColor accepts forms like "#FF0000" (giving 0xFFFF0000); anything it rejects
        // throws, which maps to null here.
        return try {
            Color.parseColor(color)
        } catch (e: Exception) {
            null
        }
    }
}
