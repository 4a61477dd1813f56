package com.tencent.qqmusicsdk.player.playermanager;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.common.id3.FileDataSourceFactory;
import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusic.mediaplayer.QMThreadExecutor;
import com.tencent.qqmusic.mediaplayer.system.AndroidMediaPlayer;
import com.tencent.qqmusic.mediaplayer.upstream.AudioStreamP2PConfig;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.PlaybackModuleStorageProvider;
import com.tencent.qqmusiccommon.storage.PlayerUtil4File;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicsdk.player.playermanager.online.SaveWhenPlayHandler;
import com.tencent.qqmusicsdk.player.playermanager.p2p.P2PConfig;
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs;
import com.tencent.qqmusicsdk.player.playermanager.provider.SourceProvider;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLogEx;
import com.tencent.qqmusicsdk.threadcache.PlayerScope;

import java.io.FileInputStream;

public class LocalPlayer extends NormalPlayer {
    private boolean localFileExists;
    private QFile bufferFile;

    public LocalPlayer(Context context, SongInfomation songInfo, int decodeMethod, String playUri, APlayer.PlayerEventNotify playerEventNotify, float speed) {
        super(context, songInfo, decodeMethod, playUri, playerEventNotify, speed);
        localFileExists = false;
        bufferFile = null;
        // A null or empty playUri falls back to the song's file path. For example, playUri ""
        // gives songInfo.getFilePath().
        mPlayUri = TextUtils.isEmpty(playUri) ? songInfo.getFilePath() : playUri;//优先使用外部uri
        Bundle arguments = new Bundle();
        arguments.putInt("bitrate", decodeMethod);
        arguments.putString("uri", mPlayUri);
        // The flag is computed from the chosen URI, not from playUri. It is true when the file is
        // in mgg format or EncryptFileUtil reports it as encrypted.
        arguments.putBoolean("ekeyEncrypt", FileConfig.isMggFormat(mPlayUri) || EncryptFileUtil.INSTANCE.isEncrypted(mPlayUri));
        arguments.putBoolean("p2pPlay", P2PConfig.isAvailable());
        // The same PlayArgs instance feeds both the source provider and getPlayArgs(). onStop
        // later reads it back to build SaveWhenPlayHandler.
        PlayArgs playArgs = new PlayArgs(arguments, songInfo, "QQMusicSource");
        setProvider(SourceProvider.create(playArgs));
        setPlayArgs(playArgs);
        SDKLogEx.getInstance().info("LocalPlayer", arguments.toString());
    }

