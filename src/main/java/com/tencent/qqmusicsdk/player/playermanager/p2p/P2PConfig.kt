/*
 * Exposes static-style P2P entry points that mostly forward to AudioStreamP2PController, and keeps
 * one private flag, enabled, that only setEnabled writes. Each call first tests a bit of
 * SwordSwitches.switches7; when SwordProxy reports isSupported, the call returns the proxy's
 * result or returns early without doing anything. isAvailable combines the controller's
 * availability with the flag, and setCacheStartSecond sets the flag, so calling it changes what
 * isAvailable reports.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

object P2PConfig {
    @JvmStatic
    fun isAvailable(): Boolean {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[163].toInt() shr 6 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, null, 68511);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Boolean;
            }
        }
        // True only when the controller reports P2P available and enabled is false; e.g. available
        // = true with enabled = true yields false.
        return AudioStreamP2PController.isP2PAvailable() && !enabled
    }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[165].toInt() shr 1 and 1) > 0) {
            val swordTestProxy: SwordProxyResult =
                SwordProxy.proxyOneArg(enabled, null, 68522);
            if (swordTestProxy.isSupported) {
                return;
            }
        }
        // Qualified with P2PConfig because the parameter named enabled shadows the property.
        P2PConfig.enabled = enabled;
    }

    /**
     * Starts false, so isAvailable follows the controller alone until setEnabled(true) runs.
     */
    private var enabled = false

    fun isP2PSupported(): Boolean {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[163].toInt() shr 7 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68512);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Boolean;
            }
        }
        return AudioStreamP2PController.isP2PSupported();
    }

    fun updateConfig(
        config4Application: String,
        config4Upload: String,
        config4Server: String?
    ) {
        val switches: ByteArray? = SwordSwitches.switches7;
        if (switches != null && (switches[164].toInt() shr 3 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    config4Application,
                    config4Upload,
                    config4Server
                ), this, 68516
            );
            if (swordTestProxy.isSupported) {
                return;
            }
        }
        // config4Server may be null and is forwarded unchanged.
        AudioStreamP2PController.updateConfig(config4Application, config4Upload, config4Server);
    }

    fun isBanned(format: String): Boolean {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[165].toInt() shr 2 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(format, this, 68523);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Boolean;
            }
        }
        // A null config makes the safe-call chain null, so the elvis branch returns false.
        val config: P2PApplicationConfigJson? = AudioStreamP2PController.getApplicationConfig();
        config?.getP2pBanList()?.forEach {
            // Matches while ignoring case: with a ban list of ["FLAC"], isBanned("flac") returns
            // true on the first hit.
            if (it.equals(format, true)) {
                return true;
            }
        } ?: return false;
        // Reached when the list exists but has no match, including an empty list.
        return false
    }

    fun setCacheStartSecond(seconds: Int) {
        val switches2: ByteArray? = SwordSwitches.switches7;
        if (switches2 != null && (switches2[165].toInt() and 1) > 0) {
            val swordTestProxy: SwordProxyResult =
                SwordProxy.proxyOneArg(seconds, this, 68521);
            if (swordTestProxy.isSupported) {
                return;
            }
        }
        AudioStreamP2PController.setCacheStartSecond(seconds);
        // Runs after the controller update and sets enabled, so isAvailable() returns false from
        // then on until setEnabled(false) is called.
        setEnabled(true);
    }


    fun setUploadEnabled(enabled: Boolean) {
        val switches2: ByteArray? = SwordSwitches.switches7;
        if (switches2 != null && (switches2[164].toInt() and 1) > 0) {
            val swordTestProxy: SwordProxyResult =
                SwordProxy.proxyOneArg(enabled, this, 68513);
            if (swordTestProxy.isSupported) {
                return;
            }
        }
        AudioStreamP2PController.setUploadEnabled(enabled);
    }
}
