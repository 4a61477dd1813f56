package com.tencent.qqmusic.qplayer.core.player.proxy

import android.content.Context
import android.content.SharedPreferences
import com.tencent.qqmusic.sharedfileaccessor.SPBridge

/**
 * Entry point for preferences shared across processes; everything goes through SPBridge.
 */
object SPBridgeProxy {

    /**
     * Sets up the bridge for the calling process; call it before the first getSharedPreferences.
     */
    @JvmStatic
    fun initSwitchPlayerPreference(context: Context) {
        SPBridge.getInstance().init(context)
    }

    @JvmStatic
    fun getSharedPreferences(name: String, mode: Int): SharedPreferences {
        return SPBridge.getInstance().getSharedPreferences(name, mode)
    }
}
