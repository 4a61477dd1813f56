/*
 * Declares the three crash callbacks that CrashPublisher calls on each registered observer.
 */
package com.lordaren.fireeye.lib.base.brigde

import org.json.JSONException

interface CrashObserver {
    fun onCrash(crashDesc: CrashDesc)

    @Throws(JSONException::class)
    fun onCrashJson(crashDesc: CrashDesc)

    fun onCrashFinished(crashDesc: CrashDesc)
}
