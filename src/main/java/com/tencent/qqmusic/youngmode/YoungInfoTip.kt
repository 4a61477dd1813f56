/*
 * Pairs an age range in years with the tip shown for it.
 */
package com.tencent.qqmusic.youngmode

data class YoungInfoTip(val ageRange: IntRange, val tip: String)
