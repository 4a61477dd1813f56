/*
 * Uses DefaultStatisticsManagerConfig unchanged and adds no members of its own.
 */
package com.tencent.qqmusic.qplayer.report

import com.tencent.qqmusic.insight.report.DefaultStatisticsManagerConfig

class MusicDataUploadConfig : DefaultStatisticsManagerConfig()
