/*
 * Adapts an input stream from a factory into a seekable, optionally decrypting data source that
 * format detection and tag parsing can read from. openStream must run first: it asks the factory
 * for a stream, records its available() count as the total size and builds a key decryptor when a
 * key was given. readFrom and seekStream move forward by skipping. They move backward by reopening
 * a fresh stream and skipping from the start. readFrom then decrypts the bytes it read according
 * to their file offset. getFormat maps the detected audio type onto the parser's Format values.
 */
package com.tencent.qqmusic.common.id3;

import android.text.TextUtils;

import com.tencent.mediaplayer.crypto.MediaCrypto;
import com.tencent.qqmusic.component.id3parser.Format;
import com.tencent.qqmusic.component.id3parser.sourcereader.IAudioStream;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.formatdetector.FormatDetector;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicplayerprocess.audio.playermanager.EKeyDecryptor;

import java.io.IOException;
import java.io.InputStream;

public class WrappedInputStreamDataSource extends IAudioStream implements IDataSource, IFormat {
    /**
     * Current stream. It is replaced on every open, and readFrom and seekStream advance its read
     * position with skips.
     */
    private InputStream inputStream;
    private final InputStreamFactory streamFactory;
    /**
     * Taken from available() right after opening. seekStream derives the current position from it,
     * so it relies on available() reporting the full remaining length at that moment.
     */
    private long totalSize;
    /**
     * Created in openStream only when decryptKey is non-empty. closeStream releases and clears it,
     * so the next open builds a new one.
     */
    private EKeyDecryptor keyDecryptor;
    /**
     * Consulted only when there is no key decryptor; readFrom then transforms bytes with
     * MediaCrypto instead.
     */
    private boolean mediaCryptoEnabled;
    private String decryptKey;

    public WrappedInputStreamDataSource(InputStreamFactory streamFactory, boolean mediaCryptoEnabled, String decryptKey) {
        this.streamFactory = streamFactory;
        this.mediaCryptoEnabled = mediaCryptoEnabled;
        this.decryptKey = decryptKey;
    }

