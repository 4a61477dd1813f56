/*
 * Routes downloads through the P2P preload path. Instead of fetching the request URL directly,
 * download builds PlayArgs from a previously stored SongInfomation and asks
 * AudioStreamP2PPreloadManager to start a preload, translating its P2PLoaderListener events into
 * NetworkCallback calls. setSongInfo must be called before download, since download reads
 * songInfo's URL, bitrate and name. The last preload task id is kept in the singleton's taskId
 * field, and cancelDownload stops the manager's current preload. Each method first checks a
 * SwordSwitches bit and returns a proxied result when SwordProxy supports the call.
 */
package com.tencent.qqmusicsdk.network;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.upstream.Loader;
import com.tencent.qqmusic.mediaplayer.upstream.P2PLoaderListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicsdk.network.protocol.NetworkCallback;
import com.tencent.qqmusicsdk.network.protocol.NetworkInterface;
import com.tencent.qqmusicsdk.network.protocol.NetworkRequest;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PPreloadManager;
import com.tencent.qqmusicsdk.player.playermanager.p2p.IQMP2PDownloader;
import com.tencent.qqmusicsdk.player.playermanager.p2p.PreloadType;
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lazily created singleton holding state for the most recent download; songInfo and taskId are
 * overwritten on each call, so all callers share them.
 */
public class DownloadServiceP2P implements NetworkInterface {
    private static volatile DownloadServiceP2P sInstance;
    private IQMP2PDownloader p2pDownloader = null;
    /**
     * Id of the last started preload, -1 until one starts; it is only read for the cancel log.
     */
    private int taskId = -1;
    /**
     * Set by setSongInfo and read by download and the completion log. download dereferences it, so
     * it must be set first.
     */
    private SongInfomation songInfo = null;
    private static String logTag = "DownloadServiceP2P";

