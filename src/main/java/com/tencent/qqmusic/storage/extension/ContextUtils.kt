package com.tencent.qqmusic.storage.extension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextUtils {

    /**
     * False when the context is (or wraps) an activity that is finishing or destroyed, so views
     * and dialogs of it should no longer be touched; true otherwise.
     */
    @JvmStatic
    fun isContextValid(context: Context?): Boolean {
        var current = context ?: return false
        while (current !is Activity && current is ContextWrapper) {
            current = current.baseContext ?: break
        }
        if (current is Activity) {
            return !current.isFinishing && !current.isDestroyed
        }
        return true
    }
}
