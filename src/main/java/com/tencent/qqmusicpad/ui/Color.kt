package com.tencent.qqmusicpad.ui

import com.tencent.qqmusicpad.R
import graphics.ColorUtil
import resources.ResourceUtil

/**
 * These literals exceed Int.MAX_VALUE, so Kotlin types them as Long. For example, 0xFFBB86FC has
 * its top byte set to 0xFF.
 */
val primaryColor = ColorUtil.d(0xFFBB86FC)
val secondaryColor = ColorUtil.d(0xFF6200EE)
val tertiaryColor = ColorUtil.d(0xFF3700B3)
val backgroundColor = ColorUtil.d(0xFF03DAC5)
private val tintColor = ColorUtil.d(0xFF33CC99)

/**
 * Each entry is a Lazy, not a color, so callers read it through .value. The resource lookup runs
 * on the first read rather than at file load, so resources must be reachable by then. With the
 * default lazy mode the result is computed once, under a lock, and reused afterward, so later skin
 * resource changes are not picked up.
 */
val mainTextColorLight = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_text_main_color_ivory))
}
val subTextColorLight = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_text_sub_color_ivory))
}
val grayTextColorLight = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_text_gray_color_ivory))
}
val guideTextColorLight = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_text_guide_color_ivory))
}
val highlightColorLight = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_highlight_color_ivory))
}
val selectedHighlightColorLight = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_highlight_selected_color_ivory))
}
val disabledHighlightColorLight = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_highlight_disabled_color_ivory))
}
val buttonTextColorLight = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_button_text_color_ivory))
}
val maskColorLight = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_mask_color_ivory))
}
val dividerColorLight = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_divider_color_ivory))
}
val searchTextColorLight = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_main_search_text_color_ivory))
}
val searchContentColorLight = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_search_content_color_ivory))
}
val buttonBorderColorLight = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_button_border_color_ivory))
}
val floorColorLight = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_floor_color_ivory))
}
val subMaskColorLight = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_sub_mask_color_ivory))
}
val songlistHeaderColorLight = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_text_songlist_header_color_ivory))
}
/**
 * Unlike its neighbours, this reads a plain white resource rather than an ivory skin color.
 */
val cardBgColorLight = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.white))
}



/**
 * Each Dark value mirrors the Light value of the same prefix, using the ebony resource instead of
 * ivory. Adding a color to one set without the other leaves that color undefined for one theme.
 */
val mainTextColorDark = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_text_main_color_ebony))
}
val subTextColorDark = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_text_sub_color_ebony))
}
val grayTextColorDark = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_text_gray_color_ebony))
}
val guideTextColorDark = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_text_guide_color_ebony))
}
val highlightColorDark = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_highlight_color_ebony))
}
val selectedHighlightColorDark = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_highlight_selected_color_ebony))
}
val disabledHighlightColorDark = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_highlight_disabled_color_ebony))
}
val buttonTextColorDark = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_button_text_color_ebony))
}
val maskColorDark = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_mask_color_ebony))
}
val dividerColorDark = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_divider_color_ebony))
}
val searchTextColorDark = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_main_search_text_color_ebony))
}
val searchContentColorDark = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_search_content_color_ebony))
}
val buttonBorderColorDark = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_button_border_color_ebony))
}
val floorColorDark = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_floor_color_ebony))
}
val subMaskColorDark = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_sub_mask_color_ebony))
}
val songlistHeaderColorDark = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.skin_text_songlist_header_color_ebony))
}
/**
 * Uses white08 rather than an ebony skin resource, pairing with the white used by
 * cardBgColorLight.
 */
val cardBgColorDark = lazy {
    ColorUtil.b(ResourceUtil.b(R.color.white08))
}
