/*
 * Creates a new MirLyricHandler on each call, using VoyageImpl's effect directory and "voyage";
 * passed to lazy for deferred creation.
 */
package com.tencent.qqmusic.openapisdk.voyage

import com.tencent.qqmusic.openapisdk.lyric.MirLyricHandler

internal object VoyageLyricHandlerFactory : () -> MirLyricHandler {
    override fun invoke(): MirLyricHandler {
        return MirLyricHandler(
            VoyageImpl.getEffectDirPath(),
            "voyage"
        )
    }
}
