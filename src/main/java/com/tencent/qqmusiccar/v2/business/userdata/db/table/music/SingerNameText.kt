/*
 * Turns a Singer into its originalName as text.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.table.music

import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer

internal val SingerNameText: (Singer) -> CharSequence = { it: Singer ->
    it.originalName
}
