/*
 * Static logging helper: info, debug and both error forms prefix the tag with "Xdb@" and the
 * message with a cached per-thread "[thread name]" marker. They then send the pair to the LogProxy
 * installed by setLogProxy, or to android.util.Log when none is set or proxyDisabled is true. The
 * proxy and the flag are static and shared by every caller, while the marker is kept per thread.
 * Each method starts with a SwordSwitches bit test and returns early when SwordProxy handles the
 * call.
 */
package com.tencent.qqmusic.innovation.common.xdb.log;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 打印日志
 */
public class XdbLog {
  /**
   * Holds each thread's marker, built on that thread's first log call and reused after that.
   */
  private  static  final  ThreadLocal<String> threadTag = new ThreadLocal<String>();

  /**
   * While this is null, every message goes to android.util.Log.
   */
  private static LogProxy logProxy;
  /**
   * When true, this forces android.util.Log even if a proxy is installed; enableProxy clears it.
   */
  private static boolean proxyDisabled = false;

  public interface LogProxy {

    void debug(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message, Throwable throwable);

    void info(String tag, String message);
  }

  public static void info(final String tag, final String message) {
    final byte[] switches = SwordSwitches.switches8;
    if (switches != null && ((switches[71] >> 6) & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{tag,message}, null, 78975);
      if (proxyResult.isSupported) {
        return;
      }
    }
    // Example: tag "Core" and message "open" on the thread "main" become tag "Xdb@Core" and
    // message "[main]open".
    String newTag = "Xdb" + "@" + tag;
    String newMessage = getThreadTag() + message;
    // Read once into a local so that the null check and the call use the same reference even if
    // setLogProxy runs in between.
    LogProxy proxy = logProxy;
    if (proxy != null && !proxyDisabled) {
      proxy.info(newTag, newMessage);
    } else {
      Log.i(newTag, newMessage);
    }
  }

  public static void debug(final String tag, final String message) {
    final byte[] switches = SwordSwitches.switches8;
    if (switches != null && ((switches[71] >> 2) & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{tag,message}, null, 78971);
      if (proxyResult.isSupported) {
        return;
      }
    }
    String newTag = "Xdb" + "@" + tag;
    String newMessage = getThreadTag() + message;
    LogProxy proxy = logProxy;
    if (proxy != null && !proxyDisabled) {
        proxy.debug(newTag, newMessage);
    } else {
        Log.d(newTag, newMessage);
    }
  }

  public static void error(final String tag, final String message, final Throwable throwable) {
    final byte[] switches = SwordSwitches.switches8;
    if (switches != null && ((switches[72] >> 2) & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{tag,message,throwable}, null, 78979);
      if (proxyResult.isSupported) {
        return;
      }
    }
    String newTag = "Xdb" + "@" + tag;
    String newMessage = getThreadTag() + message;
    LogProxy proxy = logProxy;
    if (proxy != null && !proxyDisabled) {
      // The throwable is passed through, so either path can print its stack trace.
      proxy.error(newTag, newMessage, throwable);
    } else {
      Log.e(newTag, newMessage, throwable);
    }
  }

  public static void error(final String tag, final String message) {
    final byte[] switches = SwordSwitches.switches8;
    if (switches != null && ((switches[72] >> 4) & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{tag,message}, null, 78981);
      if (proxyResult.isSupported) {
        return;
      }
    }
    String newTag = "Xdb" + "@" + tag;
    String newMessage = getThreadTag() + message;
    LogProxy proxy = logProxy;
    if (proxy != null && !proxyDisabled) {
      proxy.error(newTag, newMessage);
    } else {
      Log.e(newTag, newMessage);
    }
  }

  /**
   * Passing null restores the android.util.Log fallback for all later calls.
   */
  public static void setLogProxy(LogProxy proxy) {
    final byte[] switches = SwordSwitches.switches8;
    if (switches != null && ((switches[70] >> 6) & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(proxy, null, 78967);
      if (proxyResult.isSupported) {
        return;
      }
    }
    logProxy = proxy;
  }

  /**
   * Only clears the disabled flag; logging still goes to android.util.Log until a proxy is set.
   */
  public static void enableProxy() {
    final byte[] switches = SwordSwitches.switches8;
    if (switches != null && ((switches[71] >> 1) & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 78970);
      if (proxyResult.isSupported) {
        return;
      }
    }
    proxyDisabled = false;
  }

  private static String getThreadTag() {
    final byte[] switches = SwordSwitches.switches8;
    if (switches != null && ((switches[72] >> 7) & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 78984);
      if (proxyResult.isSupported) {
        return (String)proxyResult.result;
      }
    }
    // The thread name is captured on the first call, so renaming the thread afterwards leaves the
    // old name in its marker.
    String result = threadTag.get();
    if (result == null) {
      result = "[" + Thread.currentThread().getName() + "]";
      threadTag.set(result);
    }
    return result;
  }
}
