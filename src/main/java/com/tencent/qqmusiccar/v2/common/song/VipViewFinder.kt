/*
 * Returns the row's VIP ImageView, found by id under the given view on every call.
 */
package com.tencent.qqmusiccar.v2.common.song

import android.view.View
import android.widget.ImageView

import com.tencent.qqmusiccar.R

class VipViewFinder(private val view: View) : () -> ImageView {
    override fun invoke(): ImageView {
        return view.findViewById(R.id.song_info_item_vip)
    }
}
