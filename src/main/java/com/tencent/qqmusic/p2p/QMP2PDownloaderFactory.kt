/*
 * Creates the P2P downloader, which is normally a new QMTP2PDownloader typed as IQMP2PDownloader.
 * When the switch bit is set and the proxy supports the call, the proxy supplies the instance
 * instead.
 */
package com.tencent.qqmusic.p2p

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object QMP2PDownloaderFactory {

    fun createDownloader(): IQMP2PDownloader {
       var switches = SwordSwitches.switches5
       if(switches == null || (switches[252].toInt() shr 1 and 1) <= 0) {
 
       } else {
           var m = SwordProxy.proxyOneArg(null, this, 46818)
 
           if(m.isSupported) {
               return m.result as IQMP2PDownloader
           }
       }

        return QMTP2PDownloader();
    }
}
