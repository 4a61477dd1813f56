/*
 * Builds the data source for locally stored media from a Uri. Content and android.resource schemes
 * are read as a stream opened through the ContentResolver. File Uris, and Uris without a scheme,
 * become a file-backed source whose type depends on the crypto method. The other callbacks only
 * manage the shared player's wake lock: resume acquires it, while pause, error and a closing
 * onClose release it. Each method first reads a SwordSwitches bit and, if it is set, calls
 * SwordProxy, whose result can replace the body in some methods.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.upstream.DataSourceException;
import com.tencent.qqmusic.mediaplayer.upstream.FileDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.INativeDataSource;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.player.playermanager.ekey.EKeyEncryptStreamDataSource;
import com.tencent.qqmusicsdk.player.playermanager.ekey.EncryptStreamDataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地播放的实现类
 */
class LocalPlayComponent implements DataSourcePlayer.Component{
    @NonNull
    private final DataSourcePlayer player;
    @NonNull
    private final Context context;
    /**
     * May lack a scheme; createDataSource then treats its full string as a file path.
     */
    private final Uri uri;
    /**
     * Read only by createFileDataSource to choose the kind of file data source.
     */
    @CryptoMethods
    private final int cryptoMethod;

    LocalPlayComponent(@NonNull DataSourcePlayer player,
                       Uri uri,
                       @NonNull Context context,
                       @CryptoMethods int cryptoMethod) {
        this.player = player;
        this.uri = uri;
        this.context = context;
        this.cryptoMethod = cryptoMethod;
    }

    @Override
    public void collect(PlayInfoStatistic statistic) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[42] & 1) > 0) {
            SwordProxy.proxyOneArg(statistic, this, 67537);
        }
    }

    @Override
    @NonNull
    public IDataSource createDataSource() throws DataSourceException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[38] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67511);
            if (proxyResult.isSupported) {
                return (IDataSource) proxyResult.result;
            }
        }
        final String scheme = uri.getScheme();
        switch (scheme != null ? scheme : "file") {
            case ContentResolver.SCHEME_ANDROID_RESOURCE:
            case ContentResolver.SCHEME_CONTENT:
                return createStreamDataSource(uri, context.getContentResolver());
            case ContentResolver.SCHEME_FILE:
                return createFileDataSource("file".equals(scheme) ? uri.getPath() : uri.toString());
            default:
                // Any other scheme, such as http, is rejected with code -1 instead of being
                // opened.
                throw new DataSourceException(-1, "unsupported scheme: " + scheme, null);
        }
    }

    @Override
    @Nullable
    public INativeDataSource createNativeDataSource() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[39] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67517);
            if (proxyResult.isSupported) {
                return (INativeDataSource) proxyResult.result;
            }
        }
        // Always null unless the proxy supplies a native source.
        return null;
    }

    @Override
    public void onCompletion() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[38] >> 2 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 67507);
        }
    }

    @Override
    public void onSeek(int position) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[38] >> 1 & 1) > 0) {
            SwordProxy.proxyOneArg(position, this, 67506);
        }
    }

    @Override
    public void onClose(boolean isClosing) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[38] & 1) > 0 && SwordProxy.proxyOneArg(isClosing, this, 67505).isSupported) {
            return;
        }
        // Only a real close releases the wake lock; this component keeps no data source or file of
        // its own to release.
        if (isClosing) {
            player.releaseWakeLock();
        }
    }

    @Override
    public void onPause() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[37] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67502).isSupported) {
            return;
        }
        player.releaseWakeLock();
    }

    @Override
    public void onPlay() {
        byte[] switches7 = SwordSwitches.switches7;
        // Unlike onResume, play does not acquire the wake lock in this component.
        if (switches7 != null && (switches7[37] >> 4 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 67501);
        }
    }

    @Override
    public void onResume() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[37] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67503).isSupported) {
            return;
        }
        player.acquireWakeLock();
    }

    @Override
    public void onStop() {
        byte[] switches7 = SwordSwitches.switches7;
        // Stop leaves the wake lock untouched; it is released through onPause, onError3 or a
        // closing onClose.
        if (switches7 != null && (switches7[37] >> 7 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 67504);
        }
    }

    @Override
    public void onError3(int errorCode, int additionalErrorCode) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[38] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{errorCode, additionalErrorCode}, this, 67508).isSupported) {
            return;
        }
        // Any playback error releases the wake lock, whatever the codes.
        player.releaseWakeLock();
    }

    @Override
    public void onDataSourceSet() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[37] >> 3 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 67500);
        }
    }

    @NonNull
    private IDataSource createStreamDataSource(@NonNull Uri uri, @NonNull ContentResolver resolver) throws DataSourceException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[40] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uri, resolver}, this, 67527);
            if (proxyResult.isSupported) {
                return (IDataSource) proxyResult.result;
            }
        }
        MLog.i("LocalPlayComponent", "[createDataSource] create InputStreamDataSource for uri: " + uri);
        // The source is given a factory rather than an open stream, so opening is deferred until
        // the data source calls create().
        return new WrappedInputStreamDataSource(new WrappedInputStreamDataSource.InputStreamFactory() {
            @Override
            public InputStream create() throws IOException {
                byte[] innerSwitches = SwordSwitches.switches7;
                if (innerSwitches != null && (innerSwitches[36] >> 7 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67496);
                    if (proxyResult.isSupported)
                        return (InputStream) proxyResult.result;
                }
                // openInputStream throws FileNotFoundException when the Uri cannot be opened, and
                // that exception leaves create() as its IOException.
                return resolver.openInputStream(uri);
            }

            @Override
            public String toString() {
                byte[] innerSwitches = SwordSwitches.switches7;
                if (innerSwitches != null && (innerSwitches[37] & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67497);
                    if (proxyResult.isSupported)
                        return (String) proxyResult.result;
                }
                return "(uri)" + uri.toString();
            }
        }, false, null);
    }

    @NonNull
    private IDataSource createFileDataSource(@NonNull String path) throws DataSourceException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[39] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(path, this, 67518);
            if (proxyResult.isSupported) {
                return (IDataSource) proxyResult.result;
            }
        }
        // Case 0 reads plain bytes, cases 2 and 3 share EncryptStreamDataSource, case 4 uses
        // EKeyEncryptStreamDataSource, and case 1 is explicitly rejected.
        switch (cryptoMethod) {
            case 0:
                MLog.i("LocalPlayComponent", "[createDataSource] create FileDataSource for path: " + path);
                return new FileDataSource(path);
            case 2:
            case 3:
                MLog.i("LocalPlayComponent", "[createDataSource] create FileEncryptInputStreamDataSource for path: " + path);
                return new EncryptStreamDataSource(new File(path));
            case 1:
                // no supported
                throw new DataSourceException(-1, "unsupported encrypt method: " + cryptoMethod, null);
            case 4:
                return new EKeyEncryptStreamDataSource(new File(path));
        }
        // Values other than 0 to 4 leave the switch and fail with a distinct "unknown" message,
        // separate from the known but rejected value 1.
        throw new DataSourceException(-1, "unknown encrypt method: " + cryptoMethod, null);
    }
}
