/*
 * Singleton function that maps a Singer to its name, returned as a CharSequence.
 */
package com.tencent.qqmusiccar.v3.viewmodel.detail

import com.tencent.qqmusic.openapisdk.model.Singer

internal object SingerNameSelector : (Singer) -> CharSequence {
    override operator fun invoke(singer: Singer): CharSequence {
        return singer.name
    }
}
