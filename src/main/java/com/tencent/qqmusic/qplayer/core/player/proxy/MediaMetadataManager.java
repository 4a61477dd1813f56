/*
 * Reads audio metadata for local song files in two ways. One is a duration query through the
 * platform MediaMetadataRetriever, held by a shared singleton. The other is a static probe that
 * decodes the file with NativeDecoder to build an AudioInformation. createRetriever must run
 * before getAudioDuration can return anything other than -1, and releaseRetriever frees the
 * retriever. Each method first tests a bit of SwordSwitches.switches5; when that bit is set and
 * SwordProxy reports the call supported, the proxied result replaces the method body.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy;

import android.annotation.TargetApi;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.common.id3.FileInputStreamDataSource;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Util4Phone;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.AudioRecognition;
import com.tencent.qqmusic.mediaplayer.codec.BaseDecoder;
import com.tencent.qqmusic.mediaplayer.codec.NativeDecoder;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.player.playermanager.ekey.EKeyEncryptStreamDataSource;
import com.tencent.qqmusicsdk.player.playermanager.ekey.EncryptStreamDataSource;

import java.io.File;
import java.io.IOException;

public class MediaMetadataManager {
    /**
     * Platform retriever reused by every duration query. It stays null until createRetriever runs
     * on an SDK at or above GINGERBREAD_MR1, and while it is null readDurationBySystemApi returns
     * -1.
     */
    private MediaMetadataRetriever retriever;

    private MediaMetadataManager() {

    }

    private static MediaMetadataManager instance;

    /**
     * Unless the proxy supplies the instance, creates the singleton on the first call without
     * locking and returns that same object afterwards.
     */
    public static MediaMetadataManager getInstance() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1317] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 55339);
            if (result.isSupported) {
                return (MediaMetadataManager) result.result;
            }
        }
        if (instance == null) {
            instance = new MediaMetadataManager();
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private long readDurationBySystemApi(String path, boolean needEncrypt) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1318] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{path, needEncrypt}, this, 55349);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // -1 is the result of every skipped or failed case: needEncrypt false, no retriever, an
        // older SDK, an empty duration string, or an exception from setDataSource or
        // Long.parseLong, which the catch below logs.
        long duration = -1;
        try {
            // The retriever is consulted only when needEncrypt is true; with false the method
            // returns -1 without touching the file.
            if (needEncrypt && null != retriever) {
                if (Util4Phone.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD_MR1, 0)) {
                    MLog.i("MediaMetadataManager", " getAudioDurationBySystemAPI setDataSource ");
                    retriever.setDataSource(path);
                    String durationString = retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // The platform reports the duration as a decimal string of milliseconds, so
                    // "215000" parses to 215000.
                    if (!TextUtils.isEmpty(durationString)) {
                        duration = Long.parseLong(durationString);
                    }
                }
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/MediaMetadataManager",
                    "getAudioDurationBySystemAPI");
            MLog.e("MediaMetadataManager", "Exception on getAudioDurationBySystemAPI: "
                    + e.getMessage());
        }
        return duration;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public void createRetriever(){
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1317] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 55340).isSupported) {
            return;
        }
        // Releasing first means a repeated createRetriever call frees the previous native
        // retriever before the field is overwritten.
        releaseRetriever();
        if (Util4Phone.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD_MR1, 0)) {
            retriever = new MediaMetadataRetriever();
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public void releaseRetriever() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1317] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 55341).isSupported) {
            return;
        }
        // Release is skipped when no retriever was created. An IOException, which newer platform
        // versions declare on release, is logged rather than thrown.
        try {
            if (null != retriever && Util4Phone.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD_MR1, 0)) {
                retriever.release();
            }
        } catch (IOException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/MediaMetadataManager",
                    "releaseMediaMetadataRetriever");
            MLog.e("MediaMetadataManager", e);
        }
    }

    public long getAudioDuration(String path, boolean needEncrypt){
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1318] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{path, needEncrypt}, this, 55347);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // A null or empty path short-circuits to -1 without using the retriever.
        return !TextUtils.isEmpty(path) ? readDurationBySystemApi(path, needEncrypt) : -1;
    }

    /**
     * Static decoder probe that does not touch the shared retriever. It returns the decoder's
     * AudioInformation, or null when anything fails.
     */
    public static AudioInformation getAudioInformation(String filePath) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1320] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(filePath, null, 55364);
            if (result.isSupported) {
                return (AudioInformation) result.result;
            }
        }
        IDataSource dataSource = null;
        BaseDecoder decoder = null;
        AudioInformation audioInformation;
        boolean isEncrypt = false;
        boolean isEKey = false;

        try {
            // The QMC test runs first, so a path matching both tests gets EncryptStreamDataSource.
            // MGG files get the EKey source, and anything else is read as a plain file stream.
            isEncrypt = FileConfig.isQmcExtension(filePath);
            isEKey = FileConfig.isMggFormat(filePath);
            if (isEncrypt) {
                dataSource = new EncryptStreamDataSource(new File(filePath));
            } else if (isEKey){
                dataSource = new EKeyEncryptStreamDataSource(new File(filePath));
            } else {
                dataSource = new FileInputStreamDataSource(new File(filePath));
            }
            MLog.i("MediaMetadataManager", "[getAudioInformation] file = " + filePath + " encrypt = "
                    + isEncrypt + " ekeyEncrypt: " + isEKey);
            decoder = new NativeDecoder();
            int ret = decoder.init(dataSource);
            // A nonzero init code is turned into an exception, so the catch logs it and the method
            // falls through to return null; cleanup still runs in finally.
            if (ret != 0) {
                throw new RuntimeException("init decoder fail ret = " + ret);
            }
            // The type and bit depth are filled in while the decoder is still open, because
            // finally releases it before the caller sees the object. detectBitDepth needs the live
            // decoder.
            audioInformation = decoder.getAudioInformation();
            if (audioInformation != null) {
                if (decoder.getAudioType() != null) {
                    audioInformation.setAudioType(decoder.getAudioType());
                }
                audioInformation.setBitDept(AudioRecognition.detectBitDepth(decoder, audioInformation));
                MLog.i("MediaMetadataManager", "getAudioInformation filePath = " + filePath
                        + ",AudioInformation = " + audioInformation.toString());
            }
            // A null AudioInformation from an initialized decoder is returned as is, so callers
            // get null on success as well as on failure.
            return audioInformation;
        } catch (Throwable e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/MediaMetadataManager",
                    "getAudioInformation");
            Log.e("MediaMetadataManager", "[getAudioInformation] exception.", e);
        } finally {
            if (decoder != null) {
                try {
                    decoder.release();
                } catch (Throwable throwable) {
                    MethodCallLogger.logException(throwable,
                            "com/tencent/qqmusic/qplayer/core/player/proxy/MediaMetadataManager",
                            "getAudioInformation");
                    MLog.e("MediaMetadataManager", "decoder release error: " + throwable.getMessage());
                }
            }
            try {
                if (dataSource != null) {
                    dataSource.close();
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e,
                        "com/tencent/qqmusic/qplayer/core/player/proxy/MediaMetadataManager",
                        "getAudioInformation");
                MLog.e("MediaMetadataManager", "getAudioInformation", e);
            }
        }
        // Reached only through the catch, so any Throwable from opening, init, decoding or
        // bit-depth detection yields null.
        return null;
    }

}
