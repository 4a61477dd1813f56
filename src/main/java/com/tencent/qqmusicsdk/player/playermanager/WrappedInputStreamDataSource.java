/*
 * Turns an InputStream from a factory into a positioned audio data source that can seek and
 * decrypts bytes as they are read. openStream creates the stream, records its available() count as
 * the total size, and builds an EKeyDecryptor when an ekey is set; closeStream closes the stream
 * and releases the decryptor. Reads and seeks compare the requested absolute position with the
 * current one. Moving backward rebuilds the stream through close/open and skips forward from zero.
 * Moving forward skips only the gap. Format detection runs FormatDetector over this same source,
 * so the stream must be open first.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mediaplayer.crypto.MediaCrypto;
import com.tencent.qqmusic.common.id3.IFormat;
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
     * Supplies a fresh stream on every openStream call, because a backward move can't rewind and
     * must start again from position zero; returning null makes openStream throw an IOException.
     */
    public interface InputStreamFactory {
        InputStream create() throws IOException;
    }

    private final InputStreamFactory streamFactory;
    private InputStream inputStream;
    /**
     * Zero until openStream runs; seekStream works out the current position as totalSize minus the
     * bytes still available, so this must be the count taken before any read.
     */
    private long totalSize;

    /**
     * Only consulted in doRead when no EKeyDecryptor exists, so a non-empty ekey takes precedence
     * over it.
     */
    private boolean useMediaCrypto;
    private EKeyDecryptor keyDecryptor;
    private String ekey;

    public WrappedInputStreamDataSource(final InputStreamFactory streamFactory, final boolean useMediaCrypto, final String ekey) {
        this.streamFactory = streamFactory;
        this.useMediaCrypto = useMediaCrypto;
        this.ekey = ekey;
    }

    @Nullable
    @Override
    public AudioFormat.AudioType getAudioType() throws IOException {
        // When bit 3 of switches7[100] is set and SwordProxy reports the call as supported, its
        // result replaces the detector; each public method here starts with this same kind of
        // check on its own bit and id.
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[100] >> 3) & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(null, this, 68004);
            if (proxyRet.isSupported) {
                return (AudioFormat.AudioType) proxyRet.result;
            }
        }
        return FormatDetector.getAudioType(this);
    }

    @Override
    public long getSize() throws IOException {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[100] >> 2) & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(null, this, 68003);
            if (proxyRet.isSupported) {
                return ((Long) proxyRet.result).longValue();
            }
        }
        return totalSize;
    }

    @Override
    public void closeStream() throws IOException {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[99] >> 6) & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(null, this, 67999);
            if (proxyRet.isSupported) {
                return;
            }
        }
        // The decryptor is set to null so that the next openStream builds a new one; the stream
        // field keeps its closed stream until openStream replaces it.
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
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[99] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67998).isSupported) {
            return;
        }
        inputStream = streamFactory.create();
        if (inputStream == null) {
            throw new IOException("failed to create stream!");
        }
        // Read right after creation, before any byte is consumed, so it counts from position zero.
        totalSize = inputStream.available();
        // A decryptor is built only when none exists yet; because closeStream clears it, each
        // reopen after a close gets a new one.
        if (!TextUtils.isEmpty(ekey)) {
            if (keyDecryptor == null) {
                keyDecryptor = new EKeyDecryptor(ekey);
            }
        }
    }

    /**
     * oldPosition is where the stream stands now and position is where the read must start, both
     * absolute. Example: old 1000, new 400 rebuilds the stream and skips 400; old 400, new 1000
     * skips 600; equal positions read straight away. A negative skip result is returned as the
     * read count.
     */
    int doRead(long oldPosition, long position, @NonNull byte[] data, int offset, int size) throws IOException {
        int read;
        if (oldPosition > position) {
            MLog.i("InputStreamDataSource", "[readAt] re-create a input stream to seek to " + position);
            close();
            open();
            if (position > 0) {
                long skip = skip(position);
                if (skip < 0) {
                    return (int) skip;
                }
            }
        }
        // After a rebuild, oldPosition is still greater than position, so this branch doesn't skip
        // a second time.
        if (position > oldPosition) {
            long skip = skip(position - oldPosition);
            if (skip < 0) {
                return (int) skip;
            }
        }

        // May return fewer than size bytes, or -1 at end of stream; only a positive count is
        // decrypted.
        read = inputStream.read(data, offset, size);
        if (read > 0) {
            if (keyDecryptor != null) {
                // The decrypt call takes no offset and works from index 0, so for a nonzero offset
                // the bytes read are copied into a temp array, transformed, and copied back into
                // place.
                if (offset > 0) {
                    byte[] temp = new byte[read];
                    System.arraycopy(data, offset, temp, 0, read);
                    // The stream position of the first byte read is passed in so the transform
                    // lines up with where these bytes sit in the file.
                    keyDecryptor.decrypt((int) position, temp, read);
                    System.arraycopy(temp, 0, data, offset, read);
                } else {
                    keyDecryptor.decrypt((int) position, data, read);
                }
            } else if (useMediaCrypto) {
                if (offset > 0) {
                    byte[] temp = new byte[read];
                    System.arraycopy(data, offset, temp, 0, read);
                    MediaCrypto.transformBlock((int) position, temp, read);
                    System.arraycopy(temp, 0, data, offset, read);
                } else {
                    MediaCrypto.transformBlock((int) position, data, read);
                }
            }
        }
        return read;
    }

    @Override
    public int readFrom(long oldPosition, long position, @NonNull byte[] data, int offset, int size) throws IOException {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[100] >> 0) & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(oldPosition), Long.valueOf(position), data, Integer.valueOf(offset), Integer.valueOf(size)}, this, 68001);
            if (proxyRet.isSupported) {
                return ((Integer) proxyRet.result).intValue();
            }
        }
        return doRead(oldPosition, position, data, offset, size);
    }

    @Override
    public void seekStream(final long position) throws IOException {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[100] >> 1) & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(Long.valueOf(position), this, 68002);
            if (proxyRet.isSupported) {
                return;
            }
        }
        // Example: totalSize 5000 with 3000 bytes still available gives a current position of
        // 2000.
        final long oldPosition = totalSize - (long) inputStream.available();
        if (oldPosition > position) {
            MLog.i("InputStreamDataSource", "[seek] re-create a input stream to seek to " + position);
            close();
            open();
            if (position > 0) {
                long skip = skip(position);
                // Unlike doRead, a seek throws unless skip covers exactly the requested count.
                if (skip != position) {
                    throw new IOException("failed to seek: skip returns: " + skip);
                }
            }
        }
        if (position > oldPosition) {
            final long diff = position - oldPosition;
            final long skip = skip(diff);
            if (skip != diff) {
                throw new IOException("failed to seek: skip returns: " + skip + ", expect: " + diff);
            }
        }
    }

    @Override
    public long skipBytes(long position) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[99] >> 7) & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(Long.valueOf(position), this, 68000);
            if (proxyRet.isSupported) {
                return ((Long) proxyRet.result).longValue();
            }
        }
        // Skips on the stream as it stands now and returns whatever Util4File.skipBytes reports.
        return Util4File.skipBytes(inputStream, position);
    }

    @Nullable
    @Override
    public Format getFormat() throws IOException {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[100] >> 4) & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(null, this, 68005);
            if (proxyRet.isSupported) {
                return (Format) proxyRet.result;
            }
        }
        try {
            // getAudioType may return null, and switching on a null enum throws
            // NullPointerException; the catch below turns that into UNKNOWN.
            switch (getAudioType()) {
                case MP3:
                    return Format.MP3;
                case M4A:
                    return Format.M4A;
                case FLAC:
                    return Format.FLAC;
                case APE:
                    return Format.APE;
                case WAV:
                    return Format.WAV;
                case WMA:
                    return Format.WMA;
                case OGG:
                    return Format.OGG;
                // Audio types without a matching Format fall through to UNKNOWN.
                default:
            }
        } catch (Exception e) {
            // The exception is only logged, through MethodCallLogger and MLog; getFormat never
            // rethrows it and reports UNKNOWN instead.
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/WrappedInputStreamDataSource", "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/WrappedInputStreamDataSource", "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/WrappedInputStreamDataSource", "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/WrappedInputStreamDataSource", "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/WrappedInputStreamDataSource", "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/WrappedInputStreamDataSource", "getFormat");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/WrappedInputStreamDataSource", "getFormat");
            MLog.e("InputStreamDataSource", "getFormat", e);
        }
        return Format.UNKNOWN;
    }
}
