/*
 * Pairs each home holder kind with an integer code from 0 to 4, and INVALIDA with -1.
 */
package com.tencent.qqmusiccar.v2.model.musichall

enum class MusicHallHomeHolderType(val type: Int) {
    LANDSPACE_SINGER(0), LANDSPACE_RANKING(1), LANDSPACE_CLASSIFY_SONG(2), LANDSPACE_NEW_SONG(3), LANDSPACE_NEW_ALBUM(
        4
    ),INVALIDA(-1);

}
