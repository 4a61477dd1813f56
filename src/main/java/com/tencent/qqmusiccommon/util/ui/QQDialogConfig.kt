/*
 * Holds a private dialog text and mode, defaulting to empty and -1.
 */
package com.tencent.qqmusiccommon.util.ui

class QQDialogConfig {
    private var text: String = ""
    private var mode: Int = -1
}
