/*
 * Holds the replaceable hooks the network layer calls into for WNS, QUIC, request signing, MER and
 * domain switching. Each hook starts as a default object, and the host may assign its own.
 * merAdapter and domain send reads and writes through a SwordProxy check first. When the switch
 * bit is set and the proxy reports support, the proxy's result is returned instead of the stored
 * value, or the assignment is dropped.
 */
package com.lordaren.cyclone.builder

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.cyclone.builder.adapter.QuicAdapter
import com.lordaren.cyclone.builder.adapter.RequestSigner
import com.lordaren.cyclone.builder.adapter.WnsAdapter
import com.lordaren.cyclone.builder.adapter.domain.DomainSwitcher
import com.lordaren.cyclone.builder.adapter.mer.MerAdapterBase
import com.lordaren.cyclone.domain.DomainSwitchItem
import kotlin.jvm.JvmField

class CycloneAdapter {

    /**
     * The default anonymous subclass overrides nothing, so the base WnsAdapter behaviour runs
     * until the host assigns its own adapter.
     */
    @JvmField
    var wnsAdapter: WnsAdapter = object : WnsAdapter() {}

    /** Registers the phone maker's push token with WNS through [wnsAdapter]. */
    fun registerPushToken(token: String?) {
        // Reads the field at each call, so a later reassignment of wnsAdapter applies to the next
        // token.
        wnsAdapter.registerPushToken(token)
    }

    @JvmField
    var quicAdapter: QuicAdapter = object : QuicAdapter() {}

    /** Signs the body of requests that ask for it (SignRequestHelper); the host sets its signer. */
    @JvmField
    var signer: RequestSigner = object : RequestSigner {}

    var merAdapter: MerAdapterBase = MerAdapterBase()
        get() {
            val switches6 = SwordSwitches.switches6
            // Bit 6 of byte 351 gates the read; a byte of 0x40 gives (64 shr 6) and 1 = 1, so the
            // proxy is asked first.
            if (switches6 != null && ((switches6[351].toInt() shr 6) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null, this,
                    58815
                )
                if (result.isSupported) {
                    return result.result as MerAdapterBase
                }
            }
            // A null switch array, a clear bit or an unsupported result falls back to the stored
            // adapter.
            return field
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[351].toInt() shr 7) and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 58816).isSupported
            ) {
                // A supported proxy call consumes the assignment and leaves the previous adapter
                // in place.
                return
            }
            field = value
        }

    var domain: DomainSwitcher = object : DomainSwitcher {
        @Suppress("UNCHECKED_CAST")
        override fun getSwitchItems(): HashMap<String, DomainSwitchItem>? {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[350].toInt() shr 6) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null, this,
                    58807
                )
                if (result.isSupported) {
                    return result.result as HashMap<String, DomainSwitchItem>?
                }
            }
            // Without proxy support, the interface's own default getSwitchItems answers.
            return super.getSwitchItems()
        }
    }
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[352].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null, this,
                    58817
                )
                if (result.isSupported) {
                    return result.result as DomainSwitcher
                }
            }
            return field
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[352].toInt() shr 1) and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 58818).isSupported
            ) {
                return
            }
            field = value
        }
}