    /**
     * Double-checked lazy singleton. The lock is the DownloadService class object, which that
     * class's own lazy initializers also use.
     */
    public static DownloadServiceP2P getInstance() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[944] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 63556);
            if (proxyOneArg.isSupported) {
                return (DownloadServiceP2P) proxyOneArg.result;
            }
        }
        if (sInstance == null) {
            synchronized (DownloadService.class) {
                if (sInstance == null) {
                    sInstance = new DownloadServiceP2P();
                }
            }
        }
        return sInstance;
    }

    /**
     * The id argument is not consulted. If the preload manager currently has a loader, its preload
     * is stopped, whichever task that is; otherwise nothing happens.
     */
    @Override
    public void cancelDownload(int i) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[944] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(i), this, 63559).isSupported) {
            return;
        }
        AudioStreamP2PPreloadManager audioStreamP2PPreloadManager = AudioStreamP2PPreloadManager.INSTANCE;
        if (audioStreamP2PPreloadManager.getLoader() != null) {
            MLog.i(logTag, "cancelDownload-AudioStreamP2PPreloadManager stopPreload " + this.taskId);
            audioStreamP2PPreloadManager.stopPreload();
        }
    }

    public void setSongInfo(SongInfomation songInfomation) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[944] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(songInfomation, this, 63560).isSupported) {
            return;
        }
        this.songInfo = songInfomation;
    }

    /**
     * Returns the preload manager's task id, or -1 when startPreload returns null. The request is
     * only handed back to the callback: the bundle's uri and bitrate come from songInfo, and
     * preloadType is passed through.
     */
    @Override
    public int download(NetworkRequest networkRequest, final NetworkCallback networkCallback, PreloadType preloadType) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[944] >> 5) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{networkRequest, networkCallback, preloadType}, this, 63558);
            if (proxyMoreArgs.isSupported) {
                return ((Integer) proxyMoreArgs.result).intValue();
            }
        }
        final NetworkRequest networkRequest2 = networkRequest;
        String str = networkRequest.url;
        Util4File.getFileNameFromUrl(str);
        ArrayList arrayList = new ArrayList();
        arrayList.add(str);
        Bundle bundle = new Bundle();
        bundle.putString("uri", this.songInfo.getUrl());
        bundle.putInt("bitrate", this.songInfo.getBitRate());
        PlayArgs playArgs = new PlayArgs(bundle, this.songInfo, "QQMusicSource");
        MLog.i(logTag, "transfer to AudioStreamP2PPreloadManager preload");
        // Listener events map to the callback as follows. onProgress forwards its second and third
        // values, onLoadCompleted becomes onSuccess, and onLoadError becomes onError with codes
        // -1, 0, 0. onLoadCancelled reports onCancel only when its flag is false, and onLoadInfo
        // and onLoadProgress do nothing.
        Integer preloadTaskId = AudioStreamP2PPreloadManager.INSTANCE.startPreload(playArgs, preloadType, new P2PLoaderListener() {
            @Override
            public void onLoadInfo(@Nullable Bundle bundle2) {
                byte[] bArr2 = SwordSwitches.switches6;
                if (bArr2 == null || ((bArr2[943] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(bundle2, this, 63547).isSupported) {
                }
            }

            @Override
            public void onLoadProgress(long j, long j2) {
                byte[] bArr2 = SwordSwitches.switches6;
                if (bArr2 == null || ((bArr2[943] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{new Long(j), new Long(j2)}, this, 63546).isSupported) {
                }
            }

            // Unless the switch bit is set and the proxy supplies one, no delegate is given and
            // the loader receives null.
            @Override
            @Nullable
            public Loader.Listener getDelegate() {
                byte[] bArr2 = SwordSwitches.switches6;
                if (bArr2 == null || ((bArr2[943] >> 3) & 1) <= 0) {
                    return null;
                }
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 63548);
                if (proxyOneArg.isSupported) {
                    return (Loader.Listener) proxyOneArg.result;
                }
                return null;
            }

            @Override
            public void onProgress(long j, long j2, long j3) {
                byte[] bArr2 = SwordSwitches.switches6;
                if (bArr2 == null || ((bArr2[943] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{new Long(j), new Long(j2), new Long(j3)}, this, 63549).isSupported) {
                    networkCallback.onProgress(networkRequest2, j2, j3);
                }
            }

            @Override
            public void onLoadCompleted() {
                byte[] bArr2 = SwordSwitches.switches6;
                if (bArr2 == null || ((bArr2[943] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 63550).isSupported) {
                    MLog.i(DownloadServiceP2P.logTag, "onPrepareOK: " + DownloadServiceP2P.this.songInfo.getName());
                    networkCallback.onSuccess(networkRequest2);
                }
            }

            @Override
            public void onLoadError(@Nullable IOException iOException) {
                byte[] bArr2 = SwordSwitches.switches6;
                if (bArr2 == null || ((bArr2[943] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(iOException, this, 63552).isSupported) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onPrepareError: ");
                    // The exception may be null; the log then shows "null" instead of throwing.
                    sb.append(iOException != null ? iOException.getMessage() : null);
                    MLog.i(DownloadServiceP2P.logTag, sb.toString());
                    networkCallback.onError(networkRequest2, -1, 0, 0);
                }
            }

            @Override
            public void onLoadCancelled(boolean z) {
                byte[] bArr2 = SwordSwitches.switches6;
                if (bArr2 == null || ((bArr2[944] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(z), this, 63555).isSupported) {
                    // A cancel with the flag true produces no callback, so the caller hears
                    // nothing further for that request.
                    if (!z) {
                        networkCallback.onCancel(networkRequest2);
                    }
                }
            }
        });
        int i;
        // taskId is updated only when a preload started; a null result leaves the previous id in
        // place.
        if (preloadTaskId != null) {
            this.taskId = preloadTaskId.intValue();
            MLog.i(logTag, "startPreload transfer to AudioStreamP2PPreloadManager");
            i = preloadTaskId.intValue();
        } else {
            i = -1;
        }
        return i;
    }

    /**
     * Nothing to set up; the method does nothing unless the proxy handles it.
     */
    @Override
    public void init(Context context) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[944] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(context, this, 63557).isSupported) {
        }
    }
}
