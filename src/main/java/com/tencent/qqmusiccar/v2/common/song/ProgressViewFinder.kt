/*
 * Returns the row's progress TextView, found by id under the given view on each call.
 */
package com.tencent.qqmusiccar.v2.common.song

import android.view.View
import android.widget.TextView

import com.tencent.qqmusiccar.R

class ProgressViewFinder(private val view: View) : () -> TextView {
    override fun invoke(): TextView {
        return view.findViewById(R.id.song_info_item_progress)
    }
}