    public String getPlayUri() {
        byte[] switches7 = SwordSwitches.switches7;
        // switches7 may be null. In that case, or when bit 2 of byte 50 is clear or the proxy is
        // not supported, the method falls through to its own body.
        if (switches7 != null && (switches7[50] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67603);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mPlayUri;
    }

    @Override
    public int getSongRate() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[50] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67604);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mSongRate;
    }

    @Override
    public boolean handleSDCardChanged(String cachePath) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[51] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(cachePath, this, 67613);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The result is true only when a real file was found and the play URI starts with
        // cachePath. For example, "/sdcard/a/x.mp3" with "/sdcard/a" gives true. A null cachePath
        // makes startsWith throw, which the catch turns into true.
        if (localFileExists) {
            try {
                return mPlayUri.startsWith(cachePath);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/LocalPlayer", "handleSDCardChanged");
                return true;
            }
        }
        return false;
    }

    /**
     * 删除临时文件
     */
    private void deleteBufferFile() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[51] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67614).isSupported) {
            return;
        }
        try {
            SDKLogEx.getInstance().verbose("LocalPlayer", "delete mBufferFile");
            // If deletion throws, the catch tries once more only while the field is still set.
            // Failures of the retry are logged, not rethrown.
            bufferFile.deleteFile();
            bufferFile = null;
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/LocalPlayer", "lambda$onClose$0");
            if (bufferFile != null) {
                try {
                    bufferFile.deleteFile();
                    bufferFile = null;
                    SDKLogEx.getInstance().exception("LocalPlayer", e);
                } catch (Throwable throwable) {
                    MethodCallLogger.logException(throwable, "com/tencent/qqmusicsdk/player/playermanager/LocalPlayer", "lambda$onClose$0");
                    SDKLogEx.getInstance().exception("LocalPlayer", throwable);
                }
            }
        }
    }

    @Override
    public void onClose(boolean isFinishPlay) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[51] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(isFinishPlay, this, 67611).isSupported) {
            return;
        }
        //异步删除临时文件
        SDKLogEx.getInstance().verbose("LocalPlayer", "onClose");
        // The parent's close runs first. The temporary copy is then deleted on a background thread
        // through PlayerScope, and only if one was made.
        super.onClose(isFinishPlay);
        if (bufferFile != null) {
            PlayerScope.doOnBackground(this::deleteBufferFile);
        }
    }

    @Override
    public void onErrorLogic(BaseMediaPlayer mediaPlayer, int errType, int msg) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[50] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{mediaPlayer, errType, msg}, this, 67601).isSupported) {
            return;
        }
        String cachePath = CacheSongManager.getInstance().getCacheDir();
        String p2pCachePath = AudioStreamP2PConfig.INSTANCE.getDataDir();
        SDKLogEx.getInstance().info("LocalPlayer", "onErrorLogic delete path, mPlayUri: " + mPlayUri);
        SDKLogEx.getInstance().info("LocalPlayer", "onErrorLogic delete path, httpCachePath: " + cachePath);
        SDKLogEx.getInstance().info("LocalPlayer", "onErrorLogic delete path, p2pCachePath: " + p2pCachePath);
        // The emptiness checks matter because String.contains("") is always true. Without them, an
        // unset cache directory would make every play URI, including user files, eligible for
        // deletion. Matching is by substring, not prefix.
        if ((!TextUtils.isEmpty(cachePath) && mPlayUri.contains(cachePath)) ||
                (!TextUtils.isEmpty(p2pCachePath) && mPlayUri.contains(p2pCachePath))) {
            Util4File.deleteGeneralFile(mPlayUri);
            SDKLogEx.getInstance().error("LocalPlayer", "onErrorLogic delete path " + mPlayUri);
        }
    }

    @Override
    public void onBufferUpdateLogic(BaseMediaPlayer mediaPlayer, int percent) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[50] >> 1 & 1) > 0) {
            // Buffer progress needs no handling for local files. Only the proxy hook runs, and its
            // result is ignored.
            SwordProxy.proxyMoreArgs(new Object[]{mediaPlayer, percent}, this, 67602);
        }
    }

    @Override
    public int onPrepare() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[46] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67575);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The parent's return value is discarded. The status returned by this method comes only
        // from the steps below.
        super.onPrepare();
        try {
            try {
                // The play start time is recorded before any data source is set, so it is updated
                // even when preparation fails later.
                previousPlayTime = System.currentTimeMillis();
                if (mPlayer instanceof AndroidMediaPlayer) {
                    SDKLogEx.getInstance().debug("LocalPlayer", "[onPrepare]is AndroidMediaPlayer");
                    if (mPlayUri.startsWith("content://")) {
                        mPlayer.setDataSourceUri(mContext, Uri.parse(mPlayUri));
                    } else {
                        QFile file = new QFile(mPlayUri);
                        if (!file.exists()) {
                            // Status 3 is returned before localFileExists is set, so a missing
                            // file leaves that flag false.
                            return 3;//文件不存在
                        }
                        localFileExists = true;
                        // Mgg, encrypted and qmc files go through a FileDataSourceFactory on the
                        // absolute path. Plain files are passed by path.
                        if (FileConfig.isMggFormat(mPlayUri) || EncryptFileUtil.INSTANCE.isEncrypted(mPlayUri) || FileConfig.isQmcExtension(mPlayUri)) {
                            mPlayer.setDataSourceFactory(new FileDataSourceFactory(file.getAbsolutePath()));
                        } else {
                            // Opening the stream throws if the file cannot be read. That exception
                            // sends control to the fallback catch before setDataSourcePath is
                            // called.
                            FileInputStream fileInputStream = new FileInputStream(file.getFile());
                            try {
                                mPlayer.setDataSourcePath(mPlayUri);
                            } finally {
                                fileInputStream.close();
                            }
                        }
                    }
                } else {
                    SDKLogEx.getInstance().debug("LocalPlayer", "[onPrepare]not AndroidMediaPlayer " + mPlayUri);
                    QFile file = new QFile(mPlayUri);
                    // Content URIs are copied to a cache file only on Android Q and later. On
                    // older versions the QFile is built from the URI string as is.
                    if (mPlayUri.startsWith("content://") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String tail = "";
                        int lastDotIndex = mPlayUri.lastIndexOf(".");
                        if (lastDotIndex > -1 && lastDotIndex + 1 <= mPlayUri.length() - 1) {
                            tail = mPlayUri.substring(lastDotIndex + 1);
                        }
                        file = PlayerUtil4File.uriToCacheFile(Uri.parse(mPlayUri), mContext, tail);
                        SDKLogEx.getInstance().debug("LocalPlayer", "[onPrepare]uriToFileApiQ:" + file + " tail =" + tail);
                        // The copy is remembered so that onClose can remove it.
                        bufferFile = file;
                    }
                    // A missing file does not stop preparation. The factory is still built on its
                    // path and localFileExists simply stays false.
                    if (file.exists()) {
                        localFileExists = true;
                    }
                    mPlayer.setDataSourceFactory(new FileDataSourceFactory(file.getAbsolutePath()));
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/LocalPlayer", "onPrepare");
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/LocalPlayer", "onPrepare");
                SDKLogEx.getInstance().error("LocalPlayer", "setDataSource(): " + e);
                // Fallback path: whatever threw above, a new AndroidMediaPlayer replaces mPlayer.
                // Every file, encrypted or not, is then passed by plain path with no data source
                // factory.
                try {
                    SDKLogEx.getInstance().error("LocalPlayer", "try again using AndroidMediaPlayer for PLAY_ERR_UNSUPPORT");
                    QMThreadExecutor playSupportThreadExecutor = new QMThreadExecutor() {
                        @Override
                        public void execute(Runnable command, Thread.UncaughtExceptionHandler exceptionHandler) {
                            byte[] switches7 = SwordSwitches.switches7;
                            if (switches7 != null && (switches7[42] >> 4 & 1) > 0
                                    && SwordProxy.proxyMoreArgs(new Object[]{command, exceptionHandler}, this, 67541).isSupported) {
                                return;
                            }
                            // Each command runs on the play-support scope. The caller's
                            // uncaught-exception handler is installed on whichever thread actually
                            // runs it.
                            PlayerScope.doOnPlaySupport(() -> runWithHandler(exceptionHandler, command));
                        }

                        private static void runWithHandler(Thread.UncaughtExceptionHandler exceptionHandler, Runnable command) {
                            byte[] switches7 = SwordSwitches.switches7;
                            if (switches7 != null && (switches7[42] >> 6 & 1) > 0
                                    && SwordProxy.proxyMoreArgs(new Object[]{exceptionHandler, command}, null, 67543).isSupported) {
                                return;
                            }
                            Thread.currentThread().setUncaughtExceptionHandler(exceptionHandler);
                            command.run();
                        }
                    };
                    // The failed player instance is dropped here, not released. From now on
                    // mPlayer refers to this AndroidMediaPlayer.
                    mPlayer = new AndroidMediaPlayer(mPlayerCallBack, playSupportThreadExecutor);
                    if (mPlayUri.startsWith("content://")) {
                        mPlayer.setDataSourceUri(mContext, Uri.parse(mPlayUri));
                    } else {
                        QFile file = new QFile(mPlayUri);
                        if (!file.exists()) {
                            return 3;//文件不存在
                        }
                        localFileExists = true;
                        FileInputStream fileInputStream = new FileInputStream(file.getFile());
                        try {
                            mPlayer.setDataSourcePath(mPlayUri);
                        } finally {
                            fileInputStream.close();
                        }
                    }
                } catch (Exception ex) {
                    MethodCallLogger.logException(ex, "com/tencent/qqmusicsdk/player/playermanager/LocalPlayer", "onPrepare");
                    SDKLogEx.getInstance().error("LocalPlayer", "setDataSource(): " + ex);
                    // Status 4 is returned when the fallback also fails to set a data source.
                    return 4;
                }
            }

            if (mPlayer instanceof AndroidMediaPlayer) {
                // The speed call is made only when mPlayer is an AndroidMediaPlayer, whether it
                // was the original player or the fallback.
                mPlayer.setSpeed(3);
            }
            enablePlayStuckTraceWatchIfNeed();
            // Preparation is asynchronous. Returning 0 means it has started, and completion or
            // errors arrive later through the player callback.
            mPlayer.prepareAsync();
            SDKLogEx.getInstance().debug("LocalPlayer", "Local Player prepare");
            return 0;
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/LocalPlayer", "onPrepare");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/LocalPlayer", "onPrepare");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/LocalPlayer", "onPrepare");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/LocalPlayer", "onPrepare");
            SDKLogEx.getInstance().error("LocalPlayer", "onPrepare(): " + e);
            // Any exception from the speed call, stuck-trace setup or prepareAsync also returns
            // status 4.
            return 4;
        }
    }

    @Override
    public int getDecoderType() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[51] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67612);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The decoder type is a constant that does not depend on the file or the player chosen.
        return 3;
    }

    @Override
    public void onStop() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[50] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67606).isSupported) {
            return;
        }
        super.onStop();
        SDKLogEx.getInstance().info("LocalPlayer", "onStop");
        String playLocalPath = mPlayUri;
        String cacheDir = PlaybackModuleStorageProvider.INSTANCE.getCacheFolder();
        // Save-when-play applies only to URIs that contain the playback cache folder. A null
        // folder skips saving entirely.
        if (cacheDir == null || !mPlayUri.contains(cacheDir)) {
            return;
        }
        SaveWhenPlayHandler handler = new SaveWhenPlayHandler(getPlayArgs());
        if (!handler.needSaveWhenPlay()) {
            return;
        }
        QFile file = new QFile(playLocalPath);
        // The log treats crypto type 4 as the ekey method. Only then is a key looked up and
        // attached to the handler. An empty key is logged, and the file is still saved without
        // one.
        if (SongCryptoBusiness.getCacheCryptoType(playLocalPath) == 4) {
            SDKLogEx.getInstance().info("LocalPlayer", "cryptoMethod == ekey");
            String nameKey = AudioStreamEKeyManager.INSTANCE.getFileEKey(playLocalPath, null);
            if (!TextUtils.isEmpty(nameKey)) {
                handler.setCacheKey(nameKey);
            } else {
                SDKLogEx.getInstance().info("LocalPlayer", "ekey is empty");
            }
        } else {
            SDKLogEx.getInstance().info("LocalPlayer", "cryptoMethod != ekey");
        }
        handler.saveLocalFile(file);
    }

    @Override
    public long seek(int currentPosition) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[49] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(currentPosition, this, 67599);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // The requested position is returned as is, without waiting for the player to confirm the
        // seek. With no player the result is 0 and nothing moves.
        if (mPlayer != null) {
            mPlayer.seekTo(currentPosition);
            return currentPosition;
        }
        return 0;
    }

    @Override
    public long getBufferLen() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[49] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67600);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // 本地文件始终视为已全部缓冲
        return 100;
    }

}
