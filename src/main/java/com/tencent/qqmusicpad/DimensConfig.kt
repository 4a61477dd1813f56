package com.tencent.qqmusicpad

import android.content.res.Configuration
import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The pad's Compose screens' sizes for one screen configuration: paddings and text sizes are
 * fixed, the card and item widths are shares of the screen width, and the login dialog's sizes
 * follow the screen height (its layout is drawn for a screen 810dp high).
 */
class DimensConfig(configuration: Configuration) {
    /** Screen width and height in dp. */
    val screenWidth: Float = configuration.screenWidthDp.toFloat()
    val screenHeight: Float = configuration.screenHeightDp.toFloat()
    private val density: Float = configuration.densityDpi / 160f

    val horizontalPadding: Dp = 30.dp
    val shelfPadding: Dp = horizontalPadding
    val pagePadding: Dp = horizontalPadding
    val contentPadding: Dp = horizontalPadding
    val startMargin: Dp = horizontalPadding
    val startGap: Dp = 16.dp
    val padH: Dp = 20.dp
    val padV: Dp = 12.dp
    val padS: Dp = 8.dp
    val cornerRadius: Dp = 8.dp
    val dividerHeight: Dp = 20.dp
    val dividerSize: Dp = 16.dp
    val textDividerWidth: Dp = 12.dp
    val appbarHeight: Dp = 56.dp
    val categoryHeight: Dp = 48.dp
    val tabIndicatorHeight: Dp = 3.dp
    val tabHorizontalPadding: Dp = 16.dp

    /** Widths that share the screen's width less the paddings on both sides. */
    private val rowWidth: Float = screenWidth - 2 * horizontalPadding.value
    val cardWidth: Dp = ((rowWidth - 4 * startGap.value) / 5).dp
    val nicheWidth: Dp = ((rowWidth - 2 * startGap.value) / 3).dp
    val topListCardWidth: Dp = ((rowWidth - 3 * startGap.value) / 4).dp
    val radioCardWidth: Dp = ((rowWidth - 5 * startGap.value) / 6).dp
    val itemWidth: Dp = ((rowWidth - startGap.value) / 2).dp
    val contentWidth: Dp = (screenWidth / 2).dp
    val contentHeight: Dp = (screenHeight * 2 / 3).dp
    val songItemHeight: Int = 60

    /** The login dialog's sizes, drawn for a screen 810dp high. */
    private val loginScale: Float = screenHeight / 810f
    val cancelPadding: Dp = (16 * loginScale).dp
    val loginItemSpacing: Dp = (16 * loginScale).dp
    val loginItemWidth: Dp = (200 * loginScale).dp
    val privacySpacing: Dp = (12 * loginScale).dp

    val imageAspectRatio: Float = 1f
    val initialAspectRatio: Float = 16f / 9f
    val topLineCardAspectRatio: Float = 2f
    val videoCoverAspectRatio: Float = 16f / 9f
    val videoCardAspectRatio: Float = 16f / 9f
    val videoBannerAspectRatio: Float = 21f / 9f
    val videoCardLargeRatio: Float = 16f / 9f

    val textSize: TextUnit = 14.sp
    val titleSize: TextUnit = 20.sp
    val titleTextSize: TextUnit = 14.sp
    val titleFontSize: TextUnit = 14.sp
    val smallCardTitleSize: TextUnit = 12.sp

    /** The side padding, in dp, for layouts that take it as a number. */
    fun horizontalPadding(): Float = horizontalPadding.value

    /** The space between two sections of a page, in dp. */
    fun sectionSpacing(): Float = 24f

    /** A banner's height in dp: a 16:5 strip of the row's width. */
    fun bannerHeight(): Int = (rowWidth * 5 / 16).toInt()

    fun cardHeight(): Dp = (cardWidth.value + 40).dp

    /** The space above a page's content, below its tabs. */
    fun topPadding(): Dp = 8.dp

    /** The tab bar's height in pixels, for the view that holds the tabs. */
    fun tabHeight(): Int = (56 * density).toInt()
}

/** The sizes of the screen the composition is drawn on; screens provide theirs from their configuration. */
val LocalDimens = staticCompositionLocalOf { DimensConfig(Resources.getSystem().configuration) }

/** The space above a page's scrolling content; by default the dimensions' top padding. */
val LocalContentTopPadding = staticCompositionLocalOf { DimensConfig(Resources.getSystem().configuration).topPadding() }

/** The height of a page's navigation bar (its back button and title): the screen's app bar height. */
@Composable
fun navigationBarHeight(): Dp = LocalDimens.current.appbarHeight
