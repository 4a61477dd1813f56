/*
 * Turns a Singer into its pMid value as text.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.table.music

import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer

internal val SingerMidText: (Singer) -> CharSequence = { it: Singer ->
    it.pMid
}
