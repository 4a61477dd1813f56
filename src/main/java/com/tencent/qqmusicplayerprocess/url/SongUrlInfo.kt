/*
 * Describes one song URL kept for a user and file: uin, fileName and the response item, plus
 * leftTimeSecond, birthTime and expiration, which all start at 0.
 */
package com.tencent.qqmusicplayerprocess.url

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class SongUrlInfo {
    lateinit var uin: String
    lateinit var fileName: String
    lateinit var respUrlItem: SongUrlProtocol.RespUrlItem
    var leftTimeSecond: Long = 0
    var birthTime: Long = 0
    var expiration: Long = 0

    /**
     * The string is labelled StrictVkey and reads songMid, wifiUrl and flowUrl from respUrlItem,
     * so uin, fileName and respUrlItem must all be assigned first.
     */
    override fun toString(): String {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1326].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                    null, this,
                    33015
            )
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "StrictVkey{uin=" + this.uin + ", fileName=" + this.fileName + ", mid=" + this.respUrlItem.songMid + ", wifiUrl=" + this.respUrlItem.wifiUrl + ", flowUrl=" + this.respUrlItem.flowUrl + ", leftTimeSecond=" + this.leftTimeSecond + ", expiration=" + this.expiration + ", birthTime=" + birthTime + "}"
    }
}
