package com.tencent.qqmusictv.ui.core.ninepatch

/** One stretchable stripe of a nine-patch, from pixel [start] (inclusive) to [stop] (exclusive). */
data class Div(var start: Int = 0, var stop: Int = 0)
