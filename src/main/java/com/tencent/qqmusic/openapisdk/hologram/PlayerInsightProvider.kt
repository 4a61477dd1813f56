/*
 * Bridges the insight provider interface to PlayerInsight. configure applies a CustomInsightConfig
 * and registers all insight proxies, and reset runs PlayerInsight.initInsight. trackEvent passes a
 * report configuration string to PlayerInsight.uploadReportConfig. initialize, onStart and
 * applyConfig only offer the call to SwordProxy, so the insight setup happens in configure. Every
 * method checks one bit of SwordSwitches.switches4 first, and a supported SwordProxy call returns
 * its result or ends the method early.
 */
package com.tencent.qqmusic.openapisdk.hologram

import android.content.Context
import android.os.Bundle

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.hologram.service.IPlayerInsightProvider
import com.tencent.qqmusic.playerinsight.CustomInsightConfig
import com.tencent.qqmusic.playerinsight.PlayerInsight
import com.tencent.qqmusic.playerinsight.PlayerInsightProxyManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import org.json.JSONObject

class PlayerInsightProvider : IPlayerInsightProvider {
  override fun isEnabled(): Boolean {
      val switches4 = SwordSwitches.switches4
      if (switches4 != null && (switches4[955].toInt() shr 1 and 1) > 0) {
        val result = SwordProxy
            .proxyOneArg(null, this, 41242)
        if (result.isSupported) {
          return result.result as Boolean
        }
      }
      // When the proxy does not answer, the provider reports itself disabled but still available,
      // since isAvailable returns true below.
      return false
    }

  override fun isAvailable(): Boolean {
      val switches4 = SwordSwitches.switches4
      if (switches4 != null && (switches4[955].toInt() and 1) > 0) {
        val result = SwordProxy
            .proxyOneArg(null, this, 41241)
        if (result.isSupported) {
          return result.result as Boolean
        }
      }
      return true
    }

  override fun onStart(context: Context, bundle: Bundle?) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[954].toInt() shr 7 and 1) > 0 &&
            SwordProxy
                .proxyMoreArgs(arrayOf<Any?>(context, bundle), this, 41240).isSupported
    ) {
      return
    }
  }

  override fun initialize(context: Context, bundle: Bundle?) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[954].toInt() shr 6 and 1) > 0 &&
            SwordProxy
                .proxyMoreArgs(arrayOf<Any?>(context, bundle), this, 41239).isSupported
    ) {
      return
    }
  }

  override fun configure(config: CustomInsightConfig) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[954].toInt() shr 5 and 1) > 0 &&
            SwordProxy
                .proxyOneArg(config, this, 41238).isSupported
    ) {
      return
    }
    // The log text says lazyInit although the method is configure; when tracing, search the log
    // for that string rather than the method name.
    MLog.d("PlayerInsightProvider", "lazyInit")
    // The config is applied before registerAll runs, so the proxies are registered after
    // PlayerInsight already holds the new config.
    PlayerInsight.updateConfig(config)
    PlayerInsightProxyManager.registerAll()
  }

  override fun reset() {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[954].toInt() shr 3 and 1) > 0 &&
            SwordProxy
                .proxyOneArg(null, this, 41236).isSupported
    ) {
      return
    }
    MLog.d("PlayerInsightProvider", "initInsight")
    PlayerInsight.initInsight()
  }

  override fun trackEvent(reportConfig: String?) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[954].toInt() shr 4 and 1) > 0 &&
            SwordProxy
                .proxyOneArg(reportConfig, this, 41237).isSupported
    ) {
      return
    }
    MLog.d("PlayerInsightProvider", "updateInsightReportConfig")
    // Despite the method name, nothing here tracks an event: the string, null included, is
    // forwarded to uploadReportConfig and logged as updateInsightReportConfig.
    PlayerInsight.uploadReportConfig(reportConfig)
  }

  override fun applyConfig(cfg: JSONObject) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[955].toInt() shr 2 and 1) > 0 &&
            SwordProxy
                .proxyOneArg(cfg, this, 41243).isSupported
    ) {
      return
    }
  }

  override fun destroy() {
    val switches4 = SwordSwitches.switches4
    // destroy calls the proxy without checking isSupported and has no other effect.
    if (switches4 != null && (switches4[955].toInt() shr 3 and 1) > 0) {
      SwordProxy
          .proxyOneArg(null, this, 41244)
    }
  }
}
