/*
 * Groups a marker callback interface with a switch-type enum coded by integer.
 */
package com.lordaren.fireeye.lib.base

object PluginCommonSwitch {
    interface ISwitchTypeCallback

    enum class SwitchType(val value: Int) {
        UNKNOWN(0),
        FIRST(1),
        RESET(2),
        REUSE(3);
    }
}
