/*
 * Reference points as enum constants without fields: the nine positions from LEFT_TOP to
 * RIGHT_BOTTOM, plus ALIX_CENTER.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.background

/**
 * 参考点
 */
enum class PivotPoint {
    LEFT_TOP,
    LEFT_CENTER,
    LEFT_BOTTOM,
    CENTER_TOP,
    CENTER,
    CENTER_BOTTOM,
    RIGHT_TOP,
    RIGHT_CENTER,
    RIGHT_BOTTOM,
    ALIX_CENTER
}
