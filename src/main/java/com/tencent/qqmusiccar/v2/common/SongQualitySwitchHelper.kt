/*
 * Process-wide settings object holding an enabled flag that starts true and a quality value that
 * starts at -1.
 */
package com.tencent.qqmusiccar.v2.common

object SongQualitySwitchHelper {
    var enabled = true
        set(value) {
            field = value
        }

    var quality: Int = -1
        set(value) {
            field = value
        }
}
