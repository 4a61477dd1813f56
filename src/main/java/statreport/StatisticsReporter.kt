package statreport

import android.content.Context

/**
 * Uploads one batch of statistics items (content is the JSON array of the items) and tells the
 * callback whether the upload went through.
 */
interface StatisticsReporter {
    fun report(context: Context, content: String, callback: ReportCallback)

    interface ReportCallback {
        fun onSuccess()
        fun onFailure()
    }
}
