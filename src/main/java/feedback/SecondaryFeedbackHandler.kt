/*
 * Attaches the current song's id and name to a feedback record through the AiseeApiManager.
 */
package feedback

import android.content.Context
import com.tencent.blackkey.backend.frameworks.aisee.AiseeApiManager
import com.tencent.blackkey.backend.frameworks.aisee.AiseeFeedbackInfo
import com.tencent.blackkey.backend.frameworks.aisee.FeedbackHandler
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import services.ServiceLocator

/**
 * Adds to a feedback record the song that was playing when it was sent.
 */
class SecondaryFeedbackHandler : FeedbackHandler {

    override fun handle(context: Context, info: AiseeFeedbackInfo) {
        // When nothing is playing, the handler returns and sends nothing.
        val song = MusicPlayerHelper.getInstance().currentSong ?: return
        // The id is sent as text under the record's Id, so both values are strings.
        ServiceLocator.getContainer().getManager(AiseeApiManager::class.java).sendCustomInfo(
            info.Id,
            mapOf("songId" to song.songId.toString(), "songName" to song.songName)
        )
    }
}
