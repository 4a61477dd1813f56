/*
 * An open, concrete class that takes every default from DefaultStatisticsManagerConfig unchanged.
 */
package com.tencent.qqmusic.insight.report

open class InsightDataUploadConfig : DefaultStatisticsManagerConfig()
