/*
 * Creates a new bitmap from a key's width, height and config, and nothing is reused.
 */
package com.tencent.qqmusiccar.v2.utils.bitmap

import android.graphics.Bitmap

object QQMusicCarBitmapPool {
    fun createBitmap(key:BitmapCacheKey):Bitmap?{
        return Bitmap.createBitmap(key.width,key.height,key.config)
    }

}
