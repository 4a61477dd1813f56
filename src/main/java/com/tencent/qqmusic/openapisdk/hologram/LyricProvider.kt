/*
 * Plugs lyrics into the hologram provider lifecycle. initialize registers a LyricService with
 * HologramManager and defers registering the LyricManager listener until OpenApiSDK reports that
 * its init has ended. destroy tears down LyricPlayHelper. Every method first checks one bit of
 * SwordSwitches.switches4; when the bit is set, the call is offered to SwordProxy, and a supported
 * proxy result replaces the return value or skips the body. Without a proxy answer the provider
 * reports itself disabled but available, and onStart and applyConfig do nothing.
 */
package com.tencent.qqmusic.openapisdk.hologram

import android.content.Context
import android.os.Bundle

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.view.lyric.LyricPlayHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusictvsdk.internal.lyric.LyricManager

import org.json.JSONObject

class LyricProvider : IProvider {
  override fun isEnabled(): Boolean {
      val switches4 = SwordSwitches.switches4
      // shr 7 moves bit 7 of switches4[1164] to the lowest place and and 1 masks off the rest. A
      // value of 0x80 gives 1 and 0x7F gives 0, and only a 1 leads to the proxy being asked.
      if (switches4 != null && (switches4[1164].toInt() shr 7 and 1) > 0) {
        val result = SwordProxy
            .proxyOneArg(null, this, 42920)
        if (result.isSupported) {
          return result.result as Boolean
        }
      }
      return false
    }

  override fun isAvailable(): Boolean {
      val switches4 = SwordSwitches.switches4
      if (switches4 != null && (switches4[1164].toInt() shr 6 and 1) > 0) {
        val result = SwordProxy
            .proxyOneArg(null, this, 42919)
        if (result.isSupported) {
          return result.result as Boolean
        }
      }
      return true
    }

  override fun onStart(context: Context, bundle: Bundle?) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1164].toInt() shr 5 and 1) > 0 &&
            SwordProxy
                .proxyMoreArgs(arrayOf<Any?>(context, bundle), this, 42918).isSupported
    ) {
      return
    }
  }

  override fun initialize(context: Context, bundle: Bundle?) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1164].toInt() shr 4 and 1) > 0 &&
            SwordProxy
                .proxyMoreArgs(arrayOf<Any?>(context, bundle), this, 42917).isSupported
    ) {
      return
    }
    // Each initialize call that the proxy does not take adds a new LyricService instance to
    // HologramManager.
    HologramManager.addService(LyricService())
    // The player's init, which loads the lyric service, runs before the providers and finds none:
    // the lyrics follow the player's song changes once the SDK is up.
    OpenApiSDK.addInitEndCallback { LyricManager.instance.registerListener() }
  }

  override fun applyConfig(cfg: JSONObject) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1165].toInt() and 1) > 0 &&
            SwordProxy
                .proxyOneArg(cfg, this, 42921).isSupported
    ) {
      return
    }
  }

  override fun destroy() {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1165].toInt() shr 1 and 1) > 0 &&
            SwordProxy
                .proxyOneArg(null, this, 42922).isSupported
    ) {
      return
    }
    // LyricPlayHelper is released only when the proxy did not take the call.
    LyricPlayHelper.destroy()
  }
}
