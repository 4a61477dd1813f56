/*
 * Adapts the IFireEyeLog interface to MLog. Each of the six methods prefixes the tag with
 * "FireEye#" and forwards the message, plus the throwable when one is given, to the MLog method of
 * the same level. Before forwarding, each method checks its own bit in SwordSwitches.switches4,
 * and a supported SwordProxy call skips the logging entirely.
 */
package com.tencent.qqmusic.openapisdk.hologram

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.lib.base.api.IFireEyeLog

class MonitorLogImpl : IFireEyeLog {
  override fun i(tag: String, msg: String) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1300].toInt() shr 2 and 1) > 0 &&
            SwordProxy
                .proxyMoreArgs(arrayOf<Any?>(tag, msg), this, 44003).isSupported
    ) {
      return
    }
    // A tag "Net" is logged as "FireEye#Net", so all monitor output shares one searchable prefix.
    MLog.i("FireEye#${tag}", msg)
  }

  override fun d(tag: String, msg: String) {
    val switches4 = SwordSwitches.switches4
    // Each log method reads a different switches4 element and bit, so routing one level through
    // the proxy leaves the others logging normally.
    if (
        switches4 != null && (switches4[1292].toInt() shr 2 and 1) > 0 &&
            SwordProxy
                .proxyMoreArgs(arrayOf<Any?>(tag, msg), this, 43939).isSupported
    ) {
      return
    }
    MLog.d("FireEye#${tag}", msg)
  }

  override fun e(tag: String, msg: String) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1293].toInt() shr 1 and 1) > 0 &&
            SwordProxy
                .proxyMoreArgs(arrayOf<Any?>(tag, msg), this, 43946).isSupported
    ) {
      return
    }
    MLog.e("FireEye#${tag}", msg)
  }

  override fun w(tag: String, msg: String) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1302].toInt() shr 2 and 1) > 0 &&
            SwordProxy
                .proxyMoreArgs(arrayOf<Any?>(tag, msg), this, 44019).isSupported
    ) {
      return
    }
    MLog.w("FireEye#${tag}", msg)
  }

  /**
   * The overloads that take a Throwable pass three arguments to proxyMoreArgs and hand tr on to
   * MLog unchanged.
   */
  override fun i(tag: String, msg: String, tr: Throwable) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1301].toInt() and 1) > 0 &&
            SwordProxy
                .proxyMoreArgs(arrayOf<Any?>(tag, msg, tr), this, 44009).isSupported
    ) {
      return
    }
    MLog.i("FireEye#${tag}", msg, tr)
  }

  override fun e(tag: String, msg: String, tr: Throwable) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1299].toInt() shr 3 and 1) > 0 &&
            SwordProxy
                .proxyMoreArgs(arrayOf<Any?>(tag, msg, tr), this, 43996).isSupported
    ) {
      return
    }
    MLog.e("FireEye#${tag}", msg, tr)
  }

  companion object
}
