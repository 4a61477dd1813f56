package com.tencent.qqmusic.mediaplayer.codec.flac;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the FLAC metadata reader of the native decoder library (not part of this build).
 * Reads the Vorbis comments of a FLAC file in plain Java.
 */
public class FlacNativeApi {

    private static final int BLOCK_VORBIS_COMMENT = 4;

    private FlacNativeApi() {
    }

    /**
     * The Vorbis comments ("KEY=value") of the FLAC file at [path]; null when the file cannot be
     * read or is not FLAC, an empty array when it has no comment block.
     */
    public static String[] getFlacMetaDataTags(String path) {
        if (path == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] magic = new byte[4];
            file.readFully(magic);
            if (magic[0] != 'f' || magic[1] != 'L' || magic[2] != 'a' || magic[3] != 'C') {
                return null;
            }
            boolean last = false;
            while (!last) {
                int header = file.readUnsignedByte();
                last = (header & 0x80) != 0;
                int type = header & 0x7f;
                int length = (file.readUnsignedByte() << 16) | (file.readUnsignedByte() << 8) | file.readUnsignedByte();
                if (type != BLOCK_VORBIS_COMMENT) {
                    file.seek(file.getFilePointer() + length);
                    continue;
                }
                byte[] block = new byte[length];
                file.readFully(block);
                return parseComments(block);
            }
            return new String[0];
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Vorbis comment block: vendor string, then a count of length-prefixed comments (little endian). */
    private static String[] parseComments(byte[] block) {
        int pos = 0;
        int vendorLength = readIntLE(block, pos);
        pos += 4 + vendorLength;
        int count = readIntLE(block, pos);
        pos += 4;
        String[] tags = new String[Math.max(0, count)];
        for (int i = 0; i < tags.length; i++) {
            int length = readIntLE(block, pos);
            pos += 4;
            tags[i] = new String(block, pos, length, StandardCharsets.UTF_8);
            pos += length;
        }
        return tags;
    }

    private static int readIntLE(byte[] data, int pos) {
        return (data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8) | ((data[pos + 2] & 0xff) << 16) | ((data[pos + 3] & 0xff) << 24);
    }
}
