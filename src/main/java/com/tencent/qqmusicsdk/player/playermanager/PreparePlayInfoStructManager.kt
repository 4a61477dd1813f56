/*
 * Turns a queried song into a PlayInfoStruct that names the player to use. The player may read a
 * cached or downloaded local file or stream from the network, and when neither works the struct
 * has no player and carries an error code instead. preparePlayInfoBeforeSongQueryDone records the
 * song, the from value and the URL-player preference, and may return a local player at once.
 * prepareSongPlayInfo later receives the query result and acts only for the song still recorded,
 * either building the struct through createPlayInfoStruct or reporting failure to the listener.
 * needPlayLocal is the shared gate that decides whether a file on disk may be played, and
 * playBitRate, fromType and waitingUseUrlPlayer are state that later branches read.
 */
package com.tencent.qqmusicsdk.player.playermanager

import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.storage.FileConfig
import com.tencent.qqmusiccommon.storage.PlayerUtil4File
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicplayerprocess.util.DolbyUtil
import com.tencent.qqmusicplayerprocess.util.MMKVSP
import com.tencent.qqmusicsdk.network.NetworkChecker
import com.tencent.qqmusicsdk.player.PlayInfoStruct
import com.tencent.qqmusicsdk.player.playlist.PlayListManager
import com.tencent.qqmusicsdk.protocol.SongInfomation
import com.tencent.qqmusicsdk.sdklog.SDKLogEx

/**
 * 这个类用来获取 PlayInfoStruct
 */
