/*
 * Special-area music types, each carrying a fixed integer code; Empty uses -1.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.viewmodel

enum class SpecialAreaMusicType(val code: Int) {
    Dolby(12),
    Galaxy(15),
    Hires(13),
    Master(18),
    Vinyl(20),
    HiFiSurround(21),
    Empty(-1)
}
