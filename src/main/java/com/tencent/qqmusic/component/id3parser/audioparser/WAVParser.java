/*
 * Reads title, artist and album from a RIFF/WAVE stream by walking its top-level chunks. parse
 * checks the RIFF and WAVE markers, skips the fmt body, and skips a fact chunk if one follows. It
 * then passes the body of the first LIST chunk it meets to parseInfoTags, which decodes the INFO
 * subchunks. A missing marker or any thrown error gives an empty MetaData, and no state is kept
 * between calls.
 */
package com.tencent.qqmusic.component.id3parser.audioparser;

import com.tencent.qqmusic.component.id3parser.Format;
import com.tencent.qqmusic.component.id3parser.LogUtil;
import com.tencent.qqmusic.component.id3parser.MetaData;
import com.tencent.qqmusic.component.id3parser.encode.EncodingDetector;
import com.tencent.qqmusic.component.id3parser.encode.EncodingGuess;
import com.tencent.qqmusic.component.id3parser.sourcereader.IStream;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class WAVParser implements IAudioParser {
    /**
     * Collects up to size bytes in reads of at most 8192, so the first buffer never exceeds 8192
     * bytes; a read returning 0 or less ends the loop. With full set, a short result raises
     * EOFException; otherwise the bytes that arrived are returned, and size 0 gives an empty
     * array.
     */
    private static byte[] readUpTo(IStream stream, int size, boolean full) throws IOException {
        byte[] buf = new byte[Math.min(size, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
        while (out.size() < size) {
            int n = stream.read(buf, 0, Math.min(buf.length, size - out.size()));
            if (n <= 0) {
                break;
            }
            out.write(buf, 0, n);
        }
        if (full && out.size() < size) {
            throw new EOFException();
        }
        return out.toByteArray();
    }

    /**
     * Expects data to start with INFO, followed by subchunks of a 4-byte ID, a 4-byte
     * little-endian size and a body. A truncated header or body stops the walk and keeps what was
     * already found.
     */
    private MetaData parseInfoTags(byte[] data, String determiner) {
        // When this switch bit is set and the proxy reports support, its result replaces the
        // parsing below; getFormat and parse use the same pattern with other bits.
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[1184] & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyMoreArgs(new Object[]{data, determiner}, this, 76673);
            if (_ret.isSupported) {
                return (MetaData) _ret.result;
            }
        }
        MetaData metaData = new MetaData();
        byte[] type = new byte[4];
        System.arraycopy(data, 0, type, 0, type.length);
        if (new String(type).equals("INFO")) {
            byte[] artistArray = null;
            byte[] albumArray = null;
            byte[] titleArray = null;
            byte[] chunk;
            int currentPos = type.length;
            while (currentPos < data.length) {
                if (data.length - currentPos < 8) {
                    break;
                }
                chunk = new byte[8];
                System.arraycopy(data, currentPos, chunk, 0, chunk.length);
                currentPos += chunk.length;
                // chunk size is little-endian in bytes 4..7
                int chunkSize = ((chunk[7] & 0x7f) << 24) + ((chunk[6] & 255) << 16) + ((chunk[5] & 255) << 8) + (chunk[4] & 255);
                // Masking the top byte with 0x7f keeps the size non-negative, e.g. bytes 0C 00 00
                // 00 give 12; a size larger than what remains ends the loop.
                if (chunkSize > data.length - currentPos) {
                    break;
                }
                byte[] content = new byte[chunkSize];
                System.arraycopy(data, currentPos, content, 0, content.length);
                currentPos += chunkSize;
                String chunkType = new String(chunk).substring(0, 4);
                if (chunkType.equals("IART")) {
                    artistArray = content;
                } else if (chunkType.equals("INAM")) {
                    titleArray = content;
                } else if (chunkType.equals("TAPE") || (chunkType.equals("IPRD") && (albumArray == null || albumArray.length == 0))) {
                    albumArray = content;
                }
                // chunks are padded to an even length
                if (chunkSize % 2 != 0) {
                    // With chunkSize 5, the position advances 8 + 5 + 1 = 14 bytes.
                    currentPos++;
                }
            }
            if (titleArray == null && artistArray == null && albumArray == null) {
                return metaData;
            }
            // One encoding is detected from the whole list, the three fields and the stream's
            // toString text, and it is applied to all three fields.
            String encode = EncodingDetector.detectSongEncoding(data, titleArray, albumArray, artistArray, determiner);
            if (titleArray != null) {
                metaData.setTitle(EncodingGuess.guessEncoding(titleArray, encode).trim());
            }
            if (artistArray != null) {
                metaData.setArtist(EncodingGuess.guessEncoding(artistArray, encode).trim());
            }
            if (albumArray != null) {
                metaData.setAlbum(EncodingGuess.guessEncoding(albumArray, encode).trim());
            }
            return metaData;
        }
        LogUtil.logger.warn("WAVParser", "not start with INFO!");
        return metaData;
    }

    @Override
    public Format getFormat() {
        if (SwordSwitches.switches7 == null || ((SwordSwitches.switches7[1183] >> 1) & 1) <= 0) {
            return Format.WAV;
        }
        SwordProxyResult _ret = SwordProxy.proxyOneArg(null, this, 76666);
        if (_ret.isSupported) {
            return (Format) _ret.result;
        }
        return Format.WAV;
    }

    @Override
    public MetaData parse(IStream stream) throws IOException {
        MetaData metaData;
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1183] >> 2) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(stream, this, 76667);
            if (_ret.isSupported) {
                return (MetaData) _ret.result;
            }
        }
        // Any Throwable here, including EOF on a short file, is caught below and becomes an empty
        // MetaData.
        try {
            // RIFF holds the ID plus the 4-byte file size, so only its prefix is compared; WAVE
            // must match exactly.
            byte[] RIFF = new byte[8];
            byte[] WAVE = new byte[4];
            stream.readFully(RIFF, 0, RIFF.length);
            stream.readFully(WAVE, 0, WAVE.length);
            String riffString = new String(RIFF);
            String waveString = new String(WAVE);
            if (!riffString.startsWith("RIFF") || !"WAVE".equals(waveString)) {
                LogUtil.logger.warn("WAVParser", "file not starts with 'RIFF' or not has 'wave' flag!!!");
                metaData = new MetaData();
            } else {
                byte[] fmtHeader = new byte[8];
                stream.readFully(fmtHeader, 0, fmtHeader.length);
                if (!new String(fmtHeader).startsWith("fmt")) {
                    LogUtil.logger.warn("WAVParser", "file does not have a 'fmt_' tag !!!");
                    return new MetaData();
                }
                // Skips the fmt body by its little-endian size, so the stream sits on the next
                // chunk header.
                stream.skip(((fmtHeader[7] & 0x7f) << 24) + ((fmtHeader[6] & 255) << 16) + ((fmtHeader[5] & 255) << 8) + (fmtHeader[4] & 255));
                byte[] chunk = new byte[8];
                stream.readFully(chunk, 0, chunk.length);
                String chunkType = new String(chunk);
                // A fact chunk is skipped by its size. A LIST found here is read with a short read
                // tolerated, so a list cut off at end of file is still parsed.
                if (chunkType.startsWith("fact")) {
                    LogUtil.logger.warn("WAVParser", "file has a 'fact' tag !!!");
                    long factSize = (long) (((chunk[7] & 0x7f) << 24) + ((chunk[6] & 255) << 16) + ((chunk[5] & 255) << 8) + (chunk[4] & 255));
                    stream.skip(factSize);
                } else if (chunkType.startsWith("LIST")) {
                    int listSize = ((chunk[7] & 0x7f) << 24) + ((chunk[6] & 255) << 16) + ((chunk[5] & 255) << 8) + (chunk[4] & 255);
                    byte[] listData = readUpTo(stream, listSize, false);
                    int get = listData.length;
                    LogUtil.logger.info("WAVParser", "[getWavID3] want=%d ,get=%d", Integer.valueOf(listSize), Integer.valueOf(get));
                    return parseInfoTags(listData, stream.toString());
                }
                // Reached after a fact skip, or when the chunk just read was neither fact nor
                // LIST. The next 8 bytes are tested as a LIST header, and a short body here raises
                // EOFException, which ends in empty metadata.
                byte[] listHeader = new byte[8];
                stream.readFully(listHeader, 0, listHeader.length);
                if (new String(listHeader).startsWith("LIST")) {
                    int size = ((listHeader[7] & 0x7f) << 24) + ((listHeader[6] & 255) << 16) + ((listHeader[5] & 255) << 8) + (listHeader[4] & 255);
                    byte[] data = readUpTo(stream, size, true);
                    return parseInfoTags(data, stream.toString());
                }
                LogUtil.logger.warn("WAVParser", "file does not hav a 'LIST' tag !!!");
                metaData = new MetaData();
            }
        } catch (Throwable e) {
            LogUtil.logger.error("WAVParser", "File Not Found!!!", e);
            metaData = new MetaData();
        }
        return metaData;
    }
}
