/*
 * Abstract class that implements ITimer and adds no members of its own.
 */
package com.tencent.qqmusic.web.publicperformance.utils.timer

abstract class CountDownTimer : ITimer
