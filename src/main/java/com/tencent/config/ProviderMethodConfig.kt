package com.tencent.config

import android.net.Uri
import com.tencent.qqmusic.innovation.common.util.UtilContext
import kotlin.LazyThreadSafetyMode

/**
 * Authorities are built from the running package name, so each app resolves its own providers.
 */
object ProviderMethodConfig {
    //main process在edge阶段的uri
    val mainProcessUri: Uri by lazy(LazyThreadSafetyMode.PUBLICATION) {
        // LazyThreadSafetyMode.PUBLICATION takes no lock, so concurrent first reads may each parse; the
        // resulting URI is the same.
        val authority = UtilContext.getContext().packageName + ".MainProcessEdgeProvider"
        Uri.parse("content://$authority")
    }
    //PlayerProcessInitProvider的uri
    val playerProcessUri: Uri by lazy(LazyThreadSafetyMode.PUBLICATION) {
        val authority = UtilContext.getContext().packageName + ".PlayerProcessInitProvider"
        Uri.parse("content://$authority")
    }
}
