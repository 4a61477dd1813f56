/*
 * Grid adapter for singer items that registers QQMusicCarSingerCleanHolder as its holder type when
 * constructed.
 */
package com.tencent.qqmusiccar.v2.common.singer

import android.content.Context
import com.tencent.qqmusiccar.v2.fragment.GridCleanAdapter

class QQMusicCarSingerCleanAdapter(
    context: Context
) : GridCleanAdapter(context) {
    init {
        registerHolders(QQMusicCarSingerCleanHolder::class.java)
    }
}
