/*
 * Provider that starts app traffic accounting: initialize hands the application context to
 * AppTrafficManager.initTraffic. The other lifecycle methods only give SwordProxy a chance to run.
 * Each method reads one bit of SwordSwitches.switches4 and calls SwordProxy when it is set.
 * Without a supported answer, isEnabled returns false and isAvailable returns true.
 */
package com.tencent.qqmusic.openapisdk.hologram

import android.app.Application
import android.content.Context
import android.os.Bundle

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import org.json.JSONObject

class MatrixTrafficProvider : IProvider {
  override fun isEnabled(): Boolean {
      val switches4 = SwordSwitches.switches4
      if (switches4 != null && (switches4[1264].toInt() shr 7 and 1) > 0) {
        val result = SwordProxy
            .proxyOneArg(null, this, 43720)
        if (result.isSupported) {
          return result.result as Boolean
        }
      }
      return false
    }

  override fun isAvailable(): Boolean {
      val switches4 = SwordSwitches.switches4
      if (switches4 != null && (switches4[1264].toInt() shr 5 and 1) > 0) {
        val result = SwordProxy
            .proxyOneArg(null, this, 43718)
        if (result.isSupported) {
          return result.result as Boolean
        }
      }
      return true
    }

  override fun onStart(context: Context, bundle: Bundle?) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1264].toInt() shr 4 and 1) > 0 &&
            SwordProxy
                .proxyMoreArgs(arrayOf<Any?>(context, bundle), this, 43717).isSupported
    ) {
      return
    }
  }

  override fun initialize(context: Context, bundle: Bundle?) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1264].toInt() shr 3 and 1) > 0 &&
            SwordProxy
                .proxyMoreArgs(arrayOf<Any?>(context, bundle), this, 43716).isSupported
    ) {
      return
    }
    // applicationContext is cast to Application, so a context whose application context is not an
    // Application makes this throw ClassCastException.
    AppTrafficManager.initTraffic(context.applicationContext as Application)
  }

  override fun applyConfig(cfg: JSONObject) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1265].toInt() and 1) > 0 &&
            SwordProxy
                .proxyOneArg(cfg, this, 43721).isSupported
    ) {
      return
    }
  }

  override fun destroy() {
    val switches4 = SwordSwitches.switches4
    // Unlike the other methods, destroy never checks isSupported. The proxy is called only for its
    // effect, and nothing else happens whether it is supported or not.
    if (switches4 != null && (switches4[1265].toInt() shr 1 and 1) > 0) {
      SwordProxy
          .proxyOneArg(null, this, 43722)
    }
  }

  companion object
}
