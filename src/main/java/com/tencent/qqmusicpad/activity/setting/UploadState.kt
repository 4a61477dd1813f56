/*
 * The three states an upload can be in: still running, failed, or finished.
 */
package com.tencent.qqmusicpad.activity.setting

enum class UploadState {
    UPLOADING, ERROR, SUCCESS
}
