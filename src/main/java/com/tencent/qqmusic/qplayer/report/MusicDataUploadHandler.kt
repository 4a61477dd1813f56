/*
 * Singleton that inherits DefaultMusicDataReportHandler unchanged and is marked with RestrictTo.
 */
package com.tencent.qqmusic.qplayer.report

import androidx.annotation.RestrictTo

@RestrictTo
object MusicDataUploadHandler : DefaultMusicDataReportHandler()
