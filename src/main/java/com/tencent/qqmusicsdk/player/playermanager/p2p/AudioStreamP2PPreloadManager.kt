/*
 * Runs at most one P2P preload at a time. startPreload stops any earlier loader, then either
 * treats a cached song as already loaded or builds a P2PLoader whose streaming request is created
 * lazily, starts it and keeps it in currentLoader until stopPreload shuts it down. The default
 * listener, used when a caller passes none, reacts only to completion: it resets the finished
 * file's cache-check status and, for next-song preloads, starts preloading the song after next.
 * Every method first tests a SwordSwitches bit; when SwordProxy reports the call as supported, the
 * proxy's result replaces the method's own body.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.upstream.Chunk
import com.tencent.qqmusic.mediaplayer.upstream.Loader
import com.tencent.qqmusic.mediaplayer.upstream.P2PLoader
import com.tencent.qqmusic.mediaplayer.upstream.P2PLoaderListener
import com.tencent.qqmusic.mediaplayer.upstream.P2PTypeTag
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.strategy.CacheFileCheckManager
import com.tencent.qqmusicsdk.player.playermanager.AudioFirstPieceManager
import com.tencent.qqmusicsdk.player.playermanager.exceptions.StreamSourceException
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs
import com.tencent.qqmusicsdk.player.playermanager.provider.SourceProvider
import com.tencent.qqmusicsdk.player.playermanager.streaming.StreamingRequest
import java.io.IOException
import rx.Observable

object AudioStreamP2PPreloadManager {

    /**
     * Listener handed to the loader when startPreload gets a null listener; apart from the proxy
     * check, each callback other than onLoadCompleted just falls back to the interface's default.
     */
    private val preloadListener = object : P2PLoaderListener {

        override fun getDelegate(): Loader.Listener? {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && ((switches7[144].toInt() shr 3) and 1) > 0) {
                    val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68356)
                    if (result.isSupported) {
                        return result.result as Loader.Listener?
                    }
                }
                return super.getDelegate()
        }

        override fun onLoadCompleted() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[144].toInt() shr 2) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 68355).isSupported
            ) {
                return
            }
            // Reads through the loader property, so a proxied value can stand in for
            // currentLoader; with no loader at all (as after a cached next song, where
            // currentLoader was just cleared), the next-next preload still starts.
            val loader = AudioStreamP2PPreloadManager.loader
            if (loader != null) {
                // Completions of non-preload loaders, or of preloads not using the default P2P
                // size, end here without touching the cache status or chaining a further preload.
                if (loader.p2pType != P2PTypeTag.P2P_TYPE_PRELOAD) return
                if (!loader.usingDefaultP2PSize) return
                val fileId = loader.fileId
                if (!fileId.isNullOrEmpty()) {
                    // Resets the cache-check status of the fully loaded file to not checked; a
                    // null or empty fileId skips this but still allows the chaining below.
                    CacheFileCheckManager.setCheckStatus(
                        fileId,
                        CacheFileCheckManager.CacheCheckStatus.STATUS_NOT_CHECK
                    )
                }
                // Only a TYPE_NEXT preload chains to the song after next, so the chain goes at
                // most one song further per completion.
                if (PreloadType.TYPE_NEXT == loader.preloadType) {
                    AudioFirstPieceManager.getInstance().startPreloadNextNextSong()
                }
            } else {
                AudioFirstPieceManager.getInstance().startPreloadNextNextSong()
            }
        }

        override fun onLoadCancelled(state: Boolean) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[145].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(state, this, 68361).isSupported
            ) {
                return
            }
            super.onLoadCancelled(state)
        }

        override fun onLoadStarted(bundle: Bundle?) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[144].toInt() shr 5) and 1) > 0 &&
                SwordProxy.proxyOneArg(bundle, this, 68358).isSupported
            ) {
                return
            }
            super.onLoadStarted(bundle)
        }

        override fun onLoadProgress(totalBytesWritten: Long, elapsedMs: Long) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[144].toInt() shr 6) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(totalBytesWritten, elapsedMs), this, 68359).isSupported
            ) {
                return
            }
            super.onLoadProgress(totalBytesWritten, elapsedMs)
        }

        override fun onProgress(progress: Long, totalSize: Long, progressType: Long) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[144].toInt() shr 4) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(progress, totalSize, progressType), this, 68357).isSupported
            ) {
                return
            }
            super.onProgress(progress, totalSize, progressType)
        }

        override fun onLoadError(e: IOException?) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[144].toInt() shr 7) and 1) > 0 &&
                SwordProxy.proxyOneArg(e, this, 68360).isSupported
            ) {
                return
            }
            super.onLoadError(e)
        }
    }

    /**
     * The only loader this object owns; startPreload replaces it and stopPreload shuts it down and
     * clears it.
     */
    private var currentLoader: P2PLoader? = null

    /**
     * Runs inside Observable.fromCallable, so the source is resolved when the loader subscribes,
     * not during startPreload. A StreamSourceException is logged and yields null; other exceptions
     * are not caught here.
     */
    private fun createStreamingRequest(args: PlayArgs): StreamingRequest? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[145].toInt() shr 4) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(args, null, 68365)
            if (result.isSupported) {
                return result.result as StreamingRequest?
            }
        }
        val streamSource = SourceProvider.create(args)
        var streamingRequest: StreamingRequest? = null
        try {
            streamingRequest = streamSource.createStreamingRequest(args)
        } catch (e: StreamSourceException) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusicsdk/player/playermanager/p2p/AudioStreamP2PPreloadManager",
                "startPreload\$lambda\$0"
            )
            MLog.i(
                "AudioFirstPieceManager",
                "[startDownload] failed!",
                e
            )
        }
        return streamingRequest
    }

    /**
     * Read-only view of currentLoader, used by the default listener to inspect the loader that
     * just finished.
     */
    val loader: P2PLoader?
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[145].toInt() shr 1) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68362)
                if (result.isSupported) {
                    return result.result as P2PLoader?
                }
            }
            return currentLoader
        }

    fun startPreload(
        args: PlayArgs,
        preloadType: PreloadType?,
        listener: P2PLoaderListener?
    ): Int? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[145].toInt() shr 2) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(args, preloadType, listener), this, 68363)
            if (result.isSupported) {
                return result.result as Int?
            }
        }
        // A null preload type returns null before anything else, so a running preload is left
        // untouched.
        if (preloadType == null) return null
        MLog.i(
            "P2PPreloadManager",
            "[P2P 启动预加载 $preloadType] startPreload songName = ${args.songInfo.name} songId = ${args.songInfo.songId} fileId = ${args.songInfo.fieldId}"
        )
        // Any earlier preload is shut down before the cache check, so even a cached song ends with
        // no loader in currentLoader.
        stopPreload()
        val songInfo = args.songInfo
        // The cache is checked at format 48 unless the extras carry a non-blank uri, in which case
        // their bitrate is used; for example, uri set and bitrate 320 checks the 320 file.
        var qqFormat = 48
        val uri = args.extras.getString("uri")
        if (!uri.isNullOrBlank()) {
            qqFormat = args.extras.getInt("bitrate")
        }
        val useEKeyEncrypt = args.extras.getBoolean("ekeyEncrypt", false)
        MLog.i("P2PPreloadManager", "startPreload useEKeyEncrypt $useEKeyEncrypt")
        // Cached song: no loader is created and 0 is returned; only a TYPE_NEXT request fires
        // onLoadCompleted immediately, on the caller's listener or the default one.
        return if (AudioStreamP2PHelper.isSongCached(
                songInfo,
                qqFormat,
                useEKeyEncrypt
            )
        ) {
            MLog.i("P2PPreloadManager", "startPreload file is download complete")
            if (PreloadType.TYPE_NEXT == preloadType) {
                (listener ?: preloadListener).onLoadCompleted()
            }
            0
        } else {
            // Deferred so the stream source is looked up only when the loader asks for it.
            val streamingRequestSingle = Observable.fromCallable<StreamingRequest> {
                return@fromCallable createStreamingRequest(args)
            }
            val createP2PLoader = P2PLoader(
                args,
                streamingRequestSingle,
                listener ?: preloadListener,
                P2PTypeTag.P2P_TYPE_PRELOAD,
                preloadType
            )
            // prepare is called before startLoading, and the loader is stored only once loading
            // has been started.
            createP2PLoader.prepare()
            createP2PLoader.startLoading(
                Chunk(8192, 0, -1)
            )
            currentLoader = createP2PLoader
            // The loader's hashCode is the value returned to the caller for a started preload.
            createP2PLoader.hashCode()
        }
    }

    fun stopPreload(): Int? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[145].toInt() shr 3) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68364)
            if (result.isSupported) {
                return result.result as Int?
            }
        }
        MLog.i("P2PPreloadManager", "stopPreload")
        // playerId is read before shutdown and the reference cleared after it; with no running
        // loader this returns null and does nothing else.
        val id = currentLoader?.playerId
        currentLoader?.shutdown()
        currentLoader = null
        return id
    }
}
