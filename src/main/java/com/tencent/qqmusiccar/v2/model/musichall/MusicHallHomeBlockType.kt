/*
 * Pairs each home block kind with an integer code, and INVALIDA with -1.
 */
package com.tencent.qqmusiccar.v2.model.musichall

enum class MusicHallHomeBlockType(val type: Int) {
    GRID(0), LINEAR(1), GRID_1ADD2(2), INVALIDA(-1);
}
