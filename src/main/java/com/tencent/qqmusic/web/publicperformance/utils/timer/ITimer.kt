package com.tencent.qqmusic.web.publicperformance.utils.timer

/**
 *  代表定时任务
 */
interface ITimer
