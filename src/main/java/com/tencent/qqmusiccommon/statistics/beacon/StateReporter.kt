/*
 * Reports two player preference switches as statistics records built on StaticsXmlBuilder with
 * 2000008, one record per setting, each holding the setting name in string1 and its state as 1 or
 * 0 in int1.
 */
package com.tencent.qqmusiccommon.statistics.beacon

import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccommon.statistics.StaticsXmlBuilder

class StateReporter() : StaticsXmlBuilder(2000008) {

    constructor(str1: String, value: Int) : this() {
        putString("string1", str1)
        putInt("int1", value)
        endBuild()
    }

    companion object {

        fun booleanToInt(value: Boolean): Int {
            return if (value) 1 else 0
        }

        fun reportStates() {
            val playerScreenOnInt: Int = booleanToInt(TvPreferences.getInstance().isPlayerPageScreenOn)
            // Creating the object is the whole report: the constructor fills both fields and calls
            // endBuild, so the instance is not used afterwards.
            StateReporter("playerscreenon", playerScreenOnInt)

            val isIgnoreAudioFocusLoss: Int = booleanToInt(TvPreferences.getInstance().isIgnoreAudioFocusLoss)
            StateReporter("ignoreaudiofocusloss", isIgnoreAudioFocusLoss)
        }
    }

}
