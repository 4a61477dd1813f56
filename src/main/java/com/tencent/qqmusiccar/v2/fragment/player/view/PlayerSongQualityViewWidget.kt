/*
 * Shows the current playback quality on the player screen as a text label, a quality icon and a
 * drop arrow, all inside one clickable container. onBind observes three view-model LiveData
 * sources: the status code, the song info and the magic color data. Each of them calls
 * updateQualityDisplay, which settles the label, icon, colors and arrow in a fixed order. A click
 * logs a statistic and opens the quality dialog unless the song cannot switch, and a choice made
 * in that dialog goes back through updateQualityDisplay. In young mode the views are hidden and no
 * observer or click listener is registered.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.business_common.utils.isLocalSong
import com.tencent.qqmusic.openapisdk.business_common.utils.isOtherMusic
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.urlmanager.isOnlyOneQuality
import com.tencent.qqmusic.urlmanager.qualityToText
import com.tencent.qqmusic.youngmode.YoungModeAbility
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.getPlayerControlName
import com.tencent.qqmusiccar.business.player.isAppStyleEnabled
import com.tencent.qqmusiccar.business.player.isHome
import com.tencent.qqmusiccar.business.player.isPlayer
import com.tencent.qqmusiccar.business.player.isPreViewMode
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.player.controller.SongQualityHelper
import com.tencent.qqmusiccar.v2.ext.hasOnlineQuality
import com.tencent.qqmusiccar.v2.ext.isMatchedOnline
import com.tencent.qqmusiccar.v2.ext.isQQButter
import com.tencent.qqmusiccar.v2.ext.setPressDimEffect
import com.tencent.qqmusiccar.v2.ext.setViewScale
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.ui.dialog.SongQualityDialogV3
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playerStyle

class PlayerSongQualityViewWidget(
    private val childFragmentManager: FragmentManager,
    private val viewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {

    companion object

    // --- 懒加载属性 (通过 rootView 获取 View) ---
    private val songQualityText: AppCompatTextView by lazy {
        rootView.findViewById(R.id.soundQuality_text)
    }
    private val songQualityParent: LinearLayoutCompat by lazy {
        rootView.findViewById(R.id.ll_sound)
    }
    /**
     * Declared nullable, so a layout without R.id.drop leaves it null, and every access below goes
     * through ?. to allow for that.
     */
    private val dropView: AppCompatImageView? by lazy {
        rootView.findViewById(R.id.drop)
    }
    private val qualityIconView: AppCompatImageView by lazy {
        rootView.findViewById(R.id.iv_quality)
    }

    // --- 逻辑判断方法 ---
    // param 为 -1 时取当前播放音质，结果仍为 -1 时回退到 4
    private fun resolveQuality(param: Int): Int {
        val currentSong = MusicPlayerHelper.getInstance()?.currentSong
        var quality = param
        if (param == -1) {
            // When the SDK returns null, 4 is used; when it returns -1, the return below also maps
            // it to 4. Examples: param 8 gives 8, and param -1 with no SDK value gives 4.
            quality = OpenApiSDK.getPlayerApi().getCurrentPlaySongQuality() ?: 4
        }
        // Logs both the incoming param and the resolved value, so a -1 request can be traced to
        // what the SDK supplied.
        MLog.i("", "[updateSongQualityIcon] quality: $param, songQuality: $quality")
        return if (quality == -1) 4 else quality
    }

    private fun getQualityText(songInfo: SongInfo?, quality: Int): String {
        // The other-music check comes first, so a song that is both other-music and trial-only
        // shows 本地. A null songInfo falls through to qualityToText.
        return if (songInfo != null && songInfo.isOtherMusic()) {
            "本地"
        } else if (songInfo != null && songInfo.canOnlyPlayTry()) {
            "试听"
        } else {
            qualityToText(quality)
        }
    }

    private fun hideQualityViews() {
        // Called only from the young-mode branch of onBind, which returns straight after, so
        // nothing shows these views again during that bind.
        songQualityParent.visibility = View.GONE
        qualityIconView.visibility = View.GONE
        dropView?.visibility = View.GONE
        songQualityText.visibility = View.GONE
    }

    // --- 样式和颜色更新逻辑 ---
    private fun isYoungMode(): Boolean {
        // A LiveData with no value yet counts as not young mode, because null == true is false.
        return YoungModeAbility.getModeLiveData().value == true
    }

    private fun updateParentLayout(color: Int) {
        // In preview mode nothing changes. On the player page the container gets the press-dim
        // effect in the given color, and on any other page the call does nothing.
        if (viewModel.playerPage.isPreViewMode()) {
            return
        }
        if (viewModel.playerPage.isPlayer()) {
            songQualityParent.setPressDimEffect(color)
        }
    }

    private fun updateDropVisibility(songInfo: SongInfo?, quality: Int) {
        // The arrow is hidden when only one quality exists or the song is other-music, which
        // leaves nothing to pick. For any other song it is made visible again.
        val hasDownExposeIcon = quality.isOnlyOneQuality() || (songInfo?.isOtherMusic() == true)
        val visibility = if (hasDownExposeIcon) View.GONE else View.VISIBLE
        dropView?.visibility = visibility
    }

    private fun applyThemeColors() {
        // The defaults are c3 for the background and c1 for the icon, text and arrow. When app
        // style is enabled, all three switch to the mini-player button color.
        var bgColor = SkinCompatResources.getColor(R.color.c3)
        var iconColor = SkinCompatResources.getColor(R.color.c1)
        var qualityColor = SkinCompatResources.getColor(R.color.c1)
        if (viewModel.playerStyle.isAppStyleEnabled()) {
            val color =
                SkinCompatResources.getColor(R.color.skin_mini_player_button_color)
            bgColor = color
            qualityColor = color
            iconColor = color
        }
        // A container without a background drawable gets no background tint.
        songQualityParent.background?.colorFilter =
            PorterDuffColorFilter(bgColor, PorterDuff.Mode.SRC_IN)
        // In portrait with an app background, only the icon is forced to white. The text keeps
        // iconColor.
        val finalQualityColor =
            if (UIResolutionHandle.isCurrentPortrait() && AppStyleManager.isContainAppBackground
            ) {
                Color.WHITE
            } else {
                iconColor
            }
        qualityIconView.drawable?.let { drawable ->
            drawable.colorFilter =
                PorterDuffColorFilter(finalQualityColor, PorterDuff.Mode.SRC_IN)
            qualityIconView.setImageDrawable(
                drawable
            )
        }
        songQualityText.setTextColor(iconColor)
        dropView?.colorFilter = PorterDuffColorFilter(qualityColor, PorterDuff.Mode.SRC_IN)
    }

    private fun applyMagicColorTint(color: Int) {
        // The background uses the foreground color at alpha factor 0.7, and the text and icon use
        // it at 0.5. The drop arrow is not touched here, so it keeps the filter it last had.
        val opaqueColor = Util4Common.colorWithAlphaFactor(0.7, color)
        songQualityParent.background?.colorFilter =
            PorterDuffColorFilter(opaqueColor, PorterDuff.Mode.SRC_IN)

        val textAndIconColor = Util4Common.colorWithAlphaFactor(0.5, color)
        songQualityText.setTextColor(textAndIconColor)
        qualityIconView.drawable?.let { drawable ->
            drawable.colorFilter =
                PorterDuffColorFilter(textAndIconColor, PorterDuff.Mode.SRC_IN)
            qualityIconView.setImageDrawable(
                drawable
            )
        }
    }

    private fun updateQualityIcon(quality: Int) {
        // Quality 12 and 24 each replace the text with a drawable, quality_dolby_svg and
        // icon_dts_minibar respectively. Every other value shows the text and hides the icon.
        when (quality) {
            12 -> {
                songQualityText.visibility = View.GONE
                qualityIconView.visibility = View.VISIBLE
                qualityIconView.setImageDrawable(
                    SkinCompatResources.getDrawable(R.drawable.quality_dolby_svg)
                )
            }

            24 -> {
                songQualityText.visibility = View.GONE
                qualityIconView.visibility = View.VISIBLE
                qualityIconView.setImageDrawable(
                    SkinCompatResources.getDrawable(R.drawable.icon_dts_minibar)
                )
            }

            else -> {
                songQualityText.visibility = View.VISIBLE
                qualityIconView.visibility = View.GONE
            }
        }
    }

    private fun refreshColorTheme() {
        // Until magicColorData holds a value, no colors are applied. On the home page the color
        // bean's content is ignored in favor of the theme colors.
        val colorBean = viewModel.magicColorData.value ?: return
        if (viewModel.playerPage.isHome()) {
            applyThemeColors()
        } else {
            applyMagicColorTint(colorBean.foregroundColor)
        }
    }

    // --- 核心更新逻辑 ---
    private fun updateQualityDisplay(songInfo: SongInfo?, param: Int) {
        // Long-audio songs hide the container and return early, so the label, icon and colors keep
        // whatever state they had before.
        if (songInfo?.isLongAudioSong() == true) {
            songQualityParent.visibility = View.GONE
            return
        }
        songQualityParent.visibility = View.VISIBLE
        // The 5.1 and 微云 labels are checked in this order, so a song matching both shows 微云.
        if (songInfo?.isQQButter() == true) {
            songQualityText.text = "5.1"
            dropView?.visibility = View.GONE
        } else if (songInfo?.isWeiYunOuterSong() == true) {
            songQualityText.text = "微云"
            dropView?.visibility = View.GONE
        }
        // resolveQuality runs after the 5.1 and 微云 labels are written; the text is only replaced
        // with getQualityText's result when neither label applies. The drop icon hidden by those
        // branches is set again from quality by updateDropVisibility at the end.
        val quality = resolveQuality(param)
        val qualityText = getQualityText(songInfo, quality)

        if (songInfo?.isQQButter() != true && songInfo?.isWeiYunOuterSong() != true) {
            songQualityText.text = qualityText
        }
        // The icon must be set before refreshColorTheme. Both color paths tint
        // qualityIconView.drawable, so this order makes the freshly loaded drawable the one that
        // gets filtered.
        updateQualityIcon(quality)
        refreshColorTheme()
        updateDropVisibility(songInfo, quality)
    }

    // --- PlayerViewWidget 方法重写 ---
    override fun applyScale(scale: Float) {
        // Text size is fixed at 7 whatever the scale. The icon is hidden here and shown again only
        // when a later updateQualityDisplay resolves quality 12 or 24.
        super.applyScale(scale)

        songQualityText.textSize = 7f
        songQualityParent.setViewScale(scale)
        dropView?.setViewScale(scale)
        qualityIconView.setViewScale(scale)
        qualityIconView.visibility = View.GONE
    }

    override fun onBind() {
        if (isYoungMode()) {
            hideQualityViews()
            return
        }

        viewModel.getStatusCode().observe(this) { prepareQuality ->
            if (prepareQuality <= 0L) return@observe
            updateQualityDisplay(viewModel.getSongInfoLiveData().value, prepareQuality)
        }

        viewModel.getSongInfoLiveData().observe(this) { songInfo ->
            val prepareQuality =
                viewModel.getStatusCode().value ?: OpenApiSDK.getPlayerApi()
                    .getPreferSongQuality()
            updateQualityDisplay(songInfo, prepareQuality)
        }

        songQualityParent.setOnClickListener {
            MLog.i("", "click song quality")
            // The click is logged with song id 0 when no song is current, and the dialog opens
            // afterwards.
            ClickStatistics.obtainByType(1010081)
                .addSongId(MusicPlayerHelper.getInstance().currentSong?.songId ?: 0L)
                .addString4(viewModel.playerPage.getPlayerControlName())
                .submit()
            showQualityDialog()
        }

        // Any color change redraws the whole display first. Only after that is the press-dim color
        // applied, and only this observer calls updateParentLayout.
        viewModel.magicColorData.observe(this) {
            val songInfo = viewModel.getSongInfoLiveData().value
            val prepareQuality =
                viewModel.getStatusCode().value ?: OpenApiSDK.getPlayerApi()
                    .getPreferSongQuality()
            updateQualityDisplay(songInfo, prepareQuality)
            updateParentLayout(it.highlightColor)
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        // Removes the click listener so a click after unbinding no longer opens the dialog.
        songQualityParent.setOnClickListener(null)
    }

    override fun getTransitionNames(): List<Pair<View, String>> {
        // Only a visible container takes part in the shared transition. In young mode or for long
        // audio it is GONE, and the list is empty.
        return if (songQualityParent.visibility == View.VISIBLE) {
            listOf(songQualityParent to "songQuality")
        } else {
            emptyList()
        }
    }

    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)

        // Alpha follows the scale for the arrow, container and text. qualityIconView is not in the
        // list, so its alpha is left unchanged.
        listOf(dropView, songQualityParent, songQualityText).forEach {
            it?.alpha = scale
        }
    }

    override fun setContentEnabled(isEnabled: Boolean) {
        super.setContentEnabled(isEnabled)

        listOf(dropView, songQualityParent, songQualityText).forEach { view ->
            view?.isEnabled = isEnabled
        }
    }

    // --- 弹窗逻辑 ---
    private fun showQualityDialog() {
        // With no current song, the click does nothing further.
        val songInfo = viewModel.getCurrentSong3()
        // The checks run in this order: 微云 songs, then a playing quality of 16, then
        // SongQualityHelper. A song stopped by the last check gets the local-song message only if
        // it is local and either unmatched online or without online quality; every other case gets
        // no_play_song_quality.
        songInfo?.let { info ->
            if (info.isWeiYunOuterSong()) {
                ToastBuilder.showWarningKey("WEI_YUN_SONG_CAN_NOT_SWITCH_QUALITY")
            } else if (OpenApiSDK.getPlayerApi().getCurrentPlaySongQuality() == 16) {
                ToastBuilder.showWarningKey("VOCAL_ACCOMPANY_CANT_SWITCH_QUALITY")
            } else if (!SongQualityHelper.canSwitchQuality(info)) {
                val message = if (info.isLocalSong() && (!info.isMatchedOnline() || !info.hasOnlineQuality())
                ) {
                    "local_song_can_not_switch_quality"
                } else {
                    "no_play_song_quality"
                }
                ToastBuilder.showWarningKey(message)
            } else {
                SongQualityDialogV3().showWithListener(
                    childFragmentManager,
                    "PlayerActivity",
                    object : SongQualityDialogV3.OnCheckedChangeListener {
                        override fun onQualitySelected(quality: Int) {
                            // This applies to the song captured when the dialog opened, using the
                            // chosen quality directly. resolveQuality only consults the SDK when
                            // that quality is -1.
                            updateQualityDisplay(info, quality)
                            ClickStatistics.obtainByType(1010082)
                                .addSongId(
                                    MusicPlayerHelper.getInstance().currentSong?.songId ?: 0L
                                )
                                .addInt9(quality)
                                .addString4(viewModel.playerPage.getPlayerControlName())
                                .submit()
                        }
                    }
                )
            }
        }
    }
}
