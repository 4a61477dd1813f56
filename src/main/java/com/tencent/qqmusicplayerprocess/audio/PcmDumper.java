/*
 * Copies the PCM buffers handed to this audio listener into a file as raw bytes, leaving the audio
 * itself untouched. The constructor replaces any existing file at the path and opens a buffered
 * stream with a DataOutputStream wrapped around it; when that fails, both stay null and isEnabled
 * reports false. Byte buffers are written as they are, and float buffers as four little-endian
 * bytes per sample, both into the same buffered file stream; doOnPlayerStopped closes it. Each
 * method first checks a bit in SwordSwitches.switches5 and, when SwordProxy reports the call as
 * supported, returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusicplayerprocess.audio;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.BufferInfo;
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusicplayerprocess.audio.supersound.AudioListenerBase;
import com.tencent.qqmusicplayerprocess.util.MMKVSP;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

import kotlin.Pair;

public class PcmDumper extends AudioListenerBase {
    /**
     * Log tag given by the caller; only stored here.
     */
    private final String tag;
    /**
     * Path of the dump file, which the constructor truncates by deleting and recreating it.
     */
    private final String filePath;
    /**
     * Returned as is by isTerminal unless the proxy answers first.
     */
    private final boolean terminal;
    /**
     * Buffered file stream that receives raw byte PCM; null means dumping is off for this
     * instance.
     */
    private OutputStream outputStream;
    // 方便写 浮点型的 Float类型
    private DataOutputStream dataOutputStream;
    private final boolean started = false;

    /**
     * The file is deleted and recreated on every construction, so two dumpers given the same path
     * overwrite each other's output.
     */
    public PcmDumper(String tag, String filePath, boolean terminal) {
        this.tag = tag;
        this.filePath = filePath;
        this.terminal = terminal;
        QFile file = new QFile(filePath);
        if (file.exists()) {
            file.deleteFile();
        }
        // Streams are opened only when the file was freshly created; if createNewFile returns
        // false, the else branch leaves both streams null.
        if (file.createNewFile()) {
            try {
                outputStream =
                        new BufferedOutputStream(new FileOutputStream(filePath));
                dataOutputStream = new DataOutputStream(outputStream);
            } catch (FileNotFoundException e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/audio/PcmDumper", "<init>");
                SDKLog.errorWithThrowable("PcmDumper",
                        "create file output stream failed!", e);
                // On a failed open, both fields are nulled so the null checks in doOnPcm and
                // isEnabled turn every later write into a no-op.
                outputStream = null;
                dataOutputStream = null;
            }
        } else {
            outputStream = null;
            dataOutputStream = null;
        }

    }


    /**
     * Dumping is opt-in. Outside the proxy case, this is true only when the running package name
     * equals the literal compared below and the MMKVSP boolean under the key shown is set; every
     * other package gets false.
     */
    public static boolean isDumpEnabled() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1040] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 53127);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        if (Objects.equals(UtilContext.getContext().getPackageName(), "com.tencent.qqmusiccar")) {
            return MMKVSP.INSTANCE.getBoolean("KEY_PMUD_ELBANE", false);
        } else {
            return false;
        }
    }

    /**
     * Static key returned by getKey: "PcmDumper" unless the proxy supplies another string.
     */
    public static String getAudioEffectKey() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1040] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 53126);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "PcmDumper";
    }


    /**
     * Writes the first dataLength bytes of input.data unchanged and ignores output and pts. A
     * write failure is logged and swallowed, so playback is never interrupted, and the method
     * returns (false, "") either way.
     */
    @NonNull
    @Override
    public Pair<Boolean, String> doOnPcm(@NonNull BufferInfo input,
                                         @NonNull BufferInfo output, long pts) {
        // The same guard opens every method: switch bit set and proxy result supported means the
        // proxy's value is returned and the body is skipped.
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1039] >> 4) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{input, output, pts}, this, 53117);
            if (swordProxyResult.isSupported) {
                return (Pair<Boolean, String>) swordProxyResult.result;
            }
        }
        if (outputStream != null) {
            try {
                outputStream.write(input.data, 0, input.dataLength);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/audio/PcmDumper", "doOnPcm");
                SDKLog.errorWithThrowable("PcmDumper", "doOnPcm BufferInfo", e);
            }
        }
        return new Pair<>(false, "");
    }

    /**
     * Needs no setup from the audio format, so it accepts every player start with (0, "success").
     */
    @NonNull
    @Override
    public Pair<Long, String> doOnPlayerReady(AudioInformation audioInformation, long pts) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1039] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{audioInformation, pts}, this, 53119);
            if (swordProxyResult.isSupported) {
                return (Pair<Long, String>) swordProxyResult.result;
            }
        }
        return new Pair<>(0L, "success");
    }

    /**
     * A seek needs no action here; the bytes after the seek are simply appended to the same file.
     */
    @Override
    public void onPlayerSeekComplete(long pts) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1039] >> 7) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(pts, this, 53120);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
    }

    /**
     * close file if required
     */
    @Override
    public void doOnPlayerStopped() {
        // The data stream is closed first because it wraps the buffered stream; closing it flushes
        // buffered bytes to the file. The second close then acts on an already closed stream.
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1040] & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 53121);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        // The fields are not cleared here, so isEnabled keeps reporting true after stop while
        // outputStream is non-null.
        try {
            if (dataOutputStream != null) {
                dataOutputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/audio/PcmDumper", "doOnPlayerStopped");
        }

    }


    /**
     * Returns the static getAudioEffectKey of this class; subclasses that need a different key
     * must override this method, as DecodePcmDumper does.
     */
    @Override
    public String getKey() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1040] >> 4) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 53125);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return getAudioEffectKey();
    }


    @Override
    public boolean isTerminal() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1040] >> 2) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 53123);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        return terminal;
    }

    /**
     * Reports time unchanged, since dumping neither adds nor removes samples.
     */
    @Override
    public long getActualTime(long time) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1040] >> 3) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(time, this, 53124);
            if (swordProxyResult.isSupported) {
                return (long) swordProxyResult.result;
            }
        }
        return time;
    }

    /**
     * Enabled exactly when the constructor managed to open the file, that is, when outputStream is
     * non-null.
     */
    @Override
    public boolean isEnabled() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1039] >> 3) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 53116);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        return outputStream != null;
    }

    /**
     * Float samples are serialised by hand rather than with DataOutputStream.writeFloat, which
     * writes big-endian. Each float becomes four little-endian bytes. For example, 1.0f has the
     * raw bits 0x3F800000 and is written as 00 00 80 3F, so a buffer of dataLength n yields 4n
     * bytes.
     */
    @NonNull
    @Override
    public Pair<Boolean, String> doOnPcm(@NonNull FloatBufferInfo input, @NonNull FloatBufferInfo output, long pts) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1039] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{input, output, pts}, this, 53118);
            if (swordProxyResult.isSupported) {
                return (Pair<Boolean, String>) swordProxyResult.result;
            }
        }
        if (dataOutputStream != null) {
            try {
                // One allocation per call holds all samples. A very large dataLength makes
                // dataLength * 4 overflow int, which the catch below logs.
                byte[] outBytes = new byte[input.dataLength * 4];
                for (int i = 0; i < input.dataLength; i++) {
                    // floatToRawIntBits keeps NaN payloads bit for bit, so the file holds exactly
                    // the samples that arrived.
                    int floatValue = Float.floatToRawIntBits(input.data[i]);
                    outBytes[i * 4] = (byte) floatValue;
                    outBytes[(i * 4) + 1] = (byte) (floatValue >> 8);
                    outBytes[(i * 4) + 2] = (byte) (floatValue >> 16);
                    outBytes[(i * 4) + 3] = (byte) (floatValue >> 24);
                }
                // Goes through the same buffered stream as the byte variant, so both formats end
                // up interleaved in one file if both kinds of buffer arrive.
                dataOutputStream.write(outBytes, 0, input.dataLength * 4);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/audio/PcmDumper", "doOnPcm");
                SDKLog.errorWithThrowable("PcmDumper", "doOnPcm FloatBufferInfo",
                        e);
            }
        }
        return new Pair<>(false, "");
    }
}
