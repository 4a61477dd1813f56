/*
 * Returns the ConstraintLayout with id title_layout under the given view, looked up again on every
 * call.
 */
package com.tencent.qqmusiccar.v2.common.song

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.qqmusiccar.R

class TitleLayoutFinder(private val view: View) : () -> ConstraintLayout {
    override fun invoke(): ConstraintLayout {
        return view.findViewById(R.id.title_layout)
    }
}
