/*
 * Reads an encrypted local file through the parent's RandomAccessFile and decrypts each chunk in
 * place with MediaCrypto.transformBlock, passing the position where the chunk starts. Seeking,
 * reading and position tracking stay in FileInputStreamDataSource and InputStreamDataSource, so
 * this class only transforms the bytes after they arrive. close also releases the crypto object,
 * and format detection runs over the decrypted stream. Each method first lets SwordProxy answer
 * when its SwordSwitches bit is set.
 */
package com.tencent.qqmusic.common.id3;

import androidx.annotation.NonNull;

import com.tencent.mediaplayer.crypto.MediaCrypto;
import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.formatdetector.FormatDetector;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.IOException;

/**
 * 文件加密数据源
 */
public class FileEncryptInputStreamDataSource extends FileInputStreamDataSource {

    /**
     * 解密器
     */
    private MediaCrypto crypto;

    /**
     * The encrypted file is handed to the parent, which opens, sizes and reads it.
     */
    protected FileEncryptInputStreamDataSource(@NonNull File sourceFile) {
        super(sourceFile);
    }

    @Override
    public int readFromSource(long currentPos, long targetPos, byte[] buffer, int offset, int length) throws IOException {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[477] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{currentPos, targetPos, buffer, offset, length}, this, 48621);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // The parent seeks to targetPos when needed and fills the buffer. Decryption runs only
        // when at least one byte came back, so end of stream (-1) and zero-length reads pass
        // through unchanged.
        final int read = super.readFromSource(currentPos, targetPos, buffer, offset, length);
        if (read > 0) {
            // transformBlock as called here takes an array and a length but no offset. With a
            // nonzero offset, the read bytes are therefore copied to a fresh array starting at
            // index 0, transformed there and copied back. For example, with offset 10 and 4 bytes
            // read, buffer[10..13] goes to source[0..3] and back.
            if (offset > 0) {
                final byte[] source = new byte[read];
                System.arraycopy(buffer, offset, source, 0, read);
                // targetPos, narrowed to int, is passed as the file position where this block
                // starts.
                MediaCrypto.transformBlock((int) targetPos, source, read);
                System.arraycopy(source, 0, buffer, offset, read);
            } else {
                MediaCrypto.transformBlock((int) targetPos, buffer, read);
            }
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[478] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 48625).isSupported) {
            return;
        }
        // The parent closes the file first and the crypto object is released afterwards. Any
        // exception from releasing is logged rather than thrown, so close still returns normally.
        super.close();
        try {
            if (crypto != null) {
                crypto.release();
                crypto = null;
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/common/id3/FileEncryptInputStreamDataSource", "close");
        }
    }

    @Override
    public AudioFormat.AudioType getAudioType() throws IOException {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[477] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 48624);
            if (proxyResult.isSupported) {
                return (AudioFormat.AudioType) proxyResult.result;
            }
        }
        // The detector is given this object, whose reads go through the decrypting readFromSource,
        // so it sees plain bytes rather than the raw file.
        return FormatDetector.getAudioType(this);
    }

}
