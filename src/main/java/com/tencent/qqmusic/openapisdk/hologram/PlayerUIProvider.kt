/*
 * Each lifecycle method guards its body with one bit of SwordSwitches.switches4 elements 1171 or
 * 1172. With the bit set, SwordProxy is called, and a supported answer replaces the return value
 * or skips the body. Without an answer, isEnabled gives false and isAvailable gives true.
 */
package com.tencent.qqmusic.openapisdk.hologram

import android.content.Context
import android.os.Bundle

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import org.json.JSONObject

/**
 * Sets up the player UI by registering PlayerUIService and the downloader of the style packages
 * and album pictures (PlayerDownloaderServiceImpl) in initialize; the other lifecycle methods do
 * nothing beyond the optional proxy call.
 */
class PlayerUIProvider : IProvider {
  override fun isEnabled(): Boolean {
      val switches4 = SwordSwitches.switches4
      // Element 1171 serves several methods: bit 7 applyConfig, 6 isEnabled, 5 isAvailable, 4
      // onStart and 2 initialize. A value of 0x40 therefore routes only isEnabled to the proxy.
      if (switches4 != null && (switches4[1171].toInt() shr 6 and 1) > 0) {
        val result = SwordProxy
            .proxyOneArg(null, this, 42975)
        if (result.isSupported) {
          return result.result as Boolean
        }
      }
      return false
    }

  override fun isAvailable(): Boolean {
      val switches4 = SwordSwitches.switches4
      if (switches4 != null && (switches4[1171].toInt() shr 5 and 1) > 0) {
        val result = SwordProxy
            .proxyOneArg(null, this, 42974)
        if (result.isSupported) {
          return result.result as Boolean
        }
      }
      return true
    }

  override fun onStart(context: Context, bundle: Bundle?) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1171].toInt() shr 4 and 1) > 0 &&
            SwordProxy
                .proxyMoreArgs(arrayOf<Any?>(context, bundle), this, 42973).isSupported
    ) {
      return
    }
  }

  override fun initialize(context: Context, bundle: Bundle?) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1171].toInt() shr 2 and 1) > 0 &&
            SwordProxy
                .proxyMoreArgs(arrayOf<Any?>(context, bundle), this, 42971).isSupported
    ) {
      return
    }
    // PlayerUIService is added first, then the downloader. Every initialize call that the proxy
    // does not take adds fresh instances of both.
    HologramManager.addService(PlayerUIService())
    HologramManager.addService(PlayerDownloaderServiceImpl())
  }

  override fun applyConfig(cfg: JSONObject) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1171].toInt() shr 7 and 1) > 0 &&
            SwordProxy
                .proxyOneArg(cfg, this, 42976).isSupported
    ) {
      return
    }
  }

  override fun destroy() {
    val switches4 = SwordSwitches.switches4
    // destroy reads bit 0 of the next element, 1172. It calls the proxy without checking
    // isSupported and does nothing else.
    if (switches4 != null && (switches4[1172].toInt() and 1) > 0) {
      SwordProxy
          .proxyOneArg(null, this, 42977)
    }
  }

  companion object
}
