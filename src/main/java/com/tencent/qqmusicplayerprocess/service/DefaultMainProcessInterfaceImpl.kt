/*
 * Supplies a fallback IMainProcessInterface in which every method first tests one bit of the
 * shared SwordSwitches.switches5 array and, only when that bit is set, hands its arguments to
 * SwordProxy along with a per-method hex key. If the proxy answers with isSupported, the result is
 * cast to the method's return type and returned, or a Unit method simply ends. Otherwise a query
 * falls through to a fixed default such as false, 0, null, an empty string or an empty list, and a
 * setter has no effect. The class holds no fields, so calls may come in any order; the only shared
 * state is the static switch array, which is reread on every call. Being open, it lets a subclass
 * override single members while inheriting the defaults for the rest.
 */
package com.tencent.qqmusicplayerprocess.service

import android.graphics.Bitmap
import android.os.Bundle
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.player.PlayInfoStruct
import com.tencent.qqmusicsdk.protocol.SessionInfo
import com.tencent.qqmusicsdk.protocol.SongInfomation

/**
 * Declares no constructor parameters and no properties, so an instance carries nothing beyond the
 * behaviour of its methods and any subclass overrides.
 */
open class DefaultMainProcessInterfaceImpl : IMainProcessInterface {
    override fun isPlaying(): Boolean {
        // A null switches5 short-circuits the && to false, so the proxy is skipped and the default
        // is returned. For example, switches5[1356] holding 2 gives 2 shr 1 = 1, then 1 and 1 = 1,
        // and 1 > 0 enables the proxy; holding 1 gives 1 shr 1 = 0, so the default is used.
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1356].toInt() shr 1) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd962)
                // Only a result flagged isSupported is read. The cast to the non-nullable Boolean
                // throws if the proxy supplies null or a value of another type.
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as Boolean
                }
        }
        // Reached both when the switch bit is clear and when the proxy declines the call.
        return false
    }

    /**
     * The two arguments go into arrayOf in declaration order, so the proxy sees trackScene at
     * index 0 and channels at index 1. The gate here is bit 7 of switches5[1354].
     */
    override fun applyEqualizer(trackScene: Boolean, channels: Int): Int {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1354].toInt() shr 7) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf(trackScene, channels), this, 0xd958)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
        }
        // An unhandled call reports 0.
        return 0
    }

    /**
     * Gated by bit 3 of switches5[1356], the same byte that isPlaying reads at bit 1, so each
     * method can be switched independently.
     */
    override fun getCurrentSong(): SongInfomation? {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1356].toInt() shr 3) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd964)
                if(swordProxyResult.isSupported) {
                    // The cast target is nullable, so a null proxy result passes through as null
                    // instead of throwing.
                    return swordProxyResult.result as SongInfomation?
                }
        }
        return null
    }

    @Throws(NoImplFoundException::class)
    override fun getPlayExtras(code: Int): Pair<Int, Bundle>? {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1354].toInt() shr 2) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(code, this, 0xd953)
                if(swordProxyResult.isSupported) {
                    // The cast is unchecked. At run time only the Pair class is verified, so wrong
                    // element types surface later, where the Int or Bundle component is actually
                    // read.
                    return swordProxyResult.result as Pair<Int, Bundle>?
                }
        }
        return null
    }

    /**
     * The nullable song is placed into the argument array as-is, together with requestType, and
     * the gate is bit 7 of switches5[1351].
     */
    override fun getAlbumCover(
        song: SongInfomation?,
        requestType: Int
    ): Bitmap? {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1351].toInt() shr 7) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf(song, requestType), this, 0xd940)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as Bitmap?
                }
        }
        return null
    }

    /**
     * All three arguments are forwarded in order under key 0xd93f. Although the return type is
     * nullable, the fallback is an empty string, so a caller only gets null when the proxy itself
     * returns it.
     */
    override fun getSongExtra(
        songInfomation: SongInfomation?,
        fieldName: String?,
        songPlayCachePath: String
    ): String? {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1351].toInt() shr 6) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf(songInfomation, fieldName, songPlayCachePath), this, 0xd93f)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as String?
                }
        }
        return ""
    }

    /**
     * shr 0 leaves the byte unchanged, so the test reduces to its lowest bit. A value of 3 gives 3
     * and 1 = 1, which enables the proxy, while 2 gives 0.
     */
    override fun isMuted(): Boolean {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1356].toInt() shr 0) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd961)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as Boolean
                }
        }
        return false
    }

    /**
     * Gated by bit 4 of switches5[1356], with 0 as the fallback percentage.
     */
    override fun getBufferPercent(): Int {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1356].toInt() shr 4) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd965)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
        }
        return 0
    }

    /**
     * The song is sent through proxyOneArg even when it is null. Without a supporting proxy, every
     * song reports false.
     */
    override fun isSongFavorite(song: SongInfomation?): Boolean {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1353].toInt() shr 0) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(song, this, 0xd949)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as Boolean
                }
        }
        return false
    }

    /**
     * This is a Unit method, so a supported proxy call just returns. If the gate is off or the
     * proxy declines, the method falls off the end and trackCount is ignored.
     */
    override fun setSleepTimer(trackCount: Int) {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1355].toInt() shr 0) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(trackCount, this, 0xd959)
                if(swordProxyResult.isSupported) {
                    return
                }
        }
    }

    /**
     * The two endpoints reach the proxy in the order start, end. This method itself performs no
     * check that start does not exceed end.
     */
    override fun setProgressRange(startProgress: Int, endProgress: Int) {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1354].toInt() shr 3) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf(startProgress, endProgress), this, 0xd954)
                if(swordProxyResult.isSupported) {
                    return
                }
        }
    }

    /**
     * Gated by bit 5 of switches5[1354] and defaults to false.
     */
    override fun isPreparing(): Boolean {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1354].toInt() shr 5) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd956)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as Boolean
                }
        }
        return false
    }

    /**
     * The state is forwarded unchanged. If the proxy does not handle it, the call has no effect.
     */
    override fun setNetworkState(state: Int) {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1354].toInt() shr 1) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(state, this, 0xd952)
                if(swordProxyResult.isSupported) {
                    return
                }
        }
    }

    /**
     * The fallback is an empty string rather than null, as in the other String getters of this
     * class.
     */
    override fun getNickname(): String? {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1351].toInt() shr 3) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd93c)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as String?
                }
        }
        return ""
    }

    /**
     * Gated by bit 0 of switches5[1350] under key 0xd931.
     */
    override fun getOpenId(): String? {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1350].toInt() shr 0) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd931)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as String?
                }
        }
        return ""
    }

    /**
     * Gated by bit 6 of switches5[1349].
     */
    override fun getAccessToken(): String? {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1349].toInt() shr 6) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd92f)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as String?
                }
        }
        return ""
    }

    /**
     * Gated by bit 6 of switches5[1350], with 0 as the fallback.
     */
    override fun getRepeatMode(): Int {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1350].toInt() shr 6) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd937)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
        }
        return 0
    }

    /**
     * Reads bit 6 of switches5[1355]; getPlayedMillis below uses bit 7 of the same byte.
     */
    override fun getPlayPosition(): Int {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1355].toInt() shr 6) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd95f)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
        }
        return 0
    }

    override fun getPlayedMillis(): Long {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1355].toInt() shr 7) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd960)
                if(swordProxyResult.isSupported) {
                    // The cast requires a boxed Long. An Int result from the proxy fails the cast
                    // instead of being widened.
                    return swordProxyResult.result as Long
                }
        }
        // The literal 0 is typed as Long here because the declared return type is Long.
        return 0
    }

    /**
     * Gated by bit 1 of switches5[1352].
     */
    override fun isBuffering(): Boolean {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1352].toInt() shr 1) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd942)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as Boolean
                }
        }
        return false
    }

    /**
     * Gated by bit 7 of switches5[1349].
     */
    override fun getCurrentSongName(): String? {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1349].toInt() shr 7) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd930)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as String?
                }
        }
        return ""
    }

    /**
     * Gated by bit 5 of switches5[1349].
     */
    override fun isShuffling(): Boolean {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1349].toInt() shr 5) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd92e)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as Boolean
                }
        }
        // The fallback is true, unlike every other Boolean query in this class, which all fall
        // back to false.
        return true
    }

    /**
     * The list object itself travels in the argument array, with expireHintResId in the second
     * slot; the gate is bit 2 of switches5[1353].
     */
    override fun addToQueue(
        idList: List<String>,
        expireHintResId: Int
    ): Int {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1353].toInt() shr 2) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf(idList, expireHintResId), this, 0xd94b)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
        }
        return 0
    }

    /**
     * The nullable id is passed directly as the single proxy argument. An unhandled lookup yields
     * an empty string.
     */
    override fun getLocalPath(mId: String?): String? {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1353].toInt() shr 4) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(mId, this, 0xd94d)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as String?
                }
        }
        return ""
    }

    /**
     * Gated by bit 4 of switches5[1350].
     */
    override fun getCoverUrl(): String? {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1350].toInt() shr 4) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd935)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as String?
                }
        }
        return ""
    }

    /**
     * Gated by bit 2 of switches5[1352], with null as the fallback when unhandled.
     */
    override fun getSessionInfo(): SessionInfo? {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1352].toInt() shr 2) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd943)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as SessionInfo?
                }
        }
        return null
    }

    /**
     * Gated by bit 4 of switches5[1351].
     */
    override fun getDeviceId(): String? {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1351].toInt() shr 4) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd93d)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as String?
                }
        }
        return ""
    }

    /**
     * Gated by bit 2 of switches5[1350].
     */
    override fun getAppVersion(): String? {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1350].toInt() shr 2) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd933)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as String?
                }
        }
        return ""
    }

    /**
     * flag and value are forwarded in that order. The method does nothing when the proxy does not
     * handle them.
     */
    override fun onLoginResult(
        flag: Boolean,
        value: String?
    ) {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1353].toInt() shr 7) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf(flag, value), this, 0xd950)
                if(swordProxyResult.isSupported) {
                    return
                }
        }
    }

    /**
     * Gated by bit 5 of switches5[1350].
     */
    override fun getStreamUrl(): String? {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1350].toInt() shr 5) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd936)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as String?
                }
        }
        return ""
    }

    /**
     * Gated by bit 5 of switches5[1355], with 0 as the fallback volume.
     */
    override fun getVolume(): Int {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1355].toInt() shr 5) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd95e)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
        }
        return 0
    }

    /**
     * Gated by bit 6 of switches5[1353], falling back to an empty string.
     */
    override fun getLastError(): String? {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1353].toInt() shr 6) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd94f)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as String?
                }
        }
        return ""
    }

    /**
     * Both values are forwarded to the proxy in declaration order. This class does not feed them
     * back into isPlaying or getBufferPercent, which keep their own proxy paths and defaults.
     */
    override fun setPlaybackState(
        isPlaying: Boolean,
        bufferPercent: Int
    ) {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1354].toInt() shr 6) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf(isPlaying, bufferPercent), this, 0xd957)
                if(swordProxyResult.isSupported) {
                    return
                }
        }
    }

    /**
     * Reads bit 2 of switches5[1356], next to bit 3, which getCurrentSong uses.
     */
    override fun getNextSong(): SongInfomation? {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1356].toInt() shr 2) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd963)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as SongInfomation?
                }
        }
        return null
    }

    override fun getPlayList(): List<SongInfomation> {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1355].toInt() shr 1) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd95a)
                if(swordProxyResult.isSupported) {
                    // This is an unchecked generic cast. Only the List type is verified, so a
                    // non-SongInfomation element fails later, when it is read.
                    return swordProxyResult.result as List<SongInfomation>
                }
        }
        // An unhandled call returns a read-only empty list, so callers cannot add to it.
        return emptyList()
    }

    /**
     * All three nullable arguments are forwarded. A caller sees false whenever the gate bit is
     * clear or the proxy declines.
     */
    override fun replaceSong(
        oldSong: SongInfomation?,
        newMediaId: String?,
        quality: String?
    ): Boolean {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1353].toInt() shr 5) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf(oldSong, newMediaId, quality), this, 0xd94e)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as Boolean
                }
        }
        return false
    }

    /**
     * The struct is non-nullable and is forwarded as the single proxy argument.
     */
    override fun updatePlayInfo(
        playInfoStruct: PlayInfoStruct
    ) {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1354].toInt() shr 4) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(playInfoStruct, this, 0xd955)
                if(swordProxyResult.isSupported) {
                    return
                }
        }
    }

    /**
     * Gated by bit 7 of switches5[1352]. It does not change what isShuffling returns when that
     * method falls back.
     */
    override fun setShuffle(enabled: Boolean) {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1352].toInt() shr 7) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(enabled, this, 0xd948)
                if(swordProxyResult.isSupported) {
                    return
                }
        }
    }

    /**
     * Gated by bit 5 of switches5[1352], falling back to 0.
     */
    override fun getLoginState(): Int {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1352].toInt() shr 5) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd946)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
        }
        return 0
    }

    override fun getPlayMode(): Int {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1355].toInt() shr 4) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 0xd95d)
                if(swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
        }
        // The fallback is 103, whereas every other Int getter in this class falls back to 0.
        return 103
    }

    /**
     * Without a supporting proxy this call has no effect. getPlayMode then still returns its
     * fallback of 103, whatever playMode was passed here.
     */
    override fun setPlayMode(playMode: Int) {
        val swordProxy = (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1355].toInt() shr 3) and 1) > 0)
        if(swordProxy) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(playMode, this, 0xd95c)
                if(swordProxyResult.isSupported) {
                    return
                }
        }
    }
}
