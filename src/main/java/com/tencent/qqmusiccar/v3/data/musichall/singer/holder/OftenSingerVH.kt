/*
 * Passes often-played singer data to the holder's root view, but only when that view is an
 * OftenSingerRootView; otherwise bindData does nothing.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.holder

import android.view.View

import com.tencent.qqmusiccar.v3.data.musichall.singer.data.OftenSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.BaseSingerVH
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.item.OftenSingerRootView

class OftenSingerVH(private val rootView: View) : BaseSingerVH(rootView) {

    fun bindData(data: OftenSingerData?) {
        (rootView as? OftenSingerRootView)?.setData(data)
    }

}
