/*
 * Builds short text labels for objects and views: a class name optionally tagged with a numeric
 * id, and a view's resource id name rewritten into R.id form. Both methods are static and keep no
 * state.
 */
package com.lordaren.fireeye.memory.util

import android.view.View

class ClassUtil {
    companion object {
        @JvmStatic
        fun describeObject(obj: Any, apkResId: Int?): String {
            val fullName = apkResId?.let {
                "${obj.javaClass.name}[$it]"
            }
            return fullName ?: obj.javaClass.name
        }

        @JvmStatic
        fun getViewIdName(view: View): String {
            return try {
                if (view.id == View.NO_ID) {
                    return "NO_ID"
                }

                val resName = view.resources.getResourceName(view.id)
                try {
                    // For example "com.app:id/title" becomes "com.app.R.id.title"; any failure in
                    // the resource lookup yields "NO_ID" instead.
                    if (resName.contains(":id/"))
                        resName.replace(":id/", ".R.id.")
                    else
                        resName
                } catch (e: Throwable) {
                    resName
                }
            } catch (e: Throwable) {
                "NO_ID"
            }
        }
    }
}