class PreparePlayInfoStructManager(
    onPreparePlayInfoListener: OnPreparePlayInfoListener,
    playerEventNotify: APlayer.PlayerEventNotify,
    lowdownQualityListener: LowdownQualityListener
) {

    private val prepareListener: OnPreparePlayInfoListener = onPreparePlayInfoListener
    private val playerEventNotify: APlayer.PlayerEventNotify = playerEventNotify
    private val lowdownQualityListener: LowdownQualityListener = lowdownQualityListener
    /**
     * Requested bit rate. setSongBitRate sets it, a successful prepare replaces it with the song's
     * own non-zero bitRate, and it is passed to the cache lookup, the 640/1536 rules in
     * needPlayLocal, every network player and every failure record.
     */
    private var playBitRate: Int = 0
    private var playSpeed: Float = 1.0F
    /**
     * URL-player preference set by preparePlayInfoBeforeSongQueryDone. prepareOnlinePlayInfoStruct
     * may clear it when the URL's file name is encrypted or ends in .tk.
     */
    private var waitingUseUrlPlayer = false
    /**
     * Song awaiting its query result. prepareSongPlayInfo acts only when the incoming song equals
     * it, and clears it first, so a second result for the same song goes to preloading instead.
     */
    private var currentSongInfo: SongInfomation? = null
    /**
     * from value captured by preparePlayInfoBeforeSongQueryDone. createPlayInfoStruct and the
     * download path take no from argument, so they read this one.
     */
    private var fromType: Int = 0

    companion object {
        private const val TAG = "PreparePlayInfoStructManager"
    }

    /**
     * Receives the outcome: onPlayInfoPrepared gets the built struct, and onPrepareFailed gets the
     * current playBitRate with the caller's errCode and from.
     */
    interface OnPreparePlayInfoListener {
        fun onPlayInfoPrepared(playInfo: PlayInfoStruct)
        fun onPrepareFailed(songInfo: SongInfomation, playBitRate: Int, errCode: Int, from: Int)
    }

    /**
     * Reached only from prepareSongPlayInfo for the recorded song. A failed query (ret false) is
     * still recoverable when songInfo.filePath passes needPlayLocal at the song's downloadBitRate.
     */
    private fun handlePreparePlayInfoStruct(songInfo: SongInfomation, ret: Boolean, errCode: Int, from: Int) {
        var canPreparePlayInfoStruct: Boolean
        val switches7 = SwordSwitches.switches7
        // When this switch bit is set and SwordProxy reports the call as supported, the proxy
        // handles it and nothing below runs; every method here opens with the same check.
        if (switches7 != null && (switches7[91].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    songInfo,
                    ret,
                    errCode,
                    from
                ), this, 67933
            ).isSupported
        ) {
            return
        }
        canPreparePlayInfoStruct =
            ret || needPlayLocal(songInfo.filePath, songInfo, songInfo.downloadBitRate, fromType)
        SDKLogEx.getInstance().warn(
            TAG,
            "handlePreparePlayInfoStruct ret = $ret canPreparePlayInfoStruct = $canPreparePlayInfoStruct, errCode = $errCode"
        )
        if (canPreparePlayInfoStruct) {
            val bitRate: Int = songInfo.bitRate
            // A song bitRate of 0 leaves the requested rate alone. For example, with playBitRate
            // 320 and song bitRate 128, playBitRate becomes 128 before createPlayInfoStruct runs,
            // so the cache lookup and the players use 128.
            if (bitRate != 0 && bitRate != playBitRate) playBitRate = bitRate
            prepareListener.onPlayInfoPrepared(createPlayInfoStruct(songInfo))
            return
        }
        prepareListener.onPrepareFailed(songInfo, playBitRate, errCode, from)
    }

    /**
     * Returns, in order: whether the cache may be played locally, the cache path, and the bit rate
     * to play it at.
     */
    private fun checkLocalFileTriple(songInfo: SongInfomation, from: Int): Triple<Boolean, String?, Int> {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[92].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, from), this, 67942)
            if (proxyResult.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return proxyResult.result as Triple<Boolean, String?, Int>
            }
        }
        // from 1005 is treated as try play, both by the cache lookup and by the rate cap below.
        val fromTryPlay = from == 1005
        var cachePath: String? = PlayerUtil4File.checkPlaySongCachePathExist(songInfo, playBitRate, fromTryPlay)
        var currentPlayBitRate: Int = PlayerUtil4File.getCurrentPlayBitRate()
        // For try play, a cache at a higher rate than requested is dropped. Requested 128 with
        // current rate 320 yields a null path and rate 128, and callers then skip the local player
        // because they require a non-empty path.
        if (fromTryPlay && currentPlayBitRate > playBitRate) {
            cachePath = null
            currentPlayBitRate = playBitRate
        }
        val canPlayLocal = needPlayLocal(cachePath, songInfo, currentPlayBitRate, from)
        return Triple(canPlayLocal, cachePath, currentPlayBitRate)
    }

    private fun isCurrentSong(songInfo: SongInfomation): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[91].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfo, this, 67934)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return currentSongInfo == songInfo
    }

    /**
     * Decides whether the file at cachePath may be played by a local player at bitRate. The checks
     * run in this order: the 640/1536 rate match, file existence and the needNotUseCache veto, the
     * quality checks, and then the encryption handling.
     */
    private fun needPlayLocal(cachePath: String?, songInfo: SongInfomation, bitRate: Int, from: Int): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[92].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(cachePath, songInfo, bitRate, from), this, 67943)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // A requested rate of 640 or 1536 only accepts a file at that same rate. For example,
        // playBitRate 640 with a cached 320 returns false before the file is even checked.
        if (playBitRate == 640 && bitRate != 640) {
            SDKLogEx.getInstance().warn(TAG, "needPlayLocal playBitRate is vacal accom, but cache bitType is not")
            return false
        }
        if (playBitRate == 1536 && bitRate != 1536) {
            SDKLogEx.getInstance().warn(TAG, "needPlayLocal playBitRate is voyage, but cache bitType is not")
            return false
        }
        val specialNeedImpl: ISpecialNeedInterface = QQPlayerServiceNew.getSpecialNeedImpl()
        val isCachePathExist = Util4File.isExists(cachePath)
        val needNotUseCache = specialNeedImpl.needNotUseCache(songInfo, bitRate)
        SDKLogEx.getInstance().warn(
            TAG,
            "needPlayLocal isCachePathExist = $isCachePathExist, needNotUseCache = $needNotUseCache"
        )
        if (isCachePathExist && !needNotUseCache) {
            val isOfflinePlayList =
                PlayListManager.getInstance().isOfflinePlayList() || PlayListManager.getInstance().isLocalPlayList()
            // Quality is checked unless the current playlist is offline or local. Try play (from
            // 1005) is checked even on those playlists.
            val isNeedCheckQuality = !(isOfflinePlayList && from != 1005)
            // The quality checks apply only while the service is bound or buffering.
            val needCheckDolby = specialNeedImpl.isServiceBound() || specialNeedImpl.isBuffering()
            SDKLogEx.getInstance().warn(
                TAG,
                "needPlayLocal isOfflinePlayList = $isOfflinePlayList, isNeedCheckQuality = $isNeedCheckQuality, from = $from"
            )
            if (isNeedCheckQuality && needCheckDolby) {
                // Under those checks, a file above 800 is rejected. A file whose cache format is
                // supported is also rejected when Dolby is supported.
                if (bitRate > 800) {
                    return false
                }
                if (DolbyUtil.isDolbySupported() && PlayerUtil4File.isSupportedCacheFormat(cachePath)) {
                    return false
                }
            }
            // A file that neither FileConfig nor EncryptFileUtil recognises as encrypted is
            // accepted, unless the tail check is enabled.
            if (!FileConfig.isEncryptedFile(cachePath) && !EncryptFileUtil.isEncrypted(cachePath)) {
                if (QQMusicConfigNew.isCheckFileTail()) {
                    // a cache file without an extension is not played locally
                    val checkTail = !(cachePath != null && cachePath.lastIndexOf('.') == -1)
                    SDKLogEx.getInstance().warn(TAG, "needPlayLocal checkTail result = $checkTail")
                    return checkTail
                }
                SDKLogEx.getInstance().warn(TAG, "needPlayLocal true")
                return true
            }
            // An encrypted file is playable only if an eKey can be found for it; a null or empty
            // key rejects it.
            val eKey: CharSequence? =
                AudioStreamEKeyManager.getFileEKey(cachePath, AudioStreamEKeyManager.FileType.TYPE_OTHER)
            val eKeyMissing = eKey == null || eKey.length == 0
            SDKLogEx.getInstance().warn(TAG, "needPlayLocal isEKeyEncryptFile result = $eKeyMissing")
            return !eKeyMissing
        }
        SDKLogEx.getInstance().warn(TAG, "needPlayLocal canUseLocalFile == false")
        return false
    }

    /**
     * Used when the song can play but has no URL. It tries songInfo.filePath at downloadBitRate
     * through a local player. Otherwise it returns a struct with no player and code 62 if the
     * network is available, or 61 if not.
     */
    private fun prepareDownloadPlayInfoStruct(songInfo: SongInfomation): PlayInfoStruct {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[92].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfo, this, 67940)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as PlayInfoStruct
            }
        }
        var playInfoStruct: PlayInfoStruct
        val filePath = songInfo.filePath
        val downloadBitRate = songInfo.downloadBitRate
        val specialNeedImpl: ISpecialNeedInterface = QQPlayerServiceNew.getSpecialNeedImpl()
        // The local path is open if the player is fully idle (not bound, buffering, preparing or
        // prepared), or Dolby is unsupported, or the file's format is not a supported cache
        // format; needPlayLocal must agree in every case.
        playInfoStruct = if ((!specialNeedImpl.isServiceBound() && !specialNeedImpl.isBuffering() &&
                    !specialNeedImpl.isPreparing() && !specialNeedImpl.isPrepared() ||
                    !DolbyUtil.isDolbySupported() || !PlayerUtil4File.isSupportedCacheFormat(filePath)) &&
            needPlayLocal(
                filePath,
                songInfo,
                downloadBitRate,
                fromType
            )
        ) {
            SDKLogEx.getInstance().warn(
                TAG,
                "prepareDownloadPlayInfoStruct needPlayLocal = true"
            )
            prepareLocalPlayInfoStruct(
                songInfo,
                filePath!!, downloadBitRate
            )
        } else {
            val isNetworkAvailable: Boolean = NetworkChecker.isNetworkAvailable()
            PlayInfoStruct(
                songInfo,
                null,
                0,
                null,
                downloadBitRate,
                if (isNetworkAvailable) 62 else 61
            )
        }
        return playInfoStruct
    }

    /**
     * Without network this returns a struct with no player and code 5. With network it builds one
     * of four players for songInfo.url and returns play type 4 with the URL and playBitRate.
     */
    private fun prepareOnlinePlayInfoStruct(songInfo: SongInfomation): PlayInfoStruct {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[92].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfo, this, 67939)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as PlayInfoStruct
            }
        }
        return if (NetworkChecker.isNetworkAvailable()) {
            var url = songInfo.url
            if (url.isNullOrEmpty()) {
                url = ""
            } else {
                url = songInfo.url
            }
            // A pending URL-player preference is withdrawn when the URL's file name is encrypted
            // according to FileConfig or EncryptFileUtil, or when it ends in .tk.
            if (waitingUseUrlPlayer) {
                val fileName = Util4File.getFileNameFromUrl(url)
                val isEKeyEncryptFile =
                    FileConfig.isEncryptedFile(fileName) || EncryptFileUtil.isEncrypted(
                        fileName
                    )
                waitingUseUrlPlayer = if (!isEKeyEncryptFile) {
                    !fileName!!.endsWith(".tk")
                } else {
                    false
                }
                SDKLogEx.getInstance().warn(
                    TAG,
                    "prepareOnlinePlayInfoStruct isEKeyEncryptFile = $isEKeyEncryptFile, fileName = $fileName, waitingUseUrlPlayer = $waitingUseUrlPlayer"
                )
            }
            SDKLogEx.getInstance().warn(
                TAG,
                "prepareOnlinePlayInfoStruct url = $url, waitingUseUrlPlayer = $waitingUseUrlPlayer"
            )
            val player: APlayerBase
            // URL players are used when shouldUseUrlPlayer holds, or when the preference survived
            // and SongPlayHelper.canUseUrlBackUp agrees; otherwise a data-source player is used.
            // In each pair, the Try2Play variant is chosen when the song has a try-play range.
            if (shouldUseUrlPlayer(songInfo) || waitingUseUrlPlayer && SongPlayHelper.canUseUrlBackUp(
                    songInfo
                )
            ) {
                player = if (songInfo.hasTryPlayRange()) {
                    SDKLogEx.getInstance().warn(
                        TAG,
                        "prepareOnlinePlayInfoStruct use Try2PlayUrlPlayer"
                    )
                    // URL players take (url, bitRate, lowdown listener, notify) while data-source
                    // players take (bitRate, url, notify, lowdown listener). Keep this order in
                    // mind when editing either call.
                    Try2PlayUrlPlayer(
                        UtilContext.getApp(),
                        songInfo, url, playBitRate, lowdownQualityListener, playerEventNotify,
                        playSpeed
                    )
                } else {
                    SDKLogEx.getInstance().warn(
                        TAG,
                        "prepareOnlinePlayInfoStruct use UrlPlayer"
                    )
                    UrlPlayer(
                        UtilContext.getApp(),
                        songInfo, url, playBitRate, lowdownQualityListener, playerEventNotify,
                        playSpeed
                    )
                }
            } else if (songInfo.hasTryPlayRange()) {
                SDKLogEx.getInstance().warn(
                    TAG,
                    "prepareOnlinePlayInfoStruct use Try2PlayDataSourcePlayer"
                )
                player = Try2PlayDataSourcePlayer(
                    UtilContext.getApp(),
                    songInfo, playBitRate, url, playerEventNotify, lowdownQualityListener, playSpeed
                )
            } else {
                SDKLogEx.getInstance().warn(
                    TAG,
                    "prepareOnlinePlayInfoStruct use DataSourcePlayer"
                )
                player = DataSourcePlayer(
                    UtilContext.getApp(),
                    songInfo, playBitRate, url, playerEventNotify, lowdownQualityListener, playSpeed
                )
            }
            PlayInfoStruct(songInfo, player, 4, url, playBitRate, 0)
        } else {
            PlayInfoStruct(songInfo, null, 0, null, playBitRate, 5)
        }
    }

    /**
     * True only for songs with a try-play range when the MMKV flag useUrlPlayer is set; the flag
     * defaults to false.
     */
    private fun shouldUseUrlPlayer(songInfo: SongInfomation): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[92].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfo, this, 67938)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return songInfo.hasTryPlayRange() && MMKVSP.getBoolean("useUrlPlayer", false)
    }

    /**
     * Returns the requested rate, including any replacement made by handlePreparePlayInfoStruct
     * after a successful prepare.
     */
    fun getTempSongBitRate(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[91].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 67930)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        SDKLogEx.getInstance().warn(TAG, "getTempSongBitRate playBitRate = $playBitRate")
        return playBitRate
    }

    /**
     * Entry point for a finished song query, with its success flag ret. If the song is the one
     * recorded by preparePlayInfoBeforeSongQueryDone or startPlaySong, the record is cleared and
     * the result is handled. Any other song goes to AudioFirstPieceManager for preloading.
     */
    fun prepareSongPlayInfo(songInfo: SongInfomation, ret: Boolean, errCode: Int, from: Int) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[91].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    songInfo,
                    ret,
                    errCode,
                    from
                ), this, 67932
            ).isSupported
        ) {
            return
        }
        if (isCurrentSong(songInfo)) {
            currentSongInfo = null
            handlePreparePlayInfoStruct(songInfo, ret, errCode, from)
            return
        }
        AudioFirstPieceManager.getInstance().preloadAfterQuery(songInfo, ret)
    }

    /**
     * Wraps cachePath in a local player, using the try-play variant when the song has a try-play
     * range. The struct carries no URL and code 0.
     */
    fun prepareLocalPlayInfoStruct(songInfo: SongInfomation, cachePath: String, bitRate: Int): PlayInfoStruct {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[92].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, cachePath, bitRate), this, 67941)
            if (proxyResult.isSupported) {
                return proxyResult.result as PlayInfoStruct
            }
        }
        var localPlayer: LocalPlayer = if (songInfo.hasTryPlayRange())
            Try2PlayLocalPlayer(
                UtilContext.getApp(), songInfo, bitRate, cachePath, playerEventNotify,
                playSpeed
            ) else LocalPlayer(
            UtilContext.getApp(), songInfo, bitRate, cachePath, playerEventNotify, playSpeed
        )
        // Play type is 2 for downloaded songs, 1 for local-type songs and 3 otherwise. isDownload
        // wins when both flags are set.
        val playType = if (songInfo.isDownload) 2 else if (songInfo.isLocalType) 1 else 3
        SDKLogEx.getInstance().warn(
            TAG,
            "prepareLocalPlayInfoStruct songInfo = $songInfo, cachePath = $cachePath, bitType = $bitRate, player = $localPlayer, playType = $playType"
        )
        return PlayInfoStruct(
            songInfo,
            localPlayer,
            playType,
            null,
            bitRate,
            0
        )
    }

    /**
     * Call this before preparing, because checkLocalFileTriple, needPlayLocal and the players read
     * playBitRate when they run.
     */
    fun setSongBitRate(bitRate: Int) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[91].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(bitRate, this, 67931).isSupported
        ) {
            return
        }
        SDKLogEx.getInstance().warn(
            TAG,
            "setSongBitRate bitRate = $bitRate, playBitRate = $playBitRate"
        )
        playBitRate = bitRate
    }

    /**
     * Records the song as current, so that a later prepareSongPlayInfo for it is handled. It also
     * stores startPos on the song and asks handleUrl to resolve it with no cache path.
     */
    fun startPlaySong(playType: Int, songInfo: SongInfomation, startPos: Long) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[91].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    playType,
                    songInfo,
                    startPos
                ), this, 67935
            ).isSupported
        ) {
            return
        }
        currentSongInfo = songInfo
        songInfo?.setStartPos(startPos)
        QQPlayerServiceNew.getHandleUrlImpl().handleUrl(songInfo, null, false, false)
    }

    /**
     * Branches in order. A non-empty cache path that checkLocalFileTriple accepts gives a local
     * player at the triple's rate. Otherwise a playable song goes to the download path when its
     * URL is null or empty, and to the online path when it has one. An unplayable song gets play
     * type 4, no player, and code 122 without a filePath or 12 with one.
     */
    fun createPlayInfoStruct(songInfo: SongInfomation): PlayInfoStruct {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[92].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfo, this, 67937)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as PlayInfoStruct
            }
        }
        val checkLocalFileTriple = checkLocalFileTriple(songInfo, fromType)
        val str = checkLocalFileTriple.second
        val playInfoStruct: PlayInfoStruct
        if (str != null && str.isNotEmpty() && checkLocalFileTriple.first) {
            playInfoStruct = prepareLocalPlayInfoStruct(songInfo, str, checkLocalFileTriple.third)
        } else if (songInfo.canPlay()) {
            val url = songInfo.url
            playInfoStruct =
                if (url == null || url.isEmpty()) prepareDownloadPlayInfoStruct(songInfo)
                else prepareOnlinePlayInfoStruct(songInfo)
        } else {
            val filePath = songInfo.filePath
            playInfoStruct = PlayInfoStruct(
                songInfo,
                null,
                4,
                null,
                checkLocalFileTriple.third,
                if (filePath == null || filePath.isEmpty()) 122 else 12
            )
        }
        return playInfoStruct
    }

    /**
     * Call this before the song query completes; it records fromType, currentSongInfo and the
     * URL-player preference for the later steps. It checks the cache, passes that result to
     * handleUrl, then checks again and builds from the second check. A local struct is built only
     * if that check passes and handleUrl returned non-null. The struct is sent to
     * onPlayInfoPrepared and returned; otherwise null comes back and the result arrives later
     * through prepareSongPlayInfo.
     */
    fun preparePlayInfoBeforeSongQueryDone(
        songInfo: SongInfomation,
        useUrlPlayer: Boolean,
        from: Int
    ): PlayInfoStruct? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[91].toInt() shr 7 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, useUrlPlayer, from), this, 67936)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as PlayInfoStruct?
            }
        }
        fromType = from
        currentSongInfo = songInfo
        waitingUseUrlPlayer = useUrlPlayer
        SDKLogEx.getInstance().warn(
            TAG,
            "preparePlayInfoBeforeSongQueryDone songInfo = $songInfo, useUrlPlayer = $useUrlPlayer, from = $from"
        )
        val checkLocalFileTriple = checkLocalFileTriple(songInfo, from)
        val onHandleUrlResult =
            QQPlayerServiceNew.getHandleUrlImpl()
                .handleUrl(songInfo, checkLocalFileTriple.second, false, checkLocalFileTriple.first)
        val checkLocalFileTriple2 = checkLocalFileTriple(songInfo, from)
        val str = checkLocalFileTriple2.second
        var playInfoStruct: PlayInfoStruct?
        playInfoStruct =
            if (str != null && str.isNotEmpty() && checkLocalFileTriple2.first && onHandleUrlResult != null) {
                prepareLocalPlayInfoStruct(songInfo, str, checkLocalFileTriple2.third)
            } else {
                null
            }
        SDKLogEx.getInstance().warn(
            TAG,
            "preparePlayInfoBeforeSongQueryDone onHandleUrlResult = $onHandleUrlResult, checkBeforeHandleUrlTriple = $checkLocalFileTriple, checkAfterHandleUrlTriple = $checkLocalFileTriple2"
        )
        playInfoStruct?.let { prepareListener.onPlayInfoPrepared(it) }
        return playInfoStruct
    }
}
