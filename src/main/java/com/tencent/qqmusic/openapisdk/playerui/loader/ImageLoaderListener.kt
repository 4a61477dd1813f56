package com.tencent.qqmusic.openapisdk.playerui.loader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View

/**
 * 图片加载回调
 */
interface ImageLoaderListener {

    /**
     * 获取drawable
     */
    fun onDrawableLoaded(url: String?, requester: View? = null, drawable: Drawable?) {

    }

    /**
     *  图片获取bitmap
     */
    fun onBitmapLoaded(url: String?, requester: View? = null, bitmap: Bitmap?)
}
