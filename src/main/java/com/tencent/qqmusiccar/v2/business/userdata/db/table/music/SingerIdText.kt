/*
 * Turns a Singer into its numeric id as text.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.table.music

import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer

internal val SingerIdText: (Singer) -> CharSequence = { it: Singer ->
    it.id.toString()
}
