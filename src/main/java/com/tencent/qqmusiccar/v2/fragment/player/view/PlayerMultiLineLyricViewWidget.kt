/*
 * Drives a multi-line lyric view on the player screens from the root view model. Binding shows the
 * container, wraps the lyric view, notice text and empty placeholder in a helper, and routes
 * lyric, play-state and progress live data into that helper. Colors come from the square-album
 * view model when one is given, otherwise from the root view model's magic color; both paths end
 * in applyLyricColors, which adjusts them by page and player style. Text sizes follow the scale
 * and the player style per page, and a global layout listener sets margins from the measured
 * height. onUnbind releases the helper, hides the container and removes that listener.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bribetro.base.Lyric
import com.bribetro.ui.LineFeedAnimationLyricView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Resource
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.data.EffectMagicColor
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isHome
import com.tencent.qqmusiccar.business.player.isLyric
import com.tencent.qqmusiccar.business.player.isPlayer
import com.tencent.qqmusiccar.business.player.isPreViewMode
import com.tencent.qqmusiccar.business.player.isStyleOneOrSeven
import com.tencent.qqmusiccar.business.player.isStyleTwoOfSpecialTypeAlt
import com.tencent.qqmusiccar.other.GeekBenchHelper
import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.player.LyricViewHelper
import com.tencent.qqmusiccar.v2.activity.player.ViewTreeObserverHelper
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.SquareAlbumEffectPlayerInfoViewModel
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.view.FixedSizeFrameLayout
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.CustomTextSizeHelper
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.getPlayerPage
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.songInfoLiveData

/**
 * 多行歌词展示 Widget
 *
 * 负责：
 * 1. 绑定 LineFeedAnimationLyricView（多行歌词引擎视图）
 * 2. 绑定 LyricViewHelper（歌词逻辑辅助）
 * 3. 监听 Lyric/playState/progress LiveData 并分发到 helper
 * 4. 根据 MagicColor / PlayerStyle 动态更新歌词视图配色和字号
 * 5. 处理 GlobalLayoutListener（测量后动态调整歌词边距）
 * 6. 提供 SharedElement 过渡 name（lyricView）
 */
class PlayerMultiLineLyricViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: View,
    private val squareAlbumViewModel: SquareAlbumEffectPlayerInfoViewModel? = null
) : PlayerViewWidget() {

    /** 多行歌词视图 */
    private val lyricView =
        rootView.findViewById<LineFeedAnimationLyricView>(R.id.player_lyric)

    /** 歌词容器 */
    private val lyricContainer =
        rootView.findViewById<View>(R.id.player_lyric_container)

    /** 空歌词占位图 */
    private val emptyLyricView: AppCompatImageView? =
        rootView.findViewById(R.id.player_song_lyric_empty)

    /** 中心歌词容器 */
    private val centerLyricContainer: FixedSizeFrameLayout? =
        rootView.findViewById(R.id.view_player_center_lyric_container)

    /**
     * Notice text beside the lyrics: it gets the no-lyric string when a null song arrives on the
     * home page, and its color usually follows the resolved lyric text color.
     */
    private val noticeView: TextView? =
        rootView.findViewById(R.id.player_lyric_notice)

    /** 歌词 Helper */
    private var lyricViewHelper: LyricViewHelper? = null

    // 默认歌词 Margin
    private val topMarginPx = DensityUtils.dpToPx(60f)
    /**
     * topMarginPx is only a threshold in the layout listener and is never applied as a margin
     * itself; minTopMarginPx is the fallback top margin when the measured height is below that
     * threshold.
     */
    private val minTopMarginPx = DensityUtils.dpToPx(5f)

    // 歌词基础字号
    private val headLineTextSize =
        (CustomTextSizeHelper.resolveTextSizeAndWeight(TextSizeAndWeight.HeadLineS48D).first as Int).toFloat()
    /**
     * Both base sizes are resolved once, at construction; applyScale multiplies them and
     * applyStyleTextSize reapplies them, so neither changes if the text-size configuration changes
     * later.
     */
    private val bodyTextSize =
        (CustomTextSizeHelper.resolveTextSizeAndWeight(TextSizeAndWeight.BodyL32R).first as Int).toFloat()

    /**
     * Only a present lyric view gets set up; without one no observers or layout listener are
     * registered.
     */
    override fun onBind() {
        lyricView?.let { lyricView ->
            initLyric(lyricView)
        }
    }

    /**
     * Undoes onBind: the helper is released, the container hidden, and the same listener instance
     * that was added is removed.
     */
    override fun onUnbind() {
        super.onUnbind()
        lyricViewHelper?.release()
        lyricContainer?.visibility = View.INVISIBLE
        ViewTreeObserverHelper.removeOnGlobalLayoutListener(lyricView, onGlobalLayoutListener)
    }

    /**
     * Before setupLyricHelper runs, the helper is null, so this and onVisible do nothing.
     */
    override fun onInvisible() {
        super.onInvisible()
        lyricViewHelper?.pauseLyric()
    }

    override fun onVisible() {
        super.onVisible()
        lyricViewHelper?.syncLyricState()
    }

    /**
     * Sizes are scaled from the stored base values, not from the current ones, so repeated calls
     * don't compound: a body size of 32 with scale 1.25 gives 40 both times. A later style
     * emission can overwrite these with unscaled sizes.
     */
    override fun applyScale(scale: Float) {
        super.applyScale(scale)
        lyricView?.setHTextSize(headLineTextSize * scale)
        lyricView?.setTextSize(bodyTextSize * scale)
        lyricView?.setTrTextSize(bodyTextSize * scale)
        // The notice size is scale times 6.5, for example 13 at scale 2, passed to
        // TextView.setTextSize in sp.
        noticeView?.setTextSize((scale * 6.5).toFloat())

        // 按分辨率类型调整中心歌词容器的布局
        if (PlayerUIResolutionHandle.isSquare()) {
            // The container is looked up again by id; its parent must use ConstraintLayout params
            // or the cast throws.
            rootView.findViewById<FixedSizeFrameLayout>(R.id.view_player_center_lyric_container)
                .apply {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.topMargin = 0
                    // Reassigning layoutParams requests a new layout, so the zero top margin takes
                    // effect.
                    layoutParams = params
                }
        } else if (PlayerUIResolutionHandle.isPortrait()) {
            rootView.findViewById<FixedSizeFrameLayout>(R.id.view_player_center_lyric_container)
                .apply {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.topMargin = 0
                    // minimumHeight is in pixels here, not dp.
                    minimumHeight = 40
                    layoutParams = params
                }
        }
    }

    // ========================
    // SharedElement 过渡名
    // ========================
    override fun getTransitionNames(): List<Pair<View, String>> {
        // Prefers the lyric container, then the center container, then the lyric view itself.
        val target = lyricContainer
            ?: centerLyricContainer
            ?: lyricView
        return listOf(target to "lyricView")
    }

    /** 解析歌词颜色，根据当前页面和 Style 调整透明度 */
    private fun resolveLyricColor(iColor: Int): Int {
        var color = iColor
        if (viewModel.getPlayerPage().isHome()) {
            if (UIResolutionHandle.isSquare()) {
                color = if (AppStyleManager.hasCurrentStyle()) {
                    SkinCompatResources.getColor(R.color.skin_mini_player_button_color)
                } else {
                    SkinCompatResources.getColor(R.color.c3)
                }
            } else if (UIResolutionHandle.isCurrentPortrait()) {
                color = SkinCompatResources.getColor(R.color.c3)
            } else {
                color = SkinCompatResources.getColor(R.color.c3)
            }
        } else {
            if (!viewModel.getPlayerStyle().isStyleOneOrSeven()) {
                color = Util4Common.colorWithAlphaFactor(0.5, color)
            }
        }
        return color
    }

    // ========================
    // 内部：绑定歌词视图
    // ========================
    private fun initLyric(lyricView: LineFeedAnimationLyricView) {
        // The container is shown before the helper and observers are set up.
        lyricContainer?.isVisible = true
        setupLyricHelper(lyricView)

        // 有方形专辑特效的视图模型时使用其颜色，否则使用 MagicColor
        squareAlbumViewModel?.magicColor?.observe(this) { color ->
            applyEffectColor(color)
        } ?: run {
            // observe returns Unit, so this branch runs only when the square-album view model or
            // its magicColor is null; exactly one color source is observed.
            viewModel.magicColorData.observe(this) { magicColor ->
                applyMagicColor(magicColor)
            }
        }

        // 监听歌曲变化
        viewModel.songInfoLiveData.observe(this) { song ->
            if (!viewModel.getPlayerPage().isHome()) return@observe
            // Only a null song on the home page is handled here; lyrics for real songs arrive
            // through the lyric live data in setupLyricHelper.
            if (song == null) {
                MLog.i("PlayerMultiLineLyricViewWidget", "song is null")
                // null as? Lyric is null, so setLyric receives a one-element array holding null.
                lyricView?.setLyric(*arrayOf(null as? Lyric))
                noticeView?.let {
                    it.text = Resource.getString(R.string.player_lyric_none)
                    it.isVisible = true
                }
            }
        }

        // 字号自适应
        viewModel.getStyleLiveData().observe(this) { playerStyle ->
            applyStyleTextSize(playerStyle)
        }

        // 添加布局监听，按歌词视图高度调整边距
        if (!viewModel.getPlayerPage().isPreViewMode()) {
            // Removing before adding keeps a repeated initLyric from registering the listener
            // twice. Preview mode gets no listener, so its margins are never adjusted by height.
            ViewTreeObserverHelper.removeOnGlobalLayoutListener(lyricView, onGlobalLayoutListener)
            ViewTreeObserverHelper.addOnGlobalLayoutListener(lyricView, onGlobalLayoutListener)
        }
    }

    // ========================
    // 内部：设置 LyricViewHelper
    // ========================
    private fun setupLyricHelper(lyricView: LineFeedAnimationLyricView) {
        // The helper is built and its listeners attached before any observer below is registered,
        // so the first emissions already find a helper.
        val helper = LyricViewHelper(
            lyricView,
            noticeView,
            null,
            emptyLyricView,
            viewModel.getPlayerPage(),
            viewModel
        )
        helper.attachListeners()
        lyricViewHelper = helper

        // 监听 VM 的 Lyric 变化
        viewModel.getLyricLiveData().observe(this) { curLyric ->
            lyricViewHelper?.applyLyricInfo(curLyric)
        }

        // 监听播放状态
        viewModel.getPlayStateLiveData().observe(this) {
            // The emitted play state is ignored; the player singleton's isPlaying3 decides whether
            // lyrics start or stop.
            if (MusicPlayerHelper.getInstance().isPlaying3()) {
                lyricViewHelper?.startLyric()
            } else {
                lyricViewHelper?.stopLyric()
            }
        }

        // 监听进度
        viewModel.getProgress().observe(this) { pair ->
            lyricViewHelper?.seekLyricPosition(pair)
        }
    }

    // ========================
    // 内部：应用颜色
    // ========================
    /** 根据 EffectMagicColor 更新歌词视图颜色 */
    private fun applyEffectColor(color: EffectMagicColor) {
        // 切换歌词主色和高亮色
        Pair(color.textFirstColor, color.textSecondColor).let {
            // The effect color's first text color becomes the lyric text color and the second
            // becomes the highlight.
            applyLyricColors(it.first, it.second)
        }
    }

    /** 根据 MagicColor 更新歌词视图颜色 */
    private fun applyMagicColor(color: MagicColor) {
        // 切换歌词主色和高亮色
        kotlin.run {
            // Only the lyric page on a device that isn't an HS square device converts colors
            // through the view model; every other case uses the magic color's raw foreground and
            // highlight.
            if (viewModel.getPlayerPage().isLyric() && !GeekBenchHelper.isHsSquareDevice()) {
                // 歌词页使用视图模型换算后的颜色
                Pair(
                    viewModel.getLyricTextColor(color.foregroundColor),
                    viewModel.getLyricHighLightColor(color.highlightColor)
                )
            } else {
                Pair(color.foregroundColor, color.highlightColor)
            }
        }.let {
            applyLyricColors(it.first, it.second)
        }
    }

    /** 应用歌词颜色 */
    private fun applyLyricColors(textColor: Int, hColor: Int) {
        // Only the text color goes through resolveLyricColor; the highlight color is applied
        // unchanged.
        val lyricTextColor = resolveLyricColor(textColor)
        lyricView?.setColor(lyricTextColor)
        lyricView?.setHColor(hColor)
        noticeView?.setTextColor(lyricTextColor)

        // 根据页面和 Style 切换翻译歌词颜色
        when {
            viewModel.getPlayerPage().isPreViewMode() -> {
                // In preview mode the notice uses the raw text color, overriding the resolved
                // color set just above.
                noticeView?.setTextColor(textColor)
                lyricView?.setTRColor(lyricTextColor)
            }

            viewModel.getPlayerPage().isLyric() -> {
                noticeView?.setTextColor(lyricTextColor)
                lyricView?.setTRColor(lyricTextColor)
            }

            viewModel.getPlayerStyle().isStyleOneOrSeven()
                    && viewModel.getPlayerPage().isPlayer() -> {
                noticeView?.setTextColor(lyricTextColor)
                // For style one or seven, resolveLyricColor applies no alpha factor, so here the
                // translation line alone gets the 0.5 factor on the raw text color and looks
                // dimmer than the main lines.
                lyricView?.setTRColor(Util4Common.colorWithAlphaFactor(0.5, textColor))
            }

            else -> {
                lyricView?.setTRColor(lyricTextColor)
            }
        }
    }

    /** 根据 Style 和页面应用字号 */
    private fun applyStyleTextSize(playerStyle: PlayerStyle) {
        // Preview mode keeps whatever sizes are already set.
        if (viewModel.getPlayerPage().isPreViewMode()) {
            return
        }

        when {
            viewModel.getPlayerPage().isPlayer() -> {
                if (!playerStyle.isStyleTwoOfSpecialTypeAlt()) {
                    lyricView?.setHTextSize(headLineTextSize)
                    lyricView?.setTextSize(bodyTextSize)
                } else if (playerStyle.isStyleTwoOfSpecialTypeAlt()) {
                    // The special type-two style uses larger sizes and a top margin of 40/270 of
                    // the content height, for example 80 px for a 540 px height; the layout
                    // listener can overwrite this margin when the measured height changes.
                    val newHLineHeight =
                        (CustomTextSizeHelper.resolveTextSizeAndWeight(TextSizeAndWeight.HeadLineM56D).first as Int).toFloat()
                    val lineHeight =
                        (CustomTextSizeHelper.resolveTextSizeAndWeight(TextSizeAndWeight.TitleL40M).first as Int).toFloat()

                    lyricView?.setHTextSize(newHLineHeight)
                    lyricView?.setTextSize(lineHeight)

                    val topMargin = QQMusicUIConfig.getContentHeight() * (40f / 270f)
                    lyricView?.setTopMargin(topMargin.toInt())
                }
            }

            // The home page uses the smallest sizes and the lyric page the largest; a page
            // matching none of these branches keeps its current sizes.
            viewModel.getPlayerPage().isHome() -> {
                val newHLineHeight =
                    (CustomTextSizeHelper.resolveTextSizeAndWeight(TextSizeAndWeight.TitleM32M).first as Int).toFloat()
                val lineHeight =
                    (CustomTextSizeHelper.resolveTextSizeAndWeight(TextSizeAndWeight.BodyM28R).first as Int).toFloat()
                lyricView?.setHTextSize(newHLineHeight)
                lyricView?.setTextSize(lineHeight)
            }

            viewModel.getPlayerPage().isLyric() -> {
                val newHLineHeight =
                    (CustomTextSizeHelper.resolveTextSizeAndWeight(TextSizeAndWeight.HeadLineM68D).first as Int).toFloat()
                val lineHeight =
                    (CustomTextSizeHelper.resolveTextSizeAndWeight(TextSizeAndWeight.HeadLineM56M).first as Int).toFloat()
                lyricView?.setHTextSize(newHLineHeight)
                lyricView?.setTextSize(lineHeight)
            }
        }
    }

    // ========================
    // GlobalLayoutListener（测量后动态调整歌词间距）
    // ========================
    private val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Starts at 0, so a zero-height first layout is skipped; after that, each measured height
        // is handled once until it changes.
        private var lastMeasuredHeight = 0

        override fun onGlobalLayout() {
            // Square and portrait home layouts keep their margins untouched.
            if (viewModel.getPlayerPage().isHome() &&
                (UIResolutionHandle.isSquare() || UIResolutionHandle.isCurrentPortrait())
            ) {
                return
            }
            val lyric = lyricView
            val heightMeasured = lyric?.measuredHeight ?: 0

            if (heightMeasured == lastMeasuredHeight) return
            lastMeasuredHeight = heightMeasured

            // The margin is about 4/15 of the height: 600 px gives 160.
            val margin = lastMeasuredHeight * 0.26666668f

            when {
                // With topMarginPx at 120 px: a height of 600 (margin 160, 600 ≥ 280) sets top,
                // bottom and fade to 160. A height of 150 (margin 40, 150 ≥ 120) sets top and fade
                // to 40 and keeps the bottom margin. A height of 100 uses the minimum top margin
                // and a zero bottom margin, leaving the fade as it was.
                lastMeasuredHeight >= topMarginPx + margin -> {
                    lyricView?.setTopMargin(margin.toInt())
                    lyricView?.setBottomMargin(margin.toInt())
                    lyricView?.setFadingEdgeLength(margin.toInt())
                }

                lastMeasuredHeight >= topMarginPx -> {
                    lyricView?.setTopMargin(margin.toInt())
                    lyricView?.setFadingEdgeLength(margin.toInt())
                }

                else -> {
                    lyricView?.setTopMargin(minTopMarginPx)
                    lyricView?.setBottomMargin(0)
                }
            }
        }
    }

    companion object
}
