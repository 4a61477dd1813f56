/*
 * Declares an empty singleton object with no members or state.
 */
package com.tencent.qqmusiccar.v3.home.statistic

object HomeStatisticsV3
