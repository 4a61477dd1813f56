package com.tencent.qqmusic.web.publicperformance.utils.timer

/**
 *  代表间隔执行的定时任务
 */
abstract class IntervalTimer: ITimer
