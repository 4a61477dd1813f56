/*
 * Helpers that run work off or on the main thread. Background work goes either through
 * JobDispatcher or through an IO coroutine launched in GlobalScope. Main-thread work runs inline
 * when the caller is already on the thread that ContextHelper reports as main, and is otherwise
 * posted to the main handler.
 */
package com.tencent.qqmusiccommon.util

import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Logs every uncaught coroutine exception, then rethrows it only when
 * QQMusicConfig.isQQMusicAvailable() returns true; otherwise the exception is swallowed after
 * logging.
 */
private val exceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(
  CoroutineExceptionHandler
) {
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    MLog.e("ThreadUtil", "[db] exception ", exception)
    if (QQMusicConfig.isQQMusicAvailable()) {
      throw exception
    }
  }
}

fun runInJobDispatcher(block: () -> Unit) {
  JobDispatcher.doOnBackground {
    block()
  }
}

fun db(block: suspend () -> Unit) {
  // Any Exception thrown by block is caught and logged below, so only a Throwable that is not an
  // Exception, such as an Error, reaches exceptionHandler.
  GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
    try {
      block()
    } catch (e: Exception) {
      MLog.e("DBAdapter", "[db] exception ", e)
    }
  }
}

fun runOnMainThread(block: () -> Unit) {
  // On the main thread block runs synchronously before this returns; from any other thread it runs
  // later, after the post.
  if (ContextHelper.getMainThread() == Thread.currentThread()) {
    block()
  } else {
    ContextHelper.getMainHandler().post {
      block()
    }
  }
}

fun runOnMainThreadDelayed(block: () -> Unit, delayMillis: Long) {
  when {
    // A zero delay behaves like runOnMainThread, while a positive delay on the main thread uses
    // JobDispatcher with the delay converted to Int.
    delayMillis == 0L && ContextHelper.getMainThread() == Thread.currentThread() -> block()
    delayMillis == 0L -> ContextHelper.getMainHandler().post {
      block()
    }
    ContextHelper.getMainThread() == Thread.currentThread() -> JobDispatcher.doOnMainDelay(
        {
          block()
        }, delayMillis.toInt())
    else -> ContextHelper.getMainHandler().postDelayed({
      block()
    }, delayMillis)
  }
}
