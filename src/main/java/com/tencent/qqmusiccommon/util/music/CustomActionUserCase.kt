/*
 * Holds only private log and action tag strings and declares no behaviour.
 */
package com.tencent.qqmusiccommon.util.music

class CustomActionUserCase {
    private val TAG: String = "CustomActionUserCase"
    private val TAG_FAV: String = "action_fav"
    private val TAG_LYRIC: String = "action_lyric"
}
