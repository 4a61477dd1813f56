package com.tencent.blackkey.backend.frameworks.aisee

import android.content.Context

/**
 * Told of each feedback record that the feedback page hands back through the aisee scheme.
 */
interface FeedbackHandler {
    fun handle(context: Context, info: AiseeFeedbackInfo)
}
