/*
 * Builds the audio player for a song, either the platform-backed AndroidMediaPlayer or the
 * CommonPlayer. creator asks useHardwareDecoder, which runs its checks in a fixed order:
 * player-process helper, requested decode type, bit-rate code, a special-need hook, TV Dolby
 * passthrough, and last a format probe of the local file. The first check that holds selects the
 * platform player. Otherwise creator decides from the song flag, bit rate or file extension
 * whether the CommonPlayer should prefer MediaCodec, and may set its buffer size. makeMediaPlayer
 * gives every player an executor that starts a fresh thread per task and, for the CommonPlayer,
 * may set the shared Sony IA enable flag.
 */
package com.tencent.qqmusicsdk.player.mediaplayer;

import android.text.TextUtils;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.AudioRecognition;
import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusic.mediaplayer.CommonPlayer;
import com.tencent.qqmusic.mediaplayer.PlayerListenerCallback;
import com.tencent.qqmusic.mediaplayer.QMThreadExecutor;
import com.tencent.qqmusic.mediaplayer.codec.extradecoder.SonyIaConfigManager;
import com.tencent.qqmusic.mediaplayer.system.AndroidMediaPlayer;
import com.tencent.qqmusiccommon.ConfigPreferences;
import com.tencent.qqmusiccommon.storage.FileNameUtil;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;
import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicplayerprocess.util.DTSUtil;
import com.tencent.qqmusicplayerprocess.util.DolbyUtil;
import com.tencent.qqmusicplayerprocess.util.PlayerProcessHelper;
import com.tencent.qqmusicsdk.protocol.AudioConfig;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

import java.io.File;

public class MediaPlayerFactory {
    private static final String TAG = "MediaPlayerFactory";

    /**
     * chooseMediaPlayer returns one of these two values, and useHardwareDecoder treats true as
     * "use the platform player", so these values, not their names, decide the branch; both are
     * mutable statics.
     */
    public static boolean USE_QQ_MEDIAPLAYER = false;
    public static boolean USE_SYSTEM_MEDIAPLAYER = true;
    /**
     * Only DECODER_TYPE_HARDWARE is compared in this class; any other decodeType falls through to
     * the remaining checks.
     */
    public static final int DECODER_TYPE_HARDWARE = 1;
    public static final int DECODER_TYPE_SOFTWARE = 2;
    public static final int DECODER_TYPE_AUTO = 3;

    /**
     * Compared with the configured Dolby decode type; any other value keeps TV Dolby off the
     * hardware path.
     */
    public static final int DOLBY_DECODE_TYPE_PASSTHROUGH = 1;

