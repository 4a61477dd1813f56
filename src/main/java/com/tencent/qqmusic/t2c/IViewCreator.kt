/*
 * Contract for building a layout's view directly in code; it may return null.
 */
package com.tencent.qqmusic.t2c

import android.content.Context
import android.view.View
import android.view.ViewGroup

interface IViewCreator {
    fun createView(
        context: Context?, parent: ViewGroup?, attachToRoot: Boolean
    ): View?
}
