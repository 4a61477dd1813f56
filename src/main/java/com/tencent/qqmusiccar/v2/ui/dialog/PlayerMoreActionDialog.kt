/*
 * Shows the player's "more actions" pop-up, a two-column grid of icon-and-label actions for the
 * current song. Each action navigates somewhere or opens another dialog, may report the click, and
 * closes this dialog. bindData stores the download icon and player view model and builds
 * playerActionList. onViewCreated creates the adapter, gives it that list and observes the view
 * model's song, rebuilding the list on each new song and closing the dialog when the song becomes
 * null. Each method, getter and callback first tests a bit in SwordSwitches.switches2; when the
 * bit is set and SwordProxy reports support, the proxy's result replaces the method's own body.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.PlayerSongSkipIntroManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.urlmanager.strategy.TryPlayUrlStrategy
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.getPlayerControlName
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.mv.MvAbilityManager
import com.tencent.qqmusiccar.utils.DownloadUtils
import com.tencent.qqmusiccar.v2.business.icon.SongDownloadIcon
import com.tencent.qqmusiccar.v2.ext.isSpecialAlbumType
import com.tencent.qqmusiccar.v2.ext.setRippleForeground
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.fragment.player.dialog.PlayLongAudioSkipIntroDialog
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.getPlayerPage
import com.tencent.qqmusiccar.v2.fragment.settings.player.StyleFragment
import com.tencent.qqmusiccar.v2.model.config.ContentReportConfig
import com.tencent.qqmusiccar.v2.ui.OnDialogDismissListener
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v3.activity.WebViewJump
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccar.v3.fragment.personalpreferences.PersonalPreferencesDialogFragment
import com.tencent.qqmusiccar.v3.fragment.setting.SettingsV3Fragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences
import java.util.ArrayList

class PlayerMoreActionDialog : BaseDialogFragment() {

    /**
     * Grid span for GridLayoutManager. It also tells the left column from the right in the item
     * decoration and turns the item count into a row count in calculateHorizontalOffset.
     */
    private val columnCount = 2

    companion object {
        /**
         * These are getters, so every read resolves the dimension resource to pixels again.
         * dialogWidth is the starting value of the second component of getCustomSize, before the
         * row correction.
         */
        private val dialogWidth: Int
            get() {
                val sProxy = SwordSwitches.switches2
                if (sProxy != null && (sProxy[610].toInt() shr 2 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 16083)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return DensityUtils.getDimenPixelSize(R.dimen.dp_195_5)
            }

        /**
         * Added to columnSpacing to make the step that calculateHorizontalOffset subtracts once
         * for each row short of three.
         */
        private val itemHeight: Int
            get() {
                val sProxy = SwordSwitches.switches2
                if (sProxy != null && (sProxy[610].toInt() shr 1 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 16082)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return DensityUtils.getDimenPixelSize(R.dimen.dp_44)
            }

        /**
         * Applied as the outer horizontal inset of a grid cell: the left inset in the first
         * column, the right inset in the second.
         */
        private val rowSpacing: Int
            get() {
                val sProxy = SwordSwitches.switches2
                if (sProxy != null && (sProxy[609].toInt() shr 6 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 16079)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return DensityUtils.getDimenPixelSize(R.dimen.dp_12)
            }

        /**
         * Applied as every cell's top inset, and also part of the per-row step in
         * calculateHorizontalOffset.
         */
        private val columnSpacing: Int
            get() {
                val sProxy = SwordSwitches.switches2
                if (sProxy != null && (sProxy[610].toInt() shr 3 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 16084)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return DensityUtils.getDimenPixelSize(R.dimen.dp_10)
            }

        /**
         * The inner horizontal inset of each cell, so the two columns meet with twice this value
         * between them.
         */
        private val smallSpacing: Int
            get() {
                val sProxy = SwordSwitches.switches2
                if (sProxy != null && (sProxy[609].toInt() shr 7 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 16080)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return DensityUtils.getDimenPixelSize(R.dimen.dp_6)
            }

        /**
         * Returned unchanged as the first component of getCustomSize.
         */
        private val edgeMargin: Int
            get() {
                val sProxy = SwordSwitches.switches2
                if (sProxy != null && (sProxy[610].toInt() and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 16081)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return DensityUtils.getDimenPixelSize(R.dimen.dp_136)
            }
    }

    /**
     * Derives a size from the number of grid rows the action list fills. Each row fewer than three
     * takes one (itemHeight + columnSpacing) off dialogWidth. Example: 3 items give 2 rows, so the
     * result is dialogWidth minus one step. 5 or 6 items give 3 rows and the result is dialogWidth
     * itself. 7 items give 4 rows, the factor (3 - rows) becomes -1, and one step is added
     * instead.
     */
    private fun calculateHorizontalOffset(): Int {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[604].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16033)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // (size + 1) / 2 is integer ceiling division for two columns. An empty list gives 0 rows,
        // so three steps are subtracted.
        val rows = (playerActionList.size + 1) / this.columnCount
        return dialogWidth - (itemHeight + columnSpacing) * (3 - rows)
    }

    /**
     * Null until onViewCreated. Before that, refreshPlayerActionList only fills the list, and
     * onViewCreated hands it to the adapter later.
     */
    private var cleanAdapter: CleanAdapter? = null
    /**
     * Set only by bindData. If bindData is never called, this stays null: no song observer is
     * registered and reportClick sends a null control name.
     */
    private var playerViewModel: PlayerRootViewModel? = null
    /**
     * Seeded from the player's current song when the dialog is constructed, then replaced by each
     * non-null song from the view model. Most item builders and handlers read this field, but the
     * report action reads the player's current song itself.
     */
    private var songInfo: SongInfo? = MusicPlayerHelper.getInstance().currentSongInfo2
    private var desktopLyricEnabled: Boolean =
        QQPlayerPreferences.getInstance().isDeskLyricEnabled
    /**
     * Cleared and refilled in place by refreshPlayerActionList, and given to the adapter through
     * setData.
     */
    private var playerActionList: ArrayList<PlayerActionData> = arrayListOf()

    /**
     * Decides whether the download entry is live or greyed out. bindData replaces it, and so does
     * every song change, through createFor.
     */
    private var songDownloadIcon: SongDownloadIcon = SongDownloadIcon()

    /**
     * Rebuilds the list in a fixed order: singer, album, MV, download, player settings, desktop
     * lyric, content report, skip intro, personal preferences. The album, MV, report, skip-intro
     * and preferences entries are appended only when their own add method's conditions hold.
     * Because calculateHorizontalOffset counts this list, adding or removing an entry changes the
     * dialog's computed size.
     */
    private fun refreshPlayerActionList() {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[602].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16024)
            if (result.isSupported) {
                return
            }
        }
        playerActionList.clear()

        // Local functions are stored in PlayerActionData as function references, so every action
        // runs its own guard before delegating to its handler.
        fun singerClick() {
            if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[596].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 15972)
                if (result.isSupported) {
                    return
                }
            }
            handleSingerClick()
        }

        this.playerActionList.add(
            PlayerActionData(
                R.drawable.dialog_action_more_singer,
                "查看歌手",
                action = ::singerClick
            )
        )

        // Each add method decides for itself whether to append, so the order of these calls is the
        // order of the cells in the grid.
        addAlbumItem()
        addMvItem()
        addDownloadItem()

        fun playerSettingClick() {
            if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[567].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 15739)
                if (result.isSupported) {
                    return
                }
            }
            handlePlayerSettingClick()
        }

        this.playerActionList.add(
            PlayerActionData(
                R.drawable.dialog_action_more_player_setting,
                "播放设置",
                action = ::playerSettingClick
            )
        )

        addDesktopLyricItem()
        addContentReportItem()
        addLongAudioSkipIntroItem()
        addPersonalPreferencesItem()
        // Skipped while cleanAdapter is still null, that is, before onViewCreated.
        this.cleanAdapter?.setData(this.playerActionList)
    }

    /**
     * Submits a click statistic of one fixed type. It carries the song id, the action label passed
     * in, and the control name of the current player page.
     */
    private fun reportClick(songInfo: SongInfo, name: String) {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[604].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(songInfo, name), this, 16036)
            if (result.isSupported) {
                return
            }
        }
        ClickStatistics.obtainByType(1018558)
            .addSongId(songInfo.songId)
            .addString3(name)
            .addString4(this.playerViewModel?.getPlayerPage()?.getPlayerControlName())
            .submit()
    }

    /**
     * Appends the album entry only when a song is known and its albumId is positive.
     */
    private fun addAlbumItem() {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[603].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16027)
            if (result.isSupported) {
                return
            }
        }
        val song = this.songInfo
        if (song != null && song.albumId > 0) {
            fun albumClick() {
                if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[575].toInt() shr 2 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 15803)
                    if (result.isSupported) {
                        return
                    }
                }
                handleAlbumViewClick()
            }

            this.playerActionList.add(
                PlayerActionData(
                    R.drawable.dialog_action_more_album,
                    "查看专辑",
                    action = ::albumClick
                )
            )
        }
    }

    /**
     * Appends one entry in both branches, with icon and text from songDownloadIcon. When the icon
     * is enabled, the entry opens the download flow. Otherwise it is drawn with the grey color
     * resource and its click does nothing, so the cell count is the same either way.
     */
    private fun addDownloadItem() {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[603].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16026)
            if (result.isSupported) {
                return
            }
        }
        if (this.songDownloadIcon.enabled) {
            fun downloadClick() {
                if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[577].toInt() shr 5 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 15822)
                    if (result.isSupported) {
                        return
                    }
                }
                handleDownloadClick()
            }

            this.playerActionList.add(
                PlayerActionData(
                    this.songDownloadIcon.iconRes,
                    this.songDownloadIcon.text,
                    action = ::downloadClick
                )
            )
        } else {
            // The extra color argument greys the entry out. Its action only runs the guard and
            // then returns.
            this.playerActionList.add(
                PlayerActionData(
                    this.songDownloadIcon.iconRes,
                    this.songDownloadIcon.text,
                    R.color.gray_android,
                    action = {
                        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[577].toInt() shr 4 and 1) > 0) {
                            val result = SwordProxy.proxyOneArg(null, this, 15821)
                            if (result.isSupported) {
                                return@PlayerActionData
                            }
                        }
                        // no-op
                    }
                )
            )
        }
    }

    /**
     * Needs both the MV switch from UniteConfig and a non-empty mvVid. A null song counts as an
     * empty mvVid, so no entry is added.
     */
    private fun addMvItem() {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[603].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16028)
            if (result.isSupported) {
                return
            }
        }
        if (UniteConfig.isPlayMvEnabled() && !this.songInfo?.mvVid.isNullOrEmpty()) {
            fun mvClick() {
                if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[564].toInt() shr 7 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 15720)
                    if (result.isSupported) {
                        return
                    }
                }
                handleMvClick()
            }

            this.playerActionList.add(
                PlayerActionData(
                    R.drawable.dialog_action_more_mv,
                    "查看MV",
                    action = ::mvClick
                )
            )
        }
    }

    /**
     * The icon follows the desktop lyric preference as read at the moment the list is built, so it
     * changes only on the next rebuild.
     */
    private fun addDesktopLyricItem() {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[603].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16029)
            if (result.isSupported) {
                return
            }
        }
        val iconRes = if (QQPlayerPreferences.getInstance()
                .isDeskLyricEnabled
        ) R.drawable.dialog_action_more_on_lyric else R.drawable.dialog_action_more_off_lyric

        fun desktopLyricClick() {
            if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[600].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 16007)
                if (result.isSupported) {
                    return
                }
            }
            handleDesktopLyricClick()
        }

        this.playerActionList.add(
            PlayerActionData(
                iconRes,
                "桌面歌词",
                action = ::desktopLyricClick
            )
        )
    }

    /**
     * Appends nothing unless ContentReportConfig allows the report entry.
     */
    private fun addContentReportItem() {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[603].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16030)
            if (result.isSupported) {
                return
            }
        }
        if (!ContentReportConfig.canShowContentReport()) {
            return
        }

        fun contentReportClick() {
            if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[542].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 15540)
                if (result.isSupported) {
                    return
                }
            }
            // Reads the player's current song here rather than the songInfo field. With no song it
            // returns without opening the page or dismissing.
            val song = MusicPlayerHelper.getInstance().currentSongInfo2 ?: return
            // Falls back to the top activity when this fragment is no longer attached to an
            // activity.
            WebViewJump.openWebFragmentWithExposure(
                getActivity() ?: ActivityUtils.getTopActivity(),
                ContentReportConfig.getUrl(song)
            )
            this@PlayerMoreActionDialog.dismiss()
        }

        this.playerActionList.add(
            PlayerActionData(
                R.drawable.icon_content_report,
                "举报",
                action = ::contentReportClick
            )
        )
    }

    /**
     * Appends the entry only for a song that passes four checks: albumId is positive,
     * TryPlayUrlStrategy does not call for switching to try-play, its duration exceeds
     * PlayerSongSkipIntroManager's minimum, and isListenBook does not return false. A null song
     * stops at the first check, because its albumId defaults to 0.
     */
    private fun addLongAudioSkipIntroItem() {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[603].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16025)
            if (result.isSupported) {
                return
            }
        }
        val albumId = this.songInfo?.albumId ?: 0
        if (albumId <= 0 || TryPlayUrlStrategy.shouldSwitchTry2Play(this.songInfo)) {
            return
        }
        val durationMs = this.songInfo?.durationMs() ?: 0L
        if (durationMs <= PlayerSongSkipIntroManager.getMinSongDuration() || this.songInfo?.isListenBook() == false) {
            return
        }

        fun skipIntroClick() {
            if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[546].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 15570)
                if (result.isSupported) {
                    return
                }
            }
            // The menu closes before the skip-intro dialog opens. The listener set on that dialog
            // does nothing beyond its guard.
            this.dismiss()
            val dialog = PlayLongAudioSkipIntroDialog()
            dialog.showInActivity()
            dialog.setOnDialogDismissListener(object : OnDialogDismissListener {
                override fun dismiss() {
                    if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[610].toInt() shr 6 and 1) > 0) {
                        val result = SwordProxy.proxyOneArg(null, this, 16087)
                        if (result.isSupported) {
                            return
                        }
                    }
                    // no-op
                }
            })
            this.songInfo?.let { reportClick(it, "跳过头尾") }
        }

        this.playerActionList.add(
            PlayerActionData(
                R.drawable.icon_content_skip_intro,
                "跳过头尾",
                action = ::skipIntroClick
            )
        )
    }

    /**
     * By operator precedence, the early return reads as (not the default playlist and play list id
     * not 202) or recommend switch off. So the entry appears only when the recommend switch is on
     * and the player is on the default playlist or on list 202. For example, another playlist with
     * the switch on is logged with its id and skipped.
     */
    private fun addPersonalPreferencesItem() {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[605].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16043)
            if (result.isSupported) {
                return
            }
        }
        val tvIsSwitch = TvPreferences.getInstance().isRecommendSwitch
        if (!MusicPlayerHelper.getInstance().isPlayingDefaultPlaylist &&
            MusicPlayerHelper.getInstance().playListId != 202L || !tvIsSwitch
        ) {
            MLog.i(
                "MoreActionDialog",
                "initPersonalPreferencesItem: ${MusicPlayerHelper.getInstance().playListId}"
            )
            return
        }

        fun personalPreferencesClick() {
            if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[546].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 15569)
                if (result.isSupported) {
                    return
                }
            }
            handlePersonalPreferencesClick()
        }

        this.playerActionList.add(
            PlayerActionData(
                R.drawable.dialog_action_personal_change_setting,
                "推荐偏好调节",
                action = ::personalPreferencesClick
            )
        )
    }

    /**
     * Navigates to the common song list page with a bundle holding type "51" for special album
     * types or "album" otherwise, plus the albumId as a string. It then reports the click. The
     * dialog closes even when no song is known, in which case nothing is opened.
     */
    private fun handleAlbumViewClick() {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[605].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16041)
            if (result.isSupported) {
                return
            }
        }
        this.songInfo?.let { songInfo ->
            val type = if (isSpecialAlbumType(songInfo)) "51" else "album"

            fun gotoPage() {
                if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[581].toInt() shr 7 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 15856)
                    if (result.isSupported) {
                        return
                    }
                }
                val extraData = Bundle().also {
                    it.putString("type", type)
                    it.putString("id", songInfo.albumId.toString())
                }
                // Bundle.putAll overwrites keys of the same name, so trace or report entries named
                // type or id would replace the values set just above.
                extraData.putAll(UIArgs.withTrace(null, songInfo.trace))
                extraData.putAll(UIArgs.withTjReport(null, songInfo.tjReport))
                NavControllerProxy.navigate(
                    DetailCommonSongListFragment::class.java,
                    extraData
                )
            }

            gotoPage()
            reportClick(songInfo, getString(R.string.more_action_icon_album_text))
        }
        this.dismiss()
    }

    /**
     * Closes the menu before handing the song to SingerListSelectorDialog. With no song, the click
     * leaves the menu open and does nothing.
     */
    private fun handleSingerClick() {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[605].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16042)
            if (result.isSupported) {
                return
            }
        }
        this.songInfo?.let { songInfo ->
            this.dismiss()
            SingerListSelectorDialog.navigationSingerContainer(songInfo)
            reportClick(songInfo, getString(R.string.more_action_icon_singer_text))
        }
    }

    /**
     * Opens StyleFragment with argument 3 instead of toggling the preference here. The click is
     * reported only when a song is known, but the menu closes in both cases.
     */
    private fun handleDesktopLyricClick() {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[604].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16039)
            if (result.isSupported) {
                return
            }
        }
        StyleFragment.open(3)
        this.songInfo?.let { reportClick(it, getString(R.string.more_action_icon_lyric_text)) }
        this.dismiss()
    }

    /**
     * Dismisses first, then shows the quality sheet. showDownloadActionSheet uses the top
     * activity's fragment manager rather than this fragment's, so it does not need this dialog to
     * still be attached.
     */
    private fun handleDownloadClick() {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[604].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16037)
            if (result.isSupported) {
                return
            }
        }
        this.dismiss()
        this.songInfo?.let {
            this.showDownloadActionSheet()
            reportClick(it, "下载")
        }
    }

    /**
     * Passes an empty vid when mvVid is null. requireContext throws if the fragment is detached,
     * which is why navigation comes before dismiss.
     */
    private fun handleMvClick() {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[604].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16040)
            if (result.isSupported) {
                return
            }
        }
        this.songInfo?.let {
            MvAbilityManager.gotoMvPlayerPage(this.requireContext(), it.mvVid ?: "")
            reportClick(it, "MV")
        }
        this.dismiss()
    }

    /**
     * Opens the settings page with a fixed focus_position string. Navigation, report and dismiss
     * all sit inside the song check, so with no song the click has no effect.
     */
    private fun handlePlayerSettingClick() {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[604].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16035)
            if (result.isSupported) {
                return
            }
        }
        this.songInfo?.let {
            val cb = Bundle()
            cb.putString("focus_position", "播放")
            NavControllerProxy.navigate(
                SettingsV3Fragment::class.java,
                cb
            )
            reportClick(it, getString(R.string.more_action_icon_player_setting_text))
            this.dismiss()
        }
    }

    /**
     * Closes the menu and opens the preferences dialog with argument 1. No click statistic is sent
     * for this action.
     */
    private fun handlePersonalPreferencesClick() {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[605].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16044)
            if (result.isSupported) {
                return
            }
        }
        this.dismiss()
        PersonalPreferencesDialogFragment.show(1)
    }

    /**
     * Bound to dialog_button in onViewCreated. It only closes the menu.
     */
    private fun onDialogButtonClick(view: View) {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[605].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(this, view), null, 16048)
            if (result.isSupported) {
                return
            }
        }
        this.dismiss()
    }

    /**
     * Pins the dialog to the top end corner of the window.
     */
    override fun getGravity(): Int {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[604].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16038)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return Gravity.END or Gravity.TOP
    }

    /**
     * The first component is edgeMargin; the second is the row-dependent value from
     * calculateHorizontalOffset. The list must therefore be built, through bindData, before this
     * is read, or an empty list counts as zero rows.
     */
    override fun getCustomSize(): Pair<Int, Int> {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[603].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16032)
            if (result.isSupported) {
                return result.result as Pair<Int, Int>
            }
        }
        return Pair(edgeMargin, calculateHorizontalOffset())
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[603].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(inflater, container), this, 16031)
            if (result.isSupported) {
                return result.result as View
            }
        }
        return inflater.inflate(R.layout.player_more_action_dialog, container)
    }

    /**
     * Any configuration change closes the menu instead of laying it out again for the new
     * configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[605].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(newConfig, this, 16046)
            if (result.isSupported) {
                return
            }
        }
        super.onConfigurationChanged(newConfig)
        MLog.i("MoreActionDialog", "onConfigurationChanged")
        this.dismiss()
    }

    /**
     * Entering or leaving multi-window mode closes the menu in the same way.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[605].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(isInMultiWindowMode, this, 16047)
            if (result.isSupported) {
                return
            }
        }
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        MLog.i("MoreActionDialog", "onMultiWindowModeChanged")
        this.dismiss()
    }

    /**
     * Wires the grid: a two-column layout, the item view holder, spacing decoration and the list
     * already built by bindData. It then subscribes to the view model's song, with this fragment
     * as lifecycle owner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[604].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(view, savedInstanceState), this, 16034)
            if (result.isSupported) {
                return
            }
        }
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        cleanAdapter = CleanAdapter(view.context)
        recyclerView.layoutManager = GridLayoutManager(context, this.columnCount)
        cleanAdapter?.registerHolders(
            PlayerMoreActionItemViewHolder::class.java
        )
        recyclerView.adapter = cleanAdapter
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                viewx: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[597].toInt() shr 7 and 1) > 0) {
                    val result = SwordProxy.proxyMoreArgs(
                        arrayOf(outRect, viewx, parent, state),
                        this,
                        15984
                    )
                    if (result.isSupported) {
                        return
                    }
                }
                // Even adapter positions form the left column. Position 0 gets left rowSpacing and
                // right smallSpacing; position 1 gets the mirror. A view no longer in the adapter
                // reports -1, and -1 % 2 is -1 in Kotlin, so it takes the right-column insets.
                if (parent.getChildAdapterPosition(viewx) % columnCount == 0) {
                    outRect.right = smallSpacing
                    outRect.left = rowSpacing
                } else {
                    outRect.right = rowSpacing
                    outRect.left = smallSpacing
                }
                outRect.top = columnSpacing
            }
        })
        cleanAdapter?.setData(playerActionList)
        this.playerViewModel?.getSongInfoLiveData()?.observe(this) { value ->
            if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[611].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(value, this, 16096)
                if (result.isSupported) {
                    return@observe
                }
            }
            // A LiveData observer also receives the current value once active, so the list is
            // rebuilt from the latest song soon after the view exists. A null song closes the
            // menu. Any other song replaces songInfo, gets a fresh download icon from
            // createFor(value, false), and triggers a rebuild that also pushes the list to the
            // adapter.
            if (value == null) {
                this@PlayerMoreActionDialog.dismiss()
            } else {
                songInfo = value
                this@PlayerMoreActionDialog.songDownloadIcon =
                    SongDownloadIcon.createFor(value, false)
                refreshPlayerActionList()
            }
        }
        view.findViewById<View>(R.id.dialog_button)
            .setRippleForeground()
            .setOnClickListener { v -> onDialogButtonClick(v) }
    }

    /**
     * Call this before the dialog is shown. It stores the download icon and view model, builds the
     * list and returns this for chaining. Without it, the download entry keeps the default
     * SongDownloadIcon and the list stays empty until some other rebuild.
     */
    fun bindData(icons: SongDownloadIcon, playerViewModel: PlayerRootViewModel): PlayerMoreActionDialog {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[602].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(icons, playerViewModel), this, 16023)
            if (result.isSupported) {
                return result.result as PlayerMoreActionDialog
            }
        }
        this.songDownloadIcon = icons
        this.playerViewModel = playerViewModel
        refreshPlayerActionList()
        return this
    }

    /**
     * Returns silently unless the top activity is a FragmentActivity. With no song it shows a
     * short toast looked up by key. Otherwise it opens the quality dialog for that one song.
     */
    private fun showDownloadActionSheet() {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[605].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16045)
            if (result.isSupported) {
                return
            }
        }
        val supportFragmentManager =
            (ActivityUtils.getTopActivity() as? FragmentActivity)?.supportFragmentManager
        supportFragmentManager ?: return
        val song = this.songInfo
        if (song == null) {
            ToastBuilder.showShortKeyTextArgs("no_song_play")
            return
        }
        SongQualityDialogV3().showForSongs(
            supportFragmentManager,
            "DownloadSongQualitySelectDialog",
            listOf(song),
            object : SongQualityDialogV3.OnCheckedChangeListener {
                override fun onQualitySelected(quality: Int) {
                    if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[614].toInt() shr 6 and 1) > 0) {
                        val result = SwordProxy.proxyOneArg(quality, this, 16119)
                        if (result.isSupported) {
                            return
                        }
                    }
                    // The chosen quality resumes the download task for the captured song, using
                    // the same fragment manager that showed the quality dialog.
                    DownloadUtils.resumeDownloadTask(
                        song,
                        quality,
                        supportFragmentManager,
                        null
                    )
                }
            })
    }
}
