package com.lordaren.fireeye.memory.leakfix

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ImageView
import com.lordaren.fireeye.memory.util.MLog

/**
 * Cuts references that keep a destroyed activity reachable. Every fix is best effort: fields that
 * are missing or hidden on this Android version are skipped.
 */
object ActivityLeakFixer {

    private const val TAG = "ActivityLeakFixer"

    private val IMM_VIEW_FIELDS = arrayOf("mCurRootView", "mServedView", "mNextServedView", "mLastSrvView")

    /**
     * Clears the views of [activity] that the input method manager still holds.
     */
    fun fixActivityLeak(activity: Activity) {
        val imm = activity.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            ?: return
        for (name in IMM_VIEW_FIELDS) {
            try {
                val field = InputMethodManager::class.java.getDeclaredField(name)
                field.isAccessible = true
                val view = field.get(imm) as? View ?: continue
                if (unwrap(view.context) === activity) {
                    field.set(imm, null)
                }
            } catch (e: Throwable) {
                // not present on this version
            }
        }
    }

    /**
     * Unhooks drawables and listeners in the view tree of [activity], so views that outlive it
     * through a cache or a static field no longer point back at it.
     */
    fun clearActivityReferences(activity: Activity) {
        try {
            val decor = activity.window?.peekDecorView() ?: return
            unbind(decor)
        } catch (e: Throwable) {
            MLog.errorWithTrace(TAG, "clearActivityReferences fail", e)
        }
    }

    /**
     * Empties the framework's static pool of text layout lines, which keeps the spans (and with
     * them the contexts) of the last laid-out texts.
     */
    fun fixContextLeak(context: Context) {
        try {
            val field = Class.forName("android.text.TextLine").getDeclaredField("sCached")
            field.isAccessible = true
            val cached = field.get(null) as? Array<*> ?: return
            synchronized(cached) {
                java.util.Arrays.fill(cached as Array<Any?>, null)
            }
        } catch (e: Throwable) {
            // not accessible on this version
        }
    }

    private fun unbind(view: View) {
        view.background?.callback = null
        if (view is ImageView) {
            view.drawable?.callback = null
        }
        view.setOnTouchListener(null)
        view.setOnLongClickListener(null)
        if (view !is AdapterView<*>) {
            view.setOnClickListener(null)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                unbind(view.getChildAt(i))
            }
        }
    }

    private fun unwrap(context: Context?): Context? {
        var current = context
        while (current is ContextWrapper && current !is Activity) {
            current = current.baseContext
        }
        return current
    }
}
