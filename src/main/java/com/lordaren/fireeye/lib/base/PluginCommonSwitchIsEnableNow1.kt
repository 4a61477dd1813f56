/*
 * Function object that returns a Long timestamp from defaultTimestamp, which always yields 0.
 */
package com.lordaren.fireeye.lib.base

internal class PluginCommonSwitchIsEnableNow1 : () -> Long {
    private fun defaultTimestamp(): Long {
        return 0
    }

    override operator fun invoke(): Long {
        return defaultTimestamp()
    }
}
