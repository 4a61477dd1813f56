/*
 * Feeds the day/night settings grid with one tile per skin mode and applies the mode a user picks.
 * buildItems makes light, dark and auto tiles, adds a follow-system tile when ThirdManagerProxy
 * allows it, and marks the tile matching currentSkinMode as selected. selectSkinMode switches the
 * saved mode and then calls refreshItems, which rebuilds the whole list and redraws every row, so
 * selection flags are recomputed rather than edited in place. Most methods begin with a
 * SwordSwitches bit test: when that bit is set and SwordProxy reports the call as supported, the
 * proxy's result replaces the body.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.appui.AppStyleFileUtils
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.getPortraitResId
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.skin.QQMusicCarSkinUtils
import com.tencent.qqmusiccommon.statistics.ClickStatistics

/**
 * Item width and height come from the fragment's column calculation and are handed unchanged to
 * every bindData call.
 */
internal class DayAdapter(
    private var itemWidth: Int,
    private var itemHeight: Int
) :
    RecyclerView.Adapter<SkinModeViewHolder>() {

    /**
     * Built once at construction and replaced wholesale by refreshItems.
     */
    private var items = buildItems()

    private fun buildItems(): List<SkinModeData> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1306].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 10456)
            if (proxy.isSupported) {
                return proxy.result as List<SkinModeData>
            }
        }
        // Order here is display order; the last argument of each tile is the value sent with the
        // click statistic in selectSkinMode.
        val list = mutableListOf(
            SkinModeData(
                getPortraitResId(MusicApplication.getContext(), R.drawable.skinmode_example_light),
                "白天模式",
                "light",
                currentSkinMode == "light",
                1
            ),
            SkinModeData(
                getPortraitResId(MusicApplication.getContext(), R.drawable.skinmode_example_deep),
                "夜晚模式",
                "dark",
                currentSkinMode == "dark",
                2
            ),
            SkinModeData(
                getPortraitResId(MusicApplication.getContext(), R.drawable.skinmode_example_auto),
                "跟随时间",
                "auto",
                currentSkinMode == "auto",
                3
            )
        )
        // The follow-system tile is appended only when supported, so the list holds three or four
        // items.
        if (ThirdManagerProxy.isFollowSystemSkinSupported()) {
            list.add(
                SkinModeData(
                    getPortraitResId(
                        MusicApplication.getContext(),
                        R.drawable.skinmode_example_follow_system
                    ),
                    "跟随系统",
                    "followSystem",
                    currentSkinMode == "followSystem",
                    4
                )
            )
        }
        return list
    }

    /**
     * Computed on every read with no backing field, which is why buildItems can use it during
     * construction although it is declared after items.
     */
    private val currentSkinMode: String
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1307].toInt() and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 10457)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return run {
                val mgr = AppStyleManager
                // When the active style is a skin mode, or no style is set, the saved skin mode
                // decides; only a custom style overrides it.
                if (mgr.isCurrentStyleSkinMode()) {
                    QQMusicCarSkinUtils.getSavedSkinMode()
                } else if (mgr.hasCurrentStyle()) {
                    // A custom app style decides light or dark by itself
                    mgr.getCurrentStyle()?.let {
                        // A missing zipMd5 is passed as an empty string; download state 0 counts
                        // as light and any other state as dark, while a null current style falls
                        // back to the saved mode.
                        val state = AppStyleFileUtils.getDownloadState(it.zipMd5.orEmpty(), it.id)
                        if (state == 0) "light" else "dark"
                    } ?: QQMusicCarSkinUtils.getSavedSkinMode()
                } else {
                    QQMusicCarSkinUtils.getSavedSkinMode()
                }
            }
        }

/**
 * Does nothing for a null choice or for the mode already saved, so repeated taps on the selected
 * tile neither switch nor report.
 */
fun selectSkinMode(data: SkinModeData?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1306].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(data, this, 10454).isSupported
        ) return
        val mgr = AppStyleManager
        // Under a custom app style that isn't a skin mode, the choice is refused with a toast and
        // nothing changes.
        if (mgr.hasCurrentStyle() && !mgr.isCurrentStyleSkinMode()) {
            ToastBuilder.showShortKeyTextArgs("APP_STYLE_DAY_NIGHT_SETTING_NOT_SUPPORTED")
            return
        }
        val curMode = QQMusicCarSkinUtils.getSavedSkinMode()
        data?.also {
            if (curMode == it.mode) return

            // refreshItems runs after the switch so the rebuilt list reads the mode as it stands
            // after switching.
            QQMusicCarSkinUtils.switchMode(it.mode, false)
            refreshItems()

            // The statistic is sent only after an actual switch and carries the chosen tile's
            // reportParam.
            ClickStatistics.obtainByType(1019255).addInt12(it.reportParam).submit()
        }
    }

    override fun onBindViewHolder(holder: SkinModeViewHolder, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1307].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(holder, position), this, 10460).isSupported
        ) return
        // getOrNull hands null to the holder for a position beyond the list instead of throwing.
        holder.bindData(items.getOrNull(position), itemWidth, itemHeight)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkinModeViewHolder {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1307].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf(parent, viewType), this, 10458)
            if (proxy.isSupported) return proxy.result as SkinModeViewHolder
        }
        // The layout resource is resolved for the current screen resolution; attachToRoot is false
        // because RecyclerView attaches the row itself.
        return SkinModeViewHolder(
            LayoutInflater.from(parent.context).inflate(
            UIResolutionHandle.resolveLayoutRes(R.layout.item_day_night_mode_item),
            parent,
            false
        )
        )
    }

    override fun getItemCount(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1307].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 10459)
            if (proxy.isSupported) return proxy.result as Int
        }
        return items.size
    }

    fun refreshItems() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1306].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 10455).isSupported
        ) return
        // Any tile's selected flag may change, so the list is rebuilt from scratch and every row
        // is redrawn.
        items = buildItems()
        notifyDataSetChanged()
    }
}
