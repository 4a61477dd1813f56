/*
 * Bitmap key by size and pixel config, with equality on all three fields.
 */
package com.tencent.qqmusiccar.v2.utils.bitmap

import android.graphics.Bitmap

data class BitmapCacheKey(val width: Int, val height: Int, val config: Bitmap.Config)
