package feedback

import android.content.Context
import com.tencent.blackkey.backend.frameworks.aisee.AiseeFeedbackInfo
import com.tencent.blackkey.backend.frameworks.aisee.FeedbackHandler
import com.tencent.blackkey.component.logger.L
import com.tencent.qqmusiccommon.storage.MainUtil4File

/**
 * An issue report uploads today's logs, named by the report's id so the two can be matched.
 */
class PrimaryFeedbackHandler : FeedbackHandler {

    override fun handle(context: Context, info: AiseeFeedbackInfo) {
        if (info.Type != AiseeFeedbackInfo.FeedbackType.Issue) {
            return
        }
        L.info(TAG, "[handle] issue ${info.Id}, uploading logs.")
        MainUtil4File.uploadTodayLogsAsync(null, "aisee feedback ${info.Id}")
    }

    companion object {
        private const val TAG = "PrimaryFeedbackHandler"
    }
}