    @Override
    public AudioFormat.AudioType getAudioType() throws IOException {
        // Each overridden method starts with the same guard: when the switch array exists and the
        // tested bit is set, the proxy is asked, and if it reports support its result replaces the
        // body below.
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[485] >> 2 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 48683);
            if (swordProxyResult.isSupported) {
                return (AudioFormat.AudioType) swordProxyResult.result;
            }
        }
        // The detector reads bytes back through this object, so the stream must already be open.
        return FormatDetector.getAudioType(this);
    }

    @Override
    public long getSize() throws IOException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[485] >> 1 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 48682);
            if (swordProxyResult.isSupported) {
                return (Long) swordProxyResult.result;
            }
        }
        return totalSize;
    }

    @Override
    public void closeStream() throws IOException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[482] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 48662).isSupported) {
            return;
        }
        if (inputStream != null) {
            inputStream.close();
        }
        if (keyDecryptor != null) {
            keyDecryptor.release();
            keyDecryptor = null;
        }
    }

    @Override
    public void openStream() throws IOException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[482] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 48661).isSupported) {
            return;
        }
        // Each open gets a new stream from the factory, which readFrom and seekStream depend on
        // when they go backwards by reopening and skipping from the start.
        inputStream = streamFactory.createStream();
        if (inputStream == null) {
            throw new IOException("failed to create stream!");
        }
        totalSize = inputStream.available();
        if (!TextUtils.isEmpty(decryptKey) && keyDecryptor == null) {
            keyDecryptor = new EKeyDecryptor(decryptKey);
        }
    }

    @Override
    public int readFrom(long position, long targetPosition, byte[] buffer, int offset, int size)
            throws IOException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[483] & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{position, targetPosition, buffer, offset, size}, this, 48665);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }

        // A forward-only stream cannot rewind, so a backward move reopens through the inherited
        // close() and open() and skips from offset zero; for example, position 500 with target 100
        // reopens and skips 100 bytes.
        if (position > targetPosition) {
            MLog.i("InputStreamDataSource", "[readAt] re-create a input stream to seek to " + targetPosition);
            close();
            open();
            // seek
            if (targetPosition > 0) {
                long ret = skip(targetPosition);
                // A negative skip result is handed back to the caller as the read result instead
                // of reading.
                if (ret < 0) {
                    return (int) ret;
                }
            }
        }

        // A forward move skips only the gap; for example, position 100 with target 400 skips 300
        // bytes.
        if (targetPosition > position) {
            long ret = skip(targetPosition - position);
            if (ret < 0) {
                return (int) ret;
            }
        }
        int ret = inputStream.read(buffer, offset, size);
        // Decryption runs only on bytes actually read and is keyed by the file offset of the first
        // one, keeping the cipher aligned with file positions. The key decryptor takes precedence
        // over MediaCrypto.
        if (ret > 0) {
            if (keyDecryptor != null) {
                // The decrypt call takes no offset, so data placed after index 0 is copied out,
                // transformed in a scratch array and copied back; for example, offset 16 with 100
                // bytes read moves buffer[16..115] through b.
                if (offset > 0) {
                    byte[] b = new byte[ret];
                    System.arraycopy(buffer, offset, b, 0, ret);
                    keyDecryptor.decrypt((int) targetPosition, b, ret);
                    System.arraycopy(b, 0, buffer, offset, ret);
                } else {
                    keyDecryptor.decrypt((int) targetPosition, buffer, ret);
                }
            } else if (mediaCryptoEnabled) {
                if (offset > 0) {
                    byte[] b = new byte[ret];
                    System.arraycopy(buffer, offset, b, 0, ret);
                    MediaCrypto.transformBlock((int) targetPosition, b, ret);
                    System.arraycopy(b, 0, buffer, offset, ret);
                } else {
                    MediaCrypto.transformBlock((int) targetPosition, buffer, ret);
                }
            }
        }
        return ret;
    }

    @Override
    public void seekStream(long position) throws IOException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[483] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(position, this, 48672).isSupported) {
            return;
        }
        // The position is derived from what remains; for example, totalSize 1000 with 600 still
        // available gives 400. Seeking to 100 then reopens and skips 100, while seeking to 700
        // skips 300.
        long currentPosition = totalSize - inputStream.available();
        if (currentPosition > position) {
            MLog.i("InputStreamDataSource", "[seek] re-create a input stream to seek to " + position);
            close();
            open();
            // seek
            if (position > 0) {
                long ret = skip(position);
                // Unlike readFrom, a short skip here throws instead of being returned as a value.
                if (ret != position) {
                    throw new IOException("failed to seek: skip returns: " + ret);
                }
            }
        }
        if (position > currentPosition) {
            long ret = skip(position - currentPosition);
            if (ret != position - currentPosition) {
                throw new IOException("failed to seek: skip returns: " + ret + ", expect: " + (position - currentPosition));
            }
        }
    }

    @Override
    public long skipBytes(long n) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[482] >> 7 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(n, this, 48664);
            if (swordProxyResult.isSupported) {
                return (Long) swordProxyResult.result;
            }
        }
        return Util4File.skipBytes(inputStream, n);
    }

    @Override
    public Format getFormat() throws IOException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[485] >> 3 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 48684);
            if (swordProxyResult.isSupported) {
                return (Format) swordProxyResult.result;
            }
        }
        try {
            // Only the seven listed types map to a Format; any other type, or an exception during
            // detection, ends at UNKNOWN.
            switch (getAudioType()) {
                case APE:
                    return Format.APE;
                case M4A:
                    return Format.M4A;
                case MP3:
                    return Format.MP3;
                case OGG:
                    return Format.OGG;
                case FLAC:
                    return Format.FLAC;
                case WAV:
                    return Format.WAV;
                case WMA:
                    return Format.WMA;
            }

        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/common/id3/WrappedInputStreamDataSource", "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusic/common/id3/WrappedInputStreamDataSource", "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusic/common/id3/WrappedInputStreamDataSource", "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusic/common/id3/WrappedInputStreamDataSource", "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusic/common/id3/WrappedInputStreamDataSource", "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusic/common/id3/WrappedInputStreamDataSource", "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusic/common/id3/WrappedInputStreamDataSource", "getFormat");
            MLog.e("InputStreamDataSource", "getFormat", e);
        }
        return Format.UNKNOWN;
    }

    /**
     * Called on every open, including the reopen for backward moves, so each call must yield a
     * stream positioned at the file's start.
     */
    public interface InputStreamFactory {
        InputStream createStream() throws IOException;
    }

}
