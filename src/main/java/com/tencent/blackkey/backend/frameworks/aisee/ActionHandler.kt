package com.tencent.blackkey.backend.frameworks.aisee

import android.content.Context
import android.net.Uri

/**
 * Asked in turn for an aisee scheme action other than feedback; true when it took the action.
 */
interface ActionHandler {
    fun handle(context: Context, uri: Uri): Boolean
}
