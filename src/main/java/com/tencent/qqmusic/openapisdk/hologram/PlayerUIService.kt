/*
 * Initialises the player-style, lyric-style, desk-lyric and wallpaper-style managers, one after
 * another, with a single Context from one init call.
 */
package com.tencent.qqmusic.openapisdk.hologram

import android.content.Context
import com.tencent.qqmusic.openapisdk.hologram.service.IPlayerUIService
import com.tencent.qqmusic.openapisdk.playerui.DeskLyricManager
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyleManager
import com.tencent.qqmusic.openapisdk.playerui.WallpaperStyleManager

class PlayerUIService: IPlayerUIService {

    /**
     * Each manager gets the same Context, and the calls run in the order written.
     */
    override fun init(context: Context) {
        PlayerStyleManager.init(context)
        LyricStyleManager.init(context)
        DeskLyricManager.init(context)
        WallpaperStyleManager.init(context)
    }
}
