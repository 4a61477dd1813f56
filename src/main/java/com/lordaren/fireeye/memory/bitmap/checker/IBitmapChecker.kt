package com.lordaren.fireeye.memory.bitmap.checker

import android.view.View
import com.lordaren.fireeye.memory.bitmap.datainfo.DrawableInfo

/**
 * Decides whether the bitmap a view shows should be reported.
 */
interface IBitmapChecker {
    fun check(view: View?, info: DrawableInfo?): Boolean
}
