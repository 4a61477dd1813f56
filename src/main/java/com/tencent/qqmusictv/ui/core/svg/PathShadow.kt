/*
 * Pairs a PathKey with a Bitmap; data class equality compares both.
 */
package com.tencent.qqmusictv.ui.core.svg

import android.graphics.Bitmap

internal data class PathShadow(val key: PathKey, val bitmap: Bitmap)
