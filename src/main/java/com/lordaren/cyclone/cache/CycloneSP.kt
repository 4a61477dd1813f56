/*
 * Opens the "Cyclone" SimpleSp in multi-process mode on every getPrefs call.
 */
package com.lordaren.cyclone.cache

import android.content.Context
import com.tencent.qqmusic.module.common.sp.SimpleSp

internal object CycloneSP {
    internal fun getPrefs(): SimpleSp = SimpleSp.openWithMode("Cyclone", Context.MODE_MULTI_PROCESS)
}
