/*
 * Binds song rows on the mine page and changes their behaviour by tab type: row greying, the
 * collect and WeiYun marks, and whether a tap plays through the base holder or through
 * playLocalSong. The tab type comes from two sources: localTabType, copied from the adapter's
 * extra info in updateItem, and the live tabTypeFlow of MinePageTabViewModel. After a play,
 * play-next or more-menu action, a click statistic is submitted with codes chosen from the tab
 * value. Every method and the isWeiYunTab getter first check a SwordSwitches bit. If the
 * SwordProxy call reports support, they return its result or return early.
 */
package com.tencent.qqmusiccar.v3.home.mine.viewholder

import android.view.View
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v3.home.mine.viewmodel.MinePageTabViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics

public class MinePageSongInfoViewHolder : MineLocalBaseSongInfoViewHolder {
    public constructor(itemView: View, cleanAdapter: CleanAdapter) : super(itemView, cleanAdapter)

    // Tab type 6 is the WeiYun tab; without a tab type the tab counts as WeiYun
    private val isWeiYunTab: Boolean
        /**
         * The getter is evaluated on each read, so it follows the current flow value; a missing
         * view model or flow also gives null and so counts as true.
         */
        private get() {
            val switcher = SwordSwitches.switches3
            if (switcher != null && (switcher[988].toInt() and 0x1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 30305)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            val viewModel = getViewModel(MinePageTabViewModel::class.java)
            val tabType = viewModel?.tabTypeFlow?.value
            return tabType == null || tabType == 6
        }

    public override fun isAllShowGray(info: SongInfo?): Boolean {
        val switcher = SwordSwitches.switches3
        if (switcher != null && (switcher[987].toInt() shr 2 and 0x1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(info, this, 30299)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // This reads localTabType, the value stored by the last updateItem, not the live flow; on
        // tab 6 the row is never shown fully grey.
        return if (this.localTabType == 6) {
            false
        } else super.isAllShowGray(info)
    }

    public override fun isShowGray(info: SongInfo?): Boolean {
        val switcher = SwordSwitches.switches3
        if (switcher != null && (switcher[987].toInt() shr 1 and 0x1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(info, this, 30298)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Uses the same localTabType rule as isAllShowGray, here for the single-song grey state.
        return if (this.localTabType == 6) {
            false
        } else super.isShowGray(info)
    }

    public override fun canShowCollect(): Boolean {
        val switcher = SwordSwitches.switches3
        if (switcher != null && (switcher[987].toInt() shr 6 and 0x1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 30303)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        val viewModel = getViewModel(MinePageTabViewModel::class.java)
        // Unlike isWeiYunTab, a missing view model allows the collect mark; a missing flow gives
        // null != 6 and so also allows it.
        return viewModel == null || viewModel.tabTypeFlow?.value != 6
    }

    public override fun canShowWeiYun(): Boolean {
        val switcher = SwordSwitches.switches3
        if (switcher != null && (switcher[987].toInt() shr 7 and 0x1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 30304)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // When the flow holds a value, the collect and WeiYun marks exclude each other: value 6
        // gives collect false and WeiYun true. A null value gives true for both.
        return this.isWeiYunTab
    }

    public override fun playSong(data: SongInfo?, from: Int?) {
        val switcher = SwordSwitches.switches3
        if (switcher != null && (switcher[987].toInt() shr 3 and 0x1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, from), this, 30300).isSupported) {
            return
        }
        // Null data stops before any playback here, unlike the base-first order in playNext.
        if (data == null) {
            return
        }
        // On the WeiYun tab the base holder plays the song; elsewhere playLocalSong is used, and a
        // false return skips the statistic.
        if (this.isWeiYunTab) {
            super.playSong(data, from)
        } else {
            if (!this@MinePageSongInfoViewHolder.playLocalSong(data, null)) {
                return
            }
        }
        val viewModel = getViewModel(MinePageTabViewModel::class.java)
        if (viewModel != null) {
            val tabTypeFlow = viewModel.tabTypeFlow
            if (tabTypeFlow != null) {
                val intValue = tabTypeFlow.value
                // Example: tab value 6 selects statistic type 1025648, 31 selects 1010089, and any
                // other value returns without reporting.
                val i = if (intValue != 6) {
                    if (intValue != 31) {
                        return
                    } else {
                        1010089
                    }
                } else {
                    1025648
                }
                ClickStatistics.obtainByType(i).addSongId(data.songId).addResIdLong(data.songId).addResType(1).addInt6(2).submit()
            }
        }
    }

    public override fun playNext(data: SongInfo?, from: Int?) {
        var intValue: Int
        val switcher = SwordSwitches.switches3
        if (switcher != null && (switcher[987].toInt() shr 4 and 0x1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, from), this, 30301).isSupported) {
            return
        }
        // The base playNext runs even for null data; the report below uses 0 in place of a null
        // song or singer id.
        super.playNext(data, from)
        val viewModel = getViewModel(MinePageTabViewModel::class.java)
        if (viewModel != null) {
            val tabTypeFlow = viewModel.tabTypeFlow
            if (tabTypeFlow != null && tabTypeFlow.value == 6) {
                // Int8 = 1 marks play-next. The more-menu report uses the same statistic type with
                // Int8 values 2 to 7.
                val add: ClickStatistics = ClickStatistics.obtainByType(1025650).addInt8(1).addSongId(data?.songId ?: 0L)
                val singerId: Int? = data?.singerId
                if (singerId == null) {
                    intValue = 0
                } else {
                    intValue = singerId
                }
                add.addResId(intValue).submit()
            }
        }
    }

    public override fun handleSongMoreActionBeforeClick(songInfo: SongInfo, actionId: Int) {
        val switcher = SwordSwitches.switches3
        if (switcher != null && (switcher[987].toInt() shr 5 and 0x1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, actionId), this, 30302).isSupported) {
            return
        }
        val viewModel = getViewModel(MinePageTabViewModel::class.java)
        if (viewModel != null) {
            val tabTypeFlow = viewModel.tabTypeFlow
            if (tabTypeFlow != null && tabTypeFlow.value == 6) {
                // Report type of the more-menu action; 0 means the action is not reported
                val type: Int = if (actionId == 1) {
                    4
                } else if (actionId == 2) {
                    7
                } else if (actionId == 4) {
                    6
                } else if (actionId == 8) {
                    if (MyFavManager.getInstance().isSongFavorite(songInfo)) {
                        3
                    } else {
                        2
                    }
                } else if (actionId != 16) {
                    0
                } else {
                    5
                }
                if (type > 0) {
                    // The singer id falls back to 0 when the song has none, as in playNext.
                    ClickStatistics.obtainByType(1025650).addInt8(type).addSongId(songInfo.songId).addResId(songInfo.singerId ?: 0).submit()
                }
            }
        }
    }

    public override fun updateItem(data: SongInfo, position: Int) {
        val switcher = SwordSwitches.switches3
        if (switcher != null && (switcher[987].toInt() and 0x1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, position), this, 30297).isSupported) {
            return
        }
        // The adapter's CurTabType extra is copied on every bind, defaulting to 20 when absent.
        // isShowGray and isAllShowGray then see the tab value from the last update.
        this.localTabType = cleanAdapter.extraInfo.getIntExtra("CurTabType", 20)
        // The position handed to setData is the index of data in the adapter's SongInfo list, or
        // the given position when getData returns null.
        setData(data, cleanAdapter.getData(SongInfo::class.java)?.indexOf(data) ?: position)
    }
}
