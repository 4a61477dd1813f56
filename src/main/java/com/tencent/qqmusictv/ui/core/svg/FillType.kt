package com.tencent.qqmusictv.ui.core.svg

/** How an element is filled: with its colour, or not at all (fill="none"). */
enum class FillType {
    None, Color
}
