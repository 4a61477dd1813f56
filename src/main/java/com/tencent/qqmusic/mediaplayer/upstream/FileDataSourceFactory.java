/*
 * Builds data sources for one local file path: either a Java FileDataSource, or a native source
 * created from the path and flags and wrapped in DefaultNativeDataSource. Errors from the native
 * side are mapped to DataSourceException codes.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FileDataSourceFactory implements IDataSourceFactory {
    private String path;
    /**
     * Used only when creating the native source.
     */
    private int flags;

    public FileDataSourceFactory(String path, int flags) {
        this.path = path;
        this.flags = flags;
    }

    @NonNull
    @Override
    public IDataSource createDataSource() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[586] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 49494);
            if (result.isSupported) {
                return (IDataSource) result.result;
            }
        }

        // Each call returns a new, unopened instance.
        return new FileDataSource(path);
    }

    @Nullable
    @Override
    public INativeDataSource createNativeDataSource() throws DataSourceException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[586] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 49496);
            if (result.isSupported) {
                return (INativeDataSource) result.result;
            }
        }

        // create native data source from file path
        long nativeDataSource;
        try {
            // Any Throwable from native creation, errors as well as exceptions, becomes
            // DataSourceException code -2 with the original as its cause.
            nativeDataSource = NativeDataSourceFactory.localFile(path, flags);
        } catch (Throwable ex) {
            MethodCallLogger.logException(ex, "com/tencent/qqmusic/mediaplayer/upstream/FileDataSourceFactory",
                    "createNativeDataSource");
            throw new DataSourceException(-2, "failed to create native file data source!", ex);
        }
        // A 0 handle is treated as a null native pointer and reported with code -4.
        if (nativeDataSource == 0) {
            throw new DataSourceException(-4, "got NULL pointer!", null);
        }

        // The wrapper is created with the audio type UNSUPPORT.
        return new DefaultNativeDataSource(nativeDataSource, AudioFormat.AudioType.UNSUPPORT);
    }
}
