/*
 * Holds the outline thickness applied when lyric text is stroked.
 */
package com.tencent.qqmusiccar.v3.desk

data class StrokeData(
    /**
     * 文本描边厚度
     */
    val width: Float
)
