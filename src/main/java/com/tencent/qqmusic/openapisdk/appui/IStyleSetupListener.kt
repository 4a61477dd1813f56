/*
 * Reports the stages of setting up a style. Prepare and start have empty default bodies, so
 * implementers must supply only progress, complete, error and cancel.
 */
package com.tencent.qqmusic.openapisdk.appui

import com.tencent.qqmusic.openapisdk.model.StyleData

interface IStyleSetupListener {
    fun onSetupPrepare(styleData: StyleData?) {}
    fun onSetupStart(styleData: StyleData?) {}
    fun onSetupProgress(styleData: StyleData?, progress: Float)
    fun onSetupComplete(styleData: StyleData?)
    /**
     * Both the style and the message may be null.
     */
    fun onSetupError(styleData: StyleData?, errorMessage: String?)
    fun onSetupCancel(styleData: StyleData?)
}
