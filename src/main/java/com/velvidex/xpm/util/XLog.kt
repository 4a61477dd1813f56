/*
 * Writes error and info messages to Android's log, but only while a process-wide flag is on. The
 * flag starts off.
 */
package com.velvidex.xpm.util

import android.util.Log

class XLog {
    companion object {
        private var enabled = false

        fun isEnabled() = enabled

        fun setEnabled(enabled: Boolean) {
            XLog.enabled = enabled
        }

        fun logError(tag: String, value: String) {
            if (isEnabled()) {
                // Every tag gets the "Xpm@" prefix, so all of these messages can be filtered
                // together.
                Log.e("Xpm@$tag", value)
            }
        }

        fun logInfo(tag: String, value: String) {
            if (isEnabled()) {
                Log.i("Xpm@$tag", value)
            }
        }
    }
}