    /**
     * 本地文件存在且需要按格式识别时：识别失败或格式不支持用系统的MediaPlayer，否则用QQ的MediaPlayer；
     * 其余情况都用QQ的MediaPlayer
     */
    private static boolean chooseMediaPlayer(SongInfomation currentSongInfo, int bitrate) {
        String path = currentSongInfo.getFilePath();

        // An empty path, or a path with no file on disk, cannot be probed, so the QQ player is
        // used.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            //判断音频格式
            boolean needRecognitionFormat = needRecognitionAudioFormatByExtensions(path, currentSongInfo);
            if (needRecognitionFormat) {
                AudioFormat.AudioType audioType = AudioRecognition.getAudioType(path);
                // A null or UNSUPPORT result from the probe picks the platform player; any
                // recognised type returns false, which means the QQ player.
                if (audioType != null && audioType != AudioFormat.AudioType.UNSUPPORT) {
                    return USE_QQ_MEDIAPLAYER;
                }
                return USE_SYSTEM_MEDIAPLAYER;
            } else {
                return USE_QQ_MEDIAPLAYER;
            }
        } else {
            return USE_QQ_MEDIAPLAYER;
        }
    }

    public static BaseMediaPlayer creator(SongInfomation currentSongInfo, int decodeType, PlayerListenerCallback callback, int bitRate) {
        BaseMediaPlayer mCurPlayer = null;

        //检查是否用 AndroidMediaPlayer (Android系统自带的播放器)
        if (useHardwareDecoder(currentSongInfo, decodeType, bitRate)) {
            // On this branch MediaCodec preference is always passed as false, and no buffer size
            // is set.
            boolean use360RA = currentSongInfo.is360RA();
            SDKLog.debug(TAG, "Use AndroidMediaPlayer 不支持DTS");
            mCurPlayer = makeMediaPlayer(true, false, callback, use360RA);
        } else {
            boolean isPreferMediaCodecDecode = isPreferMediaCodecDecode(currentSongInfo, bitRate);
            int mediaCodecQualityFormat = QQPlayerServiceNew.getSpecialNeedImpl().getMediaCodecQualityFormat();
            SDKLog.debug(TAG, "Use QQMediaPlayer 支持DTS, isPreferMediaCodecDecode = "
                    + isPreferMediaCodecDecode + ", mediaCodecQualityFormat = " + mediaCodecQualityFormat);
            mCurPlayer = makeMediaPlayer(false, isPreferMediaCodecDecode, callback, currentSongInfo.is360RA());
            if (isPreferMediaCodecDecode) {
                // The buffer size is applied only when MediaCodec is preferred and the
                // special-need hook gives something other than -1.
                if (mediaCodecQualityFormat != -1) {
                    mCurPlayer.setBufferSize(mediaCodecQualityFormat);
                }
            }
        }

        return mCurPlayer;
    }

    private static boolean isPreferMediaCodecDecode(SongInfomation currentSongInfo, int bitRate) {
        // Checks run in order and the first match wins: song flag, then bit-rate codes, then file
        // extension.
        if (currentSongInfo.isPreferMediaCodecDecode()) {
            MLog.i(TAG, "isPreferMediaCodecDecode from songInfomation param");
            return true;
        }
        if (bitRate == 4000) {
            MLog.i(TAG, "isPreferMediaCodecDecode bitType match, bitType is dolby");
            return true;
        }
        // For 4100 and 4200 the answer comes only from DTS support and the extension is never
        // read. For example, bitRate 4100 on a device without DTS support for the current format
        // returns false even for an .m4a file.
        if (bitRate == 4200 || bitRate == 4100) {
            return DTSUtil.INSTANCE.isSupportDTSCurrentFormat();
        }
        String entension = FileNameUtil.getExtension(currentSongInfo.getFilePath());
        if (TextUtils.isEmpty(entension)) {
            return false;
        }
        // Case-insensitive, so "a.M4A" and "a.wav" return true while "a.flac" returns false.
        if (entension.equalsIgnoreCase("m4a")
                || entension.equalsIgnoreCase("mp4")
                || entension.equalsIgnoreCase("aac")
                || entension.equalsIgnoreCase("wav")
                || entension.equalsIgnoreCase("wma")) {
            return true;
        }
        return false;
    }

    public static boolean isPreferMediaCodecDecode(AudioFormat.AudioType currentAudioType) {
        // This overload works on a probed type, not an extension. It accepts UNSUPPORT and has no
        // WMA case, so for those two inputs its answers differ from the private overload.
        if (currentAudioType == AudioFormat.AudioType.M4A
                || currentAudioType == AudioFormat.AudioType.MP4
                || currentAudioType == AudioFormat.AudioType.AAC
                || currentAudioType == AudioFormat.AudioType.WAV
                || currentAudioType == AudioFormat.AudioType.UNSUPPORT) {
            return true;
        }
        return false;
    }

    private static boolean isTvDolbyUseHardwareDecoder(int bitRate) {
        if (!QQMusicConfigNew.isTvPlatform()) {
            return false;
        }
        // getDolbyDecodeType is called with 0. Only the passthrough value goes on to the HDMI
        // check.
        if (ConfigPreferences.getInstance().getDolbyDecodeType(0)
                != DOLBY_DECODE_TYPE_PASSTHROUGH) {
            MLog.d(TAG, "isTvDolbyUseHardwareDecoder not passthrough");
            return false;
        }
        boolean isHdmiDeviceSupportDolby = false;
        // The player service is asked only for bit rate 4000 when Dolby is supported locally;
        // otherwise the result stays false.
        if (bitRate == 4000 && DolbyUtil.isSupportDolby()) {
            try {
                IQQPlayerServiceNew qqPlayerService = QQPlayerServiceNew.getBinderInterface();
                // A null binder or any exception from the call leaves false, so a failed query
                // falls back to the other decoder checks instead of breaking player creation.
                isHdmiDeviceSupportDolby = qqPlayerService != null && qqPlayerService.isHdmiDeviceSupportDolby();
            } catch (Exception e) {
                MLog.e(TAG, "useHardwareDecoder", e);
            }
            MLog.d(TAG, "isTvDolbyUseHardwareDecoder isHdmiDeviceSupportDolby = "
                    + isHdmiDeviceSupportDolby);
        }
        return isHdmiDeviceSupportDolby;
    }

    private static boolean useHardwareDecoder(SongInfomation currentSongInfo, int decodeType, int bitRate) {
        // Order matters: the later checks, a binder call and a file probe, are skipped once an
        // earlier one returns true.
        if (PlayerProcessHelper.getInstance().isEnabled()) {
            MLog.i(TAG, "useHardwareDecoder decoderType is isHardwareDecode");
            return true;
        }
        if (decodeType == DECODER_TYPE_HARDWARE) {
            MLog.i(TAG, "useHardwareDecoder decoderType is DECODER_TYPE_HARDWARE");
            return true;
        }
        if (bitRate == 4800) {
            MLog.i(TAG, "useHardwareDecoder bitType is BIT_RATE_WANOS");
            return true;
        }
        if (QQPlayerServiceNew.getSpecialNeedImpl().needHardDecode(currentSongInfo)) {
            MLog.i(TAG, "useHardwareDecoder needHardDecode from songInfomation");
            return true;
        }
        //tv dolby 使用硬解
        if (isTvDolbyUseHardwareDecoder(bitRate)) {
            MLog.i(TAG, "useHardwareDecoder isTvDolbyUseHardwareDecoder");
            return true;
        }
        // With the current flag values this is true only when a local, probe-eligible file fails
        // the format probe.
        if (chooseMediaPlayer(currentSongInfo, bitRate)) {
            MLog.i(TAG, "useHardwareDecoder chooseMediaPlayer bitType = " + bitRate);
            return true;
        }
        return false;
    }

    private static boolean needRecognitionAudioFormatByExtensions(String path, SongInfomation currentSongInfo) {
        // Each false return below skips the format probe, so chooseMediaPlayer picks the QQ player
        // for these paths.
        if (currentSongInfo.isWeiYunSong()) {
            return false;
        }

        // 加密文件
        if (FileConfig.isEncryptedSong(path)) {
            SDKLog.info(TAG, "needRecognitionAudioFormatByExtensions isEncryptFile filePath:" + path);
            return false;
        }

        // ekey 加密文件
        if (FileConfig.isMggFormat(path)) {
            SDKLog.info(TAG, "needRecognitionAudioFormatByExtensions isEKeyEncryptFile filePath:" + path);
            return false;
        }

        if (path.endsWith(".qmcra")) {
            SDKLog.info(TAG, "needRecognitionAudioFormatByExtensions is360ra file filePath:" + path);
            return false;
        }

        // Paths beginning with "content" are not probed.
        if (path.startsWith("content")) {
            SDKLog.info(TAG, "needRecognitionAudioFormatByExtensions startsWith content");
            return false;
        }

        return true;
    }

    /**
     * 创建一个具体的音频播放器
     * @param isSystemPlayer 是不是系统自带的播放器
     * @param preferMediaCodecDecode 是否优先用MediaCodec播放
     * @param callback 播放器回调
     * @param use360RA 是否播放360RA
     * @return 具体一个播放器
     */
    private static BaseMediaPlayer makeMediaPlayer(Boolean isSystemPlayer,
                                                   Boolean preferMediaCodecDecode,
                                                   PlayerListenerCallback callback,
                                                   Boolean use360RA) {
        //每次在新的 audio-player 线程中执行
        QMThreadExecutor threadExecutor = (runnable, exceptionHandler) -> {
            // Each call starts a new thread, named with the current time in milliseconds.
            String threadName = "audio-player-" + System.currentTimeMillis();
            Thread thread = new AudioPlayerThread(runnable, threadName);
            // Exceptions escaping the runnable go to the handler supplied by the player instead of
            // the thread's default handler.
            thread.setUncaughtExceptionHandler(exceptionHandler);
            SDKLog.info(TAG, "Thread(" + threadName + ") will start");
            thread.start();
        };

        BaseMediaPlayer mp = null;
         if (isSystemPlayer) {
             mp = new AndroidMediaPlayer(callback, threadExecutor);
         } else {
             // The Sony IA flag lives on a shared singleton, so it keeps its last value for later
             // players. When enable360RA is false it is left as it was.
             if (AudioConfig.enable360RA()) {
                 if (use360RA && IAHelper.INSTANCE.getSonyIaServiceStatus()) {
                     SonyIaConfigManager.getInstance().setEnabled(true);
                     SDKLog.info(TAG, "turn on 5.1 special");
                 } else {
                     SonyIaConfigManager.getInstance().setEnabled(false);
                     SDKLog.info(TAG, "turn off 5.1 special");
                 }
             }
             // The MediaCodec preference and executor are passed through; the second constructor
             // argument is null.
             mp = new CommonPlayer(callback, null, preferMediaCodecDecode, threadExecutor);
         }


        return mp;
    }
}
