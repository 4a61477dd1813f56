/*
 * Holds a process-wide flag, off by default, that makes report parameters also keep raw frame
 * times.
 */
package com.velvidex.xpm.util

object XpmConfig {

    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        XpmConfig.enabled = enabled
    }

    fun isEnabled() = enabled
}
