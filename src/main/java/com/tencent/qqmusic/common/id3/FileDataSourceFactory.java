/*
 * Builds the data source for a local audio file, choosing it from the crypto type that
 * SongCryptoBusiness reports for the path. createDataSource picks a decrypting stream source for
 * types 4 and 3 and a plain FileDataSource for any other type. createNativeDataSource gives null
 * for those two encrypted types; otherwise it wraps a native local-file handle, and a failed or
 * zero handle becomes a DataSourceException. Both methods first check a SwordSwitches bit, and
 * when SwordProxy reports the call supported they return its result instead.
 */
package com.tencent.qqmusic.common.id3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.upstream.DataSourceException;
import com.tencent.qqmusic.mediaplayer.upstream.DefaultNativeDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.FileDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSourceFactory;
import com.tencent.qqmusic.mediaplayer.upstream.INativeDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.NativeDataSourceFactory;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.player.playermanager.SongCryptoBusiness;
import com.tencent.qqmusicsdk.player.playermanager.ekey.EKeyEncryptStreamDataSource;
import com.tencent.qqmusicsdk.player.playermanager.ekey.EncryptStreamDataSource;

import java.io.File;

/**
 * 根据文件的加密类型创建数据源，会处理EKey加密的文件
 */
public class FileDataSourceFactory implements IDataSourceFactory {

    private final String TAG = "FileDataSourceFactory";
    private final String filePath;

    public FileDataSourceFactory(String filePath) {
        this.filePath = filePath;
    }

    @NonNull
    @Override
    public IDataSource createDataSource() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[476] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 48611);
            if (proxyResult.isSupported) {
                return (IDataSource) proxyResult.result;
            }
        }
        // The type is looked up again on every call and is not cached in the factory.
        int type = SongCryptoBusiness.getCacheCryptoType(filePath);
        IDataSource dataSource;
        // For example, type 4 gives an EKeyEncryptStreamDataSource and type 3 an
        // EncryptStreamDataSource, both built over a File. Any other value, including unknown
        // ones, falls through to the plain FileDataSource, which takes the path string.
        if (type == 4) {
            MLog.i(TAG, "FileDataSourceFactory create EKeyEncryptStreamDataSource");
            dataSource = new EKeyEncryptStreamDataSource(new File(filePath));
        } else if (type == 3) {
            MLog.i(TAG, "FileDataSourceFactory create EncryptStreamDataSource");
            EncryptStreamDataSource encryptStreamDataSource = new EncryptStreamDataSource(new File(filePath));
            dataSource = encryptStreamDataSource;
        } else {
            MLog.i(TAG, "FileDataSourceFactory create FileDataSource");
            dataSource = new FileDataSource(filePath);
        }
        return dataSource;
    }

    @Nullable
    @Override
    public INativeDataSource createNativeDataSource() throws DataSourceException {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[476] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 48615);
            if (proxyResult.isSupported) {
                return (INativeDataSource) proxyResult.result;
            }
        }
        int type = SongCryptoBusiness.getCacheCryptoType(filePath);
        // No native source is built for the two encrypted types, and a null result tells the
        // caller that none is available.
        if (type == 4 || type == 3) {
            return null;
        } else {
            long nativeAddress = 0;
            // Any Throwable from the native factory, Errors as well as exceptions, is logged and
            // rethrown as a DataSourceException with code -2 and the original cause kept.
            try {
                nativeAddress = NativeDataSourceFactory.localFile(filePath, 0);
            } catch (Throwable e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/common/id3/FileDataSourceFactory",
                        "createNativeDataSource");
                throw new DataSourceException(-2,
                        "failed to create native file data source!", e);
            }
            // A zero address means the native side handed back no handle, which is reported as
            // code -4. A nonzero address is wrapped with UNSUPPORT as its audio type.
            if (nativeAddress != 0) {
                return new DefaultNativeDataSource(nativeAddress, AudioFormat.AudioType.UNSUPPORT);
            } else {
                throw new DataSourceException(-4,
                        "got NULL pointer!", null);
            }
        }
    }

}
