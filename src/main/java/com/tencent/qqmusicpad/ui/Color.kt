/*
 * Defines the Compose palette: a few fixed ARGB colors plus paired light and dark sets of skin
 * colors. Each skin color is a Kotlin Lazy<Color> whose initializer fetches an Int from
 * ResourceUtil.getColor and wraps it with Compose's Color(Int) constructor. No resource is read
 * when the file loads; each is read the first time its value is requested and then cached. The
 * light set uses the ivory skin resources and the dark set the matching ebony ones, so paired
 * names differ only by the Light/Dark suffix.
 */
package com.tencent.qqmusicpad.ui

import com.tencent.qqmusicpad.R
import androidx.compose.ui.graphics.Color
import common.ResourceUtil

/**
 * These are 0xAARRGGBB literals whose leading FF byte makes them fully opaque, and unlike the lazy
 * entries below they do not depend on ResourceUtil.
 */
val primaryColor = Color(0xFFBB86FC)
val secondaryColor = Color(0xFF6200EE)
val tertiaryColor = Color(0xFF3700B3)
val backgroundColor = Color(0xFF03DAC5)
private val tintColor = Color(0xFF33CC99)

/**
 * Callers must read .value to get the Color. The default lazy mode is synchronized, so concurrent
 * first reads run the lookup only once, and if the lookup throws nothing is cached and the next
 * read tries again.
 */
val mainTextColorLight = lazy {
    Color(ResourceUtil.getColor(R.color.skin_text_main_color_ivory))
}
val subTextColorLight = lazy {
    Color(ResourceUtil.getColor(R.color.skin_text_sub_color_ivory))
}
val grayTextColorLight = lazy {
    Color(ResourceUtil.getColor(R.color.skin_text_gray_color_ivory))
}
val guideTextColorLight = lazy {
    Color(ResourceUtil.getColor(R.color.skin_text_guide_color_ivory))
}
val highlightColorLight = lazy {
    Color(ResourceUtil.getColor(R.color.skin_highlight_color_ivory))
}
val selectedHighlightColorLight = lazy {
    Color(ResourceUtil.getColor(R.color.skin_highlight_selected_color_ivory))
}
val disabledHighlightColorLight = lazy {
    Color(ResourceUtil.getColor(R.color.skin_highlight_disabled_color_ivory))
}
val buttonTextColorLight = lazy {
    Color(ResourceUtil.getColor(R.color.skin_button_text_color_ivory))
}
val maskColorLight = lazy {
    Color(ResourceUtil.getColor(R.color.skin_mask_color_ivory))
}
val dividerColorLight = lazy {
    Color(ResourceUtil.getColor(R.color.skin_divider_color_ivory))
}
val searchTextColorLight = lazy {
    Color(ResourceUtil.getColor(R.color.skin_main_search_text_color_ivory))
}
val searchContentColorLight = lazy {
    Color(ResourceUtil.getColor(R.color.skin_search_content_color_ivory))
}
val buttonBorderColorLight = lazy {
    Color(ResourceUtil.getColor(R.color.skin_button_border_color_ivory))
}
val floorColorLight = lazy {
    Color(ResourceUtil.getColor(R.color.skin_floor_color_ivory))
}
val subMaskColorLight = lazy {
    Color(ResourceUtil.getColor(R.color.skin_sub_mask_color_ivory))
}
val songlistHeaderColorLight = lazy {
    Color(ResourceUtil.getColor(R.color.skin_text_songlist_header_color_ivory))
}
/**
 * Unlike the other light entries, this reads the plain white resource rather than an ivory skin
 * resource.
 */
val cardBgColorLight = lazy {
    Color(ResourceUtil.getColor(R.color.white))
}



/**
 * The dark set mirrors the light set entry for entry, so adding a color means adding both halves
 * to keep the pairs matched.
 */
val mainTextColorDark = lazy {
    Color(ResourceUtil.getColor(R.color.skin_text_main_color_ebony))
}
val subTextColorDark = lazy {
    Color(ResourceUtil.getColor(R.color.skin_text_sub_color_ebony))
}
val grayTextColorDark = lazy {
    Color(ResourceUtil.getColor(R.color.skin_text_gray_color_ebony))
}
val guideTextColorDark = lazy {
    Color(ResourceUtil.getColor(R.color.skin_text_guide_color_ebony))
}
val highlightColorDark = lazy {
    Color(ResourceUtil.getColor(R.color.skin_highlight_color_ebony))
}
val selectedHighlightColorDark = lazy {
    Color(ResourceUtil.getColor(R.color.skin_highlight_selected_color_ebony))
}
val disabledHighlightColorDark = lazy {
    Color(ResourceUtil.getColor(R.color.skin_highlight_disabled_color_ebony))
}
val buttonTextColorDark = lazy {
    Color(ResourceUtil.getColor(R.color.skin_button_text_color_ebony))
}
val maskColorDark = lazy {
    Color(ResourceUtil.getColor(R.color.skin_mask_color_ebony))
}
val dividerColorDark = lazy {
    Color(ResourceUtil.getColor(R.color.skin_divider_color_ebony))
}
val searchTextColorDark = lazy {
    Color(ResourceUtil.getColor(R.color.skin_main_search_text_color_ebony))
}
val searchContentColorDark = lazy {
    Color(ResourceUtil.getColor(R.color.skin_search_content_color_ebony))
}
val buttonBorderColorDark = lazy {
    Color(ResourceUtil.getColor(R.color.skin_button_border_color_ebony))
}
val floorColorDark = lazy {
    Color(ResourceUtil.getColor(R.color.skin_floor_color_ebony))
}
val subMaskColorDark = lazy {
    Color(ResourceUtil.getColor(R.color.skin_sub_mask_color_ebony))
}
val songlistHeaderColorDark = lazy {
    Color(ResourceUtil.getColor(R.color.skin_text_songlist_header_color_ebony))
}
/**
 * This is the one dark entry not drawn from the ebony resources; it reads white08 instead.
 */
val cardBgColorDark = lazy {
    Color(ResourceUtil.getColor(R.color.white08))
}
