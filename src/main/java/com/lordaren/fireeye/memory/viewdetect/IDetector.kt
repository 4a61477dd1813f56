/*
 * Callbacks around one detection pass: beforeDetect, then detect for each view, then afterDetect.
 */
package com.lordaren.fireeye.memory.viewdetect

import android.view.View

interface IDetector {
    fun beforeDetect()

    fun detect(pageName: String, viewName: String, view: View)

    fun afterDetect()
}
