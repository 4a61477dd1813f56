package com.lordaren.component.safemode.patch

import java.io.File

object PatchCallbacks {
    /** Told how applying a patch goes. */
    interface PatchListener {
        /** The patch [patchFile] (null when not known) was applied or not, taking [costTime] ms. */
        fun onPatchResult(patchFile: File?, success: Boolean, costTime: Long)

        /** How far applying the patch is, from 0 to 1. */
        fun onPatchProgress(progress: Float)
    }
}
