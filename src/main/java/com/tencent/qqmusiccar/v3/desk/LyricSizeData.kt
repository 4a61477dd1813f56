package com.tencent.qqmusiccar.v3.desk

/**
 * Groups the font, layout and stroke sizes for the lyric widget.
 */
data class LyricSizeData(
    /**
     * 歌词相关字体
     */
    val fontData: LyricFontData,
    /**
     * WidgetLyricView左边限制区域的布局
     */
    val layoutData: LyricLayoutData,

    /**
     * 文本描边厚度
     */
    val stroke: StrokeData
) {
    /** Layout of the lyric area of this size (its width). */
    fun sizeInfo(): LyricLayoutData = layoutData
}
