/*
 * Collects counts and flags from one local-song matching run and sends them together as a single
 * tech report. Callers fill the fields through the setters, then call report(), which turns every
 * field into a string and sends the map under the event name local_song_full_match. Each method
 * first tests one bit of SwordSwitches.switches2. When that bit is set and SwordProxy marks its
 * call as supported, the proxy takes over: a getter returns the proxy result, and a setter or
 * report() returns without touching state. report() reads the fields as they stand and does not
 * reset them, so values must be set before it runs; any field never set goes out as 0 or false.
 */
package com.tencent.qqmusiccar.v2.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.statistics.beacon.TechReporter

class LocalSongMatchFullReporter {

    // 总歌曲数量
    private var allSong: Int = 0

    // id3匹配成功的数量
    private var id3Success: Int = 0

    // 指纹匹配成功的数量
    private var fingerPrintSuccess: Int = 0

    // songTag匹配成功的数量
    private var songTagSuccess: Int = 0

    // 匹配结果良好的数量
    private var goodMatch: Int = 0

    // id3匹配是否网络错误
    private var id3NetErr: Boolean = false

    // 指纹匹配是否网络错误
    private var fingerPrintNetErr: Boolean = false

    // 不存在id3标签
    private var noId3: Boolean = false

    // 是否歌手匹配
    private var isSinger: Boolean = false

    // 是否自动匹配
    private var isAuto: Boolean = false

    // abt标签数据
    private var abt: String = ""

    /**
     * Only when bit 3 of switches2[911] is set is the proxy asked, under id 18492, and only a
     * supported result replaces the stored value, cast to Int; in every other case allSong is
     * returned.
     */
    fun getAllSong(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[911].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 18492)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return allSong
    }

    /**
     * 上报完整匹配统计
     */
    fun report() {
        // The && short-circuits, so the proxy call 18514 happens only when bit 1 of switches2[914]
        // is set; if that call is supported, nothing is sent at all.
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[914].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 18514).isSupported
        ) {
            return
        }
        // TechReporter takes a String map, so every value is converted: an allSong of 120 becomes
        // "120", and booleans become "true" or "false".
        val params = hashMapOf<String, String>()
        params["all_song"] = allSong.toString()
        params["id3_success"] = id3Success.toString()
        params["finger_print_success"] = fingerPrintSuccess.toString()
        params["song_tag_success"] = songTagSuccess.toString()
        params["good_match"] = goodMatch.toString()
        params["id3_net_err"] = id3NetErr.toString()
        params["finger_print_net_err"] = fingerPrintNetErr.toString()
        params["no_id3"] = noId3.toString()
        params["is_singer"] = isSinger.toString()
        params["is_auto"] = isAuto.toString()
        params["abt"] = abt
        // The flag argument is always true here; because the fields are not cleared, calling
        // report() twice sends the same figures twice.
        TechReporter.reportWithFlag("local_song_full_match", params, true)
    }

    fun getSongTagSuccess(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[912].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 18498)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return songTagSuccess
    }

    /**
     * If the proxy handles the call, allSong keeps its previous value, and a later report() sends
     * that older number; the other setters below behave the same way for their own fields.
     */
    fun setAllSong(allSong: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[911].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(allSong, this, 18493).isSupported
        ) {
            return
        }
        this.allSong = allSong
    }

    fun setId3Success(id3Success: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[911].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(id3Success, this, 18495).isSupported
        ) {
            return
        }
        this.id3Success = id3Success
    }

    fun setFingerPrintSuccess(fingerPrintSuccess: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[912].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(fingerPrintSuccess, this, 18497).isSupported
        ) {
            return
        }
        this.fingerPrintSuccess = fingerPrintSuccess
    }

    fun setSongTagSuccess(songTagSuccess: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[912].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(songTagSuccess, this, 18499).isSupported
        ) {
            return
        }
        this.songTagSuccess = songTagSuccess
    }

    fun setGoodMatch(goodMatch: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[912].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(goodMatch, this, 18501).isSupported
        ) {
            return
        }
        this.goodMatch = goodMatch
    }

    fun setId3NetErr(id3NetErr: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[912].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(id3NetErr, this, 18503).isSupported
        ) {
            return
        }
        this.id3NetErr = id3NetErr
    }

    fun setFingerPrintNetErr(fingerPrintNetErr: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[913].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(fingerPrintNetErr, this, 18505).isSupported
        ) {
            return
        }
        this.fingerPrintNetErr = fingerPrintNetErr
    }

    fun setSinger(singer: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[913].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(singer, this, 18509).isSupported
        ) {
            return
        }
        this.isSinger = singer
    }

    fun setAuto(auto: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[913].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(auto, this, 18511).isSupported
        ) {
            return
        }
        isAuto = auto
    }

    companion object
}
