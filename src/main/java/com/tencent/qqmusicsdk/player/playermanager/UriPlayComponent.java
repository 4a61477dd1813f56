/*
 * Plays a song whose location is a content URI by giving the player a stream-backed data source
 * and tying the owning player's wake lock to playback callbacks. createDataSource wraps a factory
 * that opens a new InputStream from the ContentResolver each time it is asked, and retries the
 * open once on failure. Play, resume and data-source-set acquire the wake lock; pause, stop and a
 * close that releases the source release it. Every method first checks a bit in
 * SwordSwitches.switches7, and where the proxy reports the call supported, SwordProxy handles it
 * instead.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.upstream.DataSourceException;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.INativeDataSource;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.io.InputStream;

/**
 * 歌曲路径是URI(Content URI)的Play模式
 */
public class UriPlayComponent implements DataSourcePlayer.Component {

    /**
     * The context is used only for its ContentResolver when a stream is opened. player is the
     * owner whose wake lock the lifecycle callbacks acquire and release.
     */
    private final Context context;
    private final DataSourcePlayer player;
    private final Uri uri;

    UriPlayComponent(Context context, DataSourcePlayer player, Uri uri) {
        this.context = context;
        this.player = player;
        this.uri = uri;
    }


    /**
     * Adds nothing to the statistic by itself; here and in onError3, onCompletion and onSeek, the
     * only action is the switch-gated proxy call, and its result is ignored.
     */
    @Override
    public void collect(PlayInfoStatistic statistic) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[97] >> 4 & 1) > 0) {
            SwordProxy.proxyOneArg(statistic, this, 67981);
        }
    }

    @Override
    public void onError3(int type, int extra) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[96] >> 7 & 1) > 0) {
            SwordProxy.proxyMoreArgs(new Object[]{type, extra}, this, 67976);
        }
    }

    @NonNull
    @Override
    public IDataSource createDataSource() throws DataSourceException {
        // When the switch bit is set and the proxy reports the call supported, its result is
        // returned in place of the wrapped stream source built below.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[97] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67977);
            if (result.isSupported) {
                return (IDataSource) result.result;
            }
        }
        // Each create call on the factory opens a new stream from uri. The second argument comes
        // from FileConfig.isQmcExtension on the path. The third is non-null only when the path is
        // MGG format or EncryptFileUtil reports it encrypted.
        return new WrappedInputStreamDataSource(new WrappedInputStreamDataSource.InputStreamFactory() {

            @Override
            public InputStream create() throws IOException {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[95] >> 6 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67967);
                    if (result.isSupported) {
                        return (InputStream) result.result;
                    }
                }
                InputStream input = null;
                ContentResolver resolver = context.getContentResolver();
                try {
                    input = resolver.openInputStream(uri);
                } catch (Exception e) {
                    // Any exception from the first open is logged, and the open is tried exactly
                    // once more.
                    MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/UriPlayComponent$1", "createNewInputStream");

                    try {
                        input = resolver.openInputStream(uri);
                    } catch (Exception e1) {
                        MethodCallLogger.logException(e1, "com/tencent/qqmusicsdk/player/playermanager/UriPlayComponent$1", "createNewInputStream");
                        // If the retry also throws, the error is logged and input stays null, so
                        // the factory returns null instead of throwing.
                        MLog.e("UriPlayComponent", "[createNewInputStream]: create error", e1);
                    }
                }
                return input;
            }
        }, FileConfig.isQmcExtension(uri.getPath()), FileConfig.isMggFormat(uri.getPath()) || EncryptFileUtil.INSTANCE.isEncrypted(uri.getPath()) ? "" : null);
    }

    @Override
    public void onCompletion() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[96] >> 6 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 67975);
        }
    }

    @Override
    public void onSeek(int mSeekTime) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[96] >> 5 & 1) > 0) {
            SwordProxy.proxyOneArg(mSeekTime, this, 67974);
        }
    }

    @Override
    public void onClose(boolean releaseSource) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[96] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(releaseSource, this, 67973).isSupported) {
            return;
        }
        // The wake lock is released only when the close also releases the source; a close that
        // keeps the source leaves the lock as it was.
        if (releaseSource) {
            player.releaseWakeLock();
        }
    }

    /**
     * onPause and onStop release the wake lock, and onPlay, onResume and onDataSourceSet acquire
     * it, so the lock is held from the moment a source is set until playback is paused, stopped or
     * closed.
     */
    @Override
    public void onPause() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[96] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67970).isSupported) {
            return;
        }
        player.releaseWakeLock();
    }

    @Override
    public void onPlay() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[96] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67969).isSupported) {
            return;
        }
        player.acquireWakeLock();
    }

    @Override
    public void onResume() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[96] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67971).isSupported) {
            return;
        }
        player.acquireWakeLock();
    }

    @Override
    public void onStop() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[96] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67972).isSupported) {
            return;
        }
        player.releaseWakeLock();
    }

    @Override
    public void onDataSourceSet() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[95] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67968).isSupported) {
            return;
        }
        player.acquireWakeLock();
    }

    /**
     * No native source is offered unless the proxy supplies one, which leaves createDataSource as
     * the only source this component builds.
     */
    @Nullable
    @Override
    public INativeDataSource createNativeDataSource() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[97] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67978);
            if (result.isSupported) {
                return (INativeDataSource) result.result;
            }
        }
        return null;
    }
}
